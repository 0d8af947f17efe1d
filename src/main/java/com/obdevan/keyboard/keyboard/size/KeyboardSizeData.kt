/*
 * Height bounds, width, size level and orientation for one sizing request.
 */
package com.obdevan.keyboard.keyboard.size

data class KeyboardSizeData (
    val minHeight: Int,
    val maxHeight: Int,
    val needWidth: Int,
    val needHeight: Int, var sizeLevel: Int, val isLand: Boolean
)
