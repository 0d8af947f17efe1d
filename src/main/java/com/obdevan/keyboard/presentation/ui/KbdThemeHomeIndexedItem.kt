/*
 * Adapts an (index, item) lambda to an index-only one by looking up items[index].
 */
package com.obdevan.keyboard.presentation.ui

internal class KbdThemeHomeIndexedItem<T>(
    private val content: (Int, T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(index, items[index])
}
