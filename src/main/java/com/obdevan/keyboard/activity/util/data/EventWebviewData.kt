/*
 * Holds optional text color, background color, URL and title, each defaulting to null.
 */
package com.obdevan.keyboard.activity.util.data

import androidx.annotation.Keep

@Keep
data class EventWebviewData(
    val textColor: String? = null,

    val bgColor: String? = null,

    val url: String? = null,

    val title: String? = null
)
