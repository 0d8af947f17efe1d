/*
 * Declares the contract a font source fills: how many rows it yields, how rows are built from
 * text, and reordering.
 */
package com.obdevan.keyboard.keyboard.instafont

import android.content.Context

abstract class InstaFontLoader(context: Context) {
    val mContext: Context = context
    val KEY_STR = "KEY_INSTA_FONT_"
    abstract fun getSize(): Int
    abstract fun makeListData(fontStr: String): Array<InstaFontData?>
    abstract fun reOrder(data: InstaFontData?)
}
