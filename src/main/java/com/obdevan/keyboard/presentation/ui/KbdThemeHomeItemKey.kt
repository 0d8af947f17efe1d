/*
 * Maps an index to the key that content computes for items[index].
 */
package com.obdevan.keyboard.presentation.ui

internal class KbdThemeHomeItemKey<T>(
    private val content: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = content(items[index])
}
