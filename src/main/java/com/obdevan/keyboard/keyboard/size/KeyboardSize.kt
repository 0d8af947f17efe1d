/*
 * Contract for sizing the keyboard: screen sizes per orientation, height bounds, display size, and
 * the final keyboard width and height computed from a KeyboardSizeData request.
 */
package com.obdevan.keyboard.keyboard.size

import android.graphics.Point

interface KeyboardSize {
    val screenSizeForPort: Point
    val screenSizeForLand: Point
    val originalKeyboardWidth: Int
    val originalKeyboardHeight: Int
    val minKbdHeightForPort: Int
    val minKbdHeightForLand: Int
    val maxKbdHeightForPort: Int
    val maxKbdHeightForLand: Int
    val displayWidth: Int
    val displayHeight: Int

    fun getKeyboardPoint(keyboardSizeData: KeyboardSizeData): Point
}
