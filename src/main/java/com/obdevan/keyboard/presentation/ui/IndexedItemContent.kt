/*
 * Turns an (index, item) lambda into an index-only one by reading items[index].
 */
package com.obdevan.keyboard.presentation.ui

internal class IndexedItemContent(
    private val content: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(index, items[index])
}
