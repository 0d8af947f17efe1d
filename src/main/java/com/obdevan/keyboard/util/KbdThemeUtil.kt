package com.obdevan.keyboard.util

import com.jalvano.feature.network.data.FineAppImageSearchResult
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem

/** Helpers of the Compose theme screens. */
object KbdThemeUtil {
    /**
     * One id for a theme however the screens hold it (an applied theme, a design theme of the
     * server, a photo of a search or category, or an entry of the theme history), so that two
     * holders of the same theme compare equal: "color_<index>", "design_<id>" or "photo_<image
     * address>". The most specific holder given decides (design, photo, history, then theme);
     * null when none is given.
     */
    @JvmStatic
    fun getKbdThemeID(
        theme: KbdThemeStyle? = null,
        designTheme: DesignTheme? = null,
        imageObject: FineAppImageSearchResult.ImageObject? = null,
        history: ThemeHistoryItem? = null,
    ): String? {
        if (designTheme != null) return "design_${designTheme.id}"
        if (imageObject != null) return "photo_${imageObject.imageUrl}"
        if (history != null) return idOf(history.type, history.index.toString(), history.fromUri ?: history.orgImage)
        if (theme != null) return idOf(theme.type, theme.index, theme.imageUri)
        return null
    }

    private fun idOf(type: Int, index: String?, image: String?): String = when (type) {
        NewThemeDescript.TYPE_DESIGN_COLOR_THEME -> "color_$index"
        NewThemeDescript.TYPE_BRAIN_PUB -> "design_$index"
        else -> "photo_$image"
    }
}
