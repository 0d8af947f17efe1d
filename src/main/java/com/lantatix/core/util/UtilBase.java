/*
 * Declares an empty abstract base class with no members.
 */
package com.lantatix.core.util;

public abstract class UtilBase {
}
