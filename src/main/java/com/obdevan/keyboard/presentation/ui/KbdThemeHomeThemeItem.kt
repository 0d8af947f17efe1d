/*
 * Renders one cell of a lazy list of theme styles. It takes the style at the given index, with no
 * bounds check, and shows its thumbnail. The thumbnail is tagged with a fixed location, so the
 * view model can tell which section the item came from.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation

class KbdThemeHomeThemeItem(
    private val themes: List<KbdThemeStyle>,
    private val model: KbdMainViewModel,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val theme = themes[index]
        KbdThemeThumbnail(
            model = model,
            thumbnailLocation = ThumbnailLocation.감성_컬러_테마,
            theme = theme,
        )
    }
}
