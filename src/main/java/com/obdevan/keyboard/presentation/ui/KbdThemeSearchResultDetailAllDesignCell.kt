package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation

/**
 * Grid cell of the theme search results: the thumbnail of the design theme at index, shown for
 * ThumbnailLocation.검색_전체. An index outside items throws, so the grid's item count must match.
 */
class KbdThemeSearchResultDetailAllDesignCell(
    private val items: List<DesignTheme>,
    private val model: KbdMainViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        KbdThemeThumbnail(model = model, designTheme = item, thumbnailLocation = ThumbnailLocation.검색_전체)
    }
}
