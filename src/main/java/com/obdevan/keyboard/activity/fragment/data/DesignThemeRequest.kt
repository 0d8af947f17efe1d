/*
 * Holds a theme query's category, keyword, drafted IDs, start and count; @Keep stops shrinker
 * renaming.
 */
package com.obdevan.keyboard.activity.fragment.data

import androidx.annotation.Keep

@Keep
data class DesignThemeRequest(
    val categoryCode: Int,
    val count: Int,
    val draftedThemes: List<Int>?,
    val keyword: String?,
    val start: Int
)
