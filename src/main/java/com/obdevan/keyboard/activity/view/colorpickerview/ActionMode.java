/*
 * Defines two action modes, ALWAYS and LAST, as named constants.
 */
package com.obdevan.keyboard.activity.view.colorpickerview;

public enum ActionMode {
    ALWAYS,
    LAST
}
