/*
 * Groups seven nullable string fields, each defaulting to null except clientPlatform, which
 * defaults to "ANDROID"; @Keep stops shrinkers from removing or renaming them.
 */
package com.obdevan.keyboard.data.network.data

import androidx.annotation.Keep

@Keep
data class ShareThemeReqeust(
    val themeId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val clientPlatform: String? = "ANDROID",
    val cropOptions: String? = null,
    val keyboardOptions: String? = null,
    val photoType: String? = null,
)
