/*
 * This is the payload of a theme search: photo image results and decor themes. Both lists are
 * nullable, so a missing field stays null.
 */
package com.obdevan.keyboard.data.network.data

import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName
import com.jalvano.feature.network.data.FineAppImageSearchResult

@Keep
data class KbdThemeSearchData(
    @SerializedName("themePhotos")
    val themePhotos: List<FineAppImageSearchResult.ImageObject>?,
    @SerializedName("decorThemes")
    val decorThemes: List<DesignTheme>?,
)
