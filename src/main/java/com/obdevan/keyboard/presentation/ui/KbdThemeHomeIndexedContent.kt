/*
 * Adapts a two-argument content lambda into an index-only function by passing the index and the
 * possibly null theme at that position.
 */
package com.obdevan.keyboard.presentation.ui

import com.obdevan.keyboard.keyboard.data.DesignTheme

class KbdThemeHomeIndexedContent(
    private val content: (Int, DesignTheme?) -> Any?,
    private val items: List<DesignTheme?>,
) : Function1<Int, Any?>{
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return content(index, item)
    }
}
