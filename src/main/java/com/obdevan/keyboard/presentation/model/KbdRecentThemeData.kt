/*
 * Records a recently chosen keyboard theme as an integer type with an optional color theme id,
 * image search result or design theme. Its selection time defaults to creation time in
 * milliseconds.
 */
package com.obdevan.keyboard.presentation.model

import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.google.errorprone.annotations.Keep
import com.jalvano.feature.network.data.FineAppImageSearchResult

@Keep
data class KbdRecentThemeData constructor(
    val type: Int,
    val colorThemeId: String? = null,
    var imageObject: FineAppImageSearchResult.ImageObject? = null,
    var designTheme: DesignTheme? = null,
    var selectedTime: Long = System.currentTimeMillis()
)
