/*
 * Adapts a per-item span lambda to the (scope, index) form that a lazy grid asks for: invoke
 * fetches items[index] and passes the scope, the index and the item through, returning that span
 * unchanged.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class KbdThemeHomeIndexedSpan<T>(
    private val content: (LazyGridItemSpanScope, Int, T) -> GridItemSpan,
    private val items: List<T>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan = content(lazyGridItemSpanScope, index, items[index])
}
