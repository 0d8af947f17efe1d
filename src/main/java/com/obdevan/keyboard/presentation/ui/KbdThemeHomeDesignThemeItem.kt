/*
 * Adapts the thumbnail composable to design themes: the view model and thumbnail location fixed at
 * construction are joined with each theme passed to invoke and forwarded to KbdThemeThumbnail.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.runtime.Composable
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation

internal class KbdThemeHomeDesignThemeItem(
    private val viewModel: KbdMainViewModel,
    private val location: ThumbnailLocation,
) {
    @Composable
    operator fun invoke(theme: DesignTheme) {
        KbdThemeThumbnail(
            model = viewModel,
            designTheme = theme,
            thumbnailLocation = location,
        )
    }
}
