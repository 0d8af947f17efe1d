/*
 * Supplies a static method that does nothing when called.
 */
package com.obdevan.keyboard.keyboard.view;

public abstract class NoOpHelper {
    public static void noOp() {}
}
