package com.obdevan.keyboard.keyboard.instafont

import android.content.Context
import com.obdevan.keyboard.keyboard.config.PrefUtil

/**
 * Styled renderings made of Unicode letter sets (bold, italic, script, fraktur, sans, monospace,
 * circled, full width): each style maps A-Z, a-z and 0-9 to its own code points and leaves other
 * characters as they are. The styles come in the user's order: the one last sent comes first.
 */
class InstaFontLoaderImpl(context: Context) : InstaFontLoader(context) {

    /** First code point of A, a and 0 in each style (0: the style has no digits of its own). */
    private class Style(val upper: Int, val lower: Int, val digit: Int)

    private val styles = arrayOf(
        Style(0x1D400, 0x1D41A, 0x1D7CE), // bold
        Style(0x1D468, 0x1D482, 0x1D7CE), // bold italic
        Style(0x1D4D0, 0x1D4EA, 0x1D7CE), // bold script
        Style(0x1D56C, 0x1D586, 0x1D7CE), // bold fraktur
        Style(0x1D5D4, 0x1D5EE, 0x1D7EC), // sans-serif bold
        Style(0x1D63C, 0x1D656, 0x1D7EC), // sans-serif bold italic
        Style(0x1D670, 0x1D68A, 0x1D7F6), // monospace
        Style(0x24B6, 0x24D0, 0),         // circled
        Style(0xFF21, 0xFF41, 0xFF10)     // full width
    )

    private val prefUtil = PrefUtil.getInstance(context)

    override fun getSize(): Int = styles.size

    override fun makeListData(fontStr: String): Array<InstaFontData?> =
        getOrder().map { InstaFontData(it, convert(styles[it], fontStr)) }.toTypedArray()

    /** The style sent comes first next time. */
    override fun reOrder(data: InstaFontData?) {
        if (data == null) return
        val order = getOrder().toMutableList()
        order.remove(data.mStyleId)
        order.add(0, data.mStyleId)
        prefUtil.setString(KEY_STR + "ORDER", order.joinToString(","))
    }

    private fun getOrder(): List<Int> {
        val saved = prefUtil.getString(KEY_STR + "ORDER", null)
            ?.split(",")?.mapNotNull { it.toIntOrNull() }?.filter { it in styles.indices }?.distinct()
            ?: emptyList()
        return saved + styles.indices.filter { it !in saved }
    }

    private fun convert(style: Style, text: String): String {
        val out = StringBuilder()
        text.forEach { c ->
            when (c) {
                in 'A'..'Z' -> out.appendCodePoint(style.upper + (c - 'A'))
                in 'a'..'z' -> out.appendCodePoint(style.lower + (c - 'a'))
                in '0'..'9' -> if (style.digit != 0) out.appendCodePoint(style.digit + (c - '0')) else out.append(c)
                else -> out.append(c)
            }
        }
        return out.toString()
    }
}
