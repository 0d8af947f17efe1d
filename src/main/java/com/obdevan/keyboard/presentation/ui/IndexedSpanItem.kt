/*
 * Turns a span lambda that takes scope, index and item into one that takes scope and index. It
 * fetches the item from items by index, so an out-of-range index throws.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class IndexedSpanItem(
    private val content: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = content(scope, index, items[index])
}
