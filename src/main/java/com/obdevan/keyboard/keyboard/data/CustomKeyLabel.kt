package com.obdevan.keyboard.keyboard.data

/**
 * Pairs a base key code with its label; the label may be null.
 */
data class CustomKeyLabel(val baseKeyCode: Int, val keyLabel: String?)
