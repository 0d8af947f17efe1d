/*
 * Maps an index to whatever content returns for items[index], which may be null.
 */
package com.obdevan.keyboard.presentation.ui

internal class KbdThemeHomeItemType<T>(
    private val content: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(items[index])
}
