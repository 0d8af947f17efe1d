/*
 * Derives colors and visibility checks from a channel's color and brightness. Text drawn on the
 * channel color is black when brightness is above 0.64 and white otherwise. For example, 0.7 gives
 * black.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.model.color.ColorSpec

private const val TEXT_COLOR_BRIGHTNESS_THRESHOLD = 0.64

private const val ICON_BRIGHT_THRESHOLD = 0.735

private const val ICON_DARK_THRESHOLD = 0.38

private const val BACKGROUND_BRIGHT_THRESHOLD = 0.975

private const val BACKGROUND_DARK_THRESHOLD = 0.17

fun Channel.getChannelColorSpec(): ColorSpec.Argb {
    return ColorSpec.Argb(
        argb = color
    )
}

fun Channel.getTextColorSpec(): ColorSpec {
    val colorId = when {
        brightness > TEXT_COLOR_BRIGHTNESS_THRESHOLD -> R.color.ch_bgtxt_absolute_black_dark
        else -> R.color.ch_bgtxt_absolute_white_dark
    }

    return ColorSpec.Semantic(
        colorId = colorId,
    )
}

/**
 * Dark mode flags dim colors and light mode flags near-white ones. For example, 0.1 < 0.17 in dark
 * mode and 0.98 > 0.975 in light mode both return true.
 */
fun Channel.isBackgroundHardToSee(isDarkMode: Boolean): Boolean {
    return if (isDarkMode) {
        brightness < BACKGROUND_DARK_THRESHOLD
    } else {
        brightness > BACKGROUND_BRIGHT_THRESHOLD
    }
}

/**
 * Same test with wider bounds than for backgrounds, so icons are flagged sooner.
 */
fun Channel.isIconHardToSee(isDarkMode: Boolean): Boolean {
    return if (isDarkMode) {
        brightness < ICON_DARK_THRESHOLD
    } else {
        brightness > ICON_BRIGHT_THRESHOLD
    }
}
