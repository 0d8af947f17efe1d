package com.obdevan.keyboard.http.data

import androidx.annotation.Keep

/**
 * What a theme share sends next to its image files (as one JSON part): the theme, its title and
 * text, the photo's crop data and the keyboard's options, and the photo type ("gif" or "still").
 */
@Keep
data class ShareThemeReqeust(
    val themeId: String? = null,
    val title: String? = null,
    val content: String? = null,
    val photoCropData: String? = null,
    val keyboardOptions: String? = null,
    val type: String? = null,
    val clientPlatform: String? = "ANDROID",
)
