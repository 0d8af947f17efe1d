/*
 * Holds the keyword string of a keyboard theme search.
 */
package com.obdevan.keyboard.presentation.model

data class KbdThemeSearchData(
    val keyword: String,
)
