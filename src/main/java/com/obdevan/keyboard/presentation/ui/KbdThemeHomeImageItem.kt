/*
 * Works like the design-theme item but for image search results: the view model and location given
 * at construction are reused on every call, and each image object is passed to KbdThemeThumbnail.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.runtime.Composable
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.jalvano.feature.network.data.FineAppImageSearchResult

internal class KbdThemeHomeImageItem(
    private val viewModel: KbdMainViewModel,
    private val location: ThumbnailLocation,
) {
    /**
     * A null image is passed through unchanged to KbdThemeThumbnail as imageObject.
     */
    @Composable
    operator fun invoke(image: FineAppImageSearchResult.ImageObject?) {
        KbdThemeThumbnail(
            model = viewModel,
            imageObject = image,
            thumbnailLocation = location,
        )
    }
}
