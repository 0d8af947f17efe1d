package com.obdevan.keyboard.keyboard.instafont

/**
 * One styled rendering of the typed text: the style's id (its place in the loader's table) and
 * the text in that style.
 */
data class InstaFontData(val mStyleId: Int, val mText: String)
