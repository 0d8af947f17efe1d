/*
 * Adapts a per-element span function to grid indexes by looking up list[i] and forwarding it with
 * the unchanged span scope.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class KbdThemeSearchResultDetailAllPhotoSpan<T>(
    private val function: Function2<LazyGridItemSpanScope, T, GridItemSpan>,
    private val list: List<T>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, i: Int): GridItemSpan {
        // Any index past the end of list throws, so the grid's item count must equal list's size.
        return this.function.invoke(lazyGridItemSpanScope, this.list.get(i))
    }
}
