package com.obdevan.keyboard.keyboard.data

/**
 * The keyboard settings a shared theme link carries besides the theme: the font it was shown
 * with.
 */
data class KeyboardOptions(val kbdFont: KBDFont? = null)
