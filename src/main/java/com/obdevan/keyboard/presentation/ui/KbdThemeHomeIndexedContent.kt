package com.obdevan.keyboard.presentation.ui

import com.obdevan.keyboard.keyboard.data.DesignTheme

class KbdThemeHomeIndexedContent(
    private val content: (Int, DesignTheme?) -> Any?,
    private val items: List<DesignTheme?>,
) : Function1<Int, Any?>{
    /**
     * Both the index and the item reach content, and the item may be null.
     */
    override fun invoke(p1: Int): Any? {
        val item = items[p1]
        return content(p1, item)
    }
}
