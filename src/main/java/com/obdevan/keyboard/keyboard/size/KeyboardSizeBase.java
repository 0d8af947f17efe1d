/*
 * Abstract class with no members; it declares only a type.
 */
package com.obdevan.keyboard.keyboard.size;

abstract public class KeyboardSizeBase {
}
