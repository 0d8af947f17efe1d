package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.jalvano.feature.network.data.FineAppImageSearchResult
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation

/**
 * Grid cell of the theme search results: the thumbnail of the GIF image (a null element is passed on as it is) at index, shown for
 * ThumbnailLocation.검색_움짤. An index outside items throws, so the grid's item count must match.
 */
class KbdThemeSearchResultDetailGifCell(
    private val items: List<FineAppImageSearchResult.ImageObject?>,
    private val model: KbdMainViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        KbdThemeThumbnail(model = model, imageObject = item, thumbnailLocation = ThumbnailLocation.검색_움짤)
    }
}
