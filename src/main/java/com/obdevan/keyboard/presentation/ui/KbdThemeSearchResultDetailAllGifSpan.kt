/*
 * Turns a span function over items into one over grid indices by looking each item up in the held
 * list.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Span of the item at the given index.
class KbdThemeSearchResultDetailAllGifSpan(
    @JvmField val function: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    @JvmField val list: List<Any?>)
    : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p0: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The index must lie within the list bounds, and the scope becomes the function's
        // receiver.
        return function(p0, list[index])
    }
}
