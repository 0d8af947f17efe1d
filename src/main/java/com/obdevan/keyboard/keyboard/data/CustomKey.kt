/*
 * Pairs a base key code with an optional custom label for that key.
 */
package com.obdevan.keyboard.keyboard.data

data class CustomKey(val baseKeyCode: Int, val keyLabel: String?)
