/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.obdevan.keyboard.keyboard.dict;

public abstract class DictBase {

}
