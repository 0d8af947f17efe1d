package com.obdevan.keyboard.presentation.ui

import com.obdevan.keyboard.keyboard.data.DesignTheme

/**
 * Always yields null; the list read still throws for an out-of-range index.
 */
class KbdThemeHomeIndexedKey(private val items: List<DesignTheme?>) : Function1<Int, Any?>{
    override fun invoke(index: Int): Any? {
        // Reads the item but yields no value.
        items[index]
        return null
    }
}
