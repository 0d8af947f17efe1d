package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.jalvano.feature.network.data.FineAppImageSearchResult

// Grid cell showing the thumbnail of one image search result.
class KbdThemeSearchResultDetailAllGifCell(
    @JvmField val list: List<Any?>,
    @JvmField val model: KbdMainViewModel) {
    @Composable
    operator fun invoke(p1: LazyGridItemScope, index: Int): Unit {
        // Each item must be a non-null ImageObject, or this cast throws during composition.
        val imageObject = list[index] as FineAppImageSearchResult . ImageObject
        // This matches the cell in KbdThemeSearchResultDetailAllPhotoCell and passes
        // ThumbnailLocation.검색_전체.
        KbdThemeThumbnail(
            model = model,
            imageObject = imageObject,
            thumbnailLocation = ThumbnailLocation.검색_전체)
    }
}
