package com.obdevan.keyboard.keyboard.data

/**
 * A theme link opened from outside: the in-app address of the theme, the theme store tab it
 * opens (0 photo, 1 design, 2 colour) and the matching mode.
 */
data class ThemeLinkData(val link: String, val tabPos: Int, val mode: Int)
