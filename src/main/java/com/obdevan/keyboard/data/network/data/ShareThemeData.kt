/*
 * Wraps one nullable dynamic link string; @Keep stops code shrinkers from removing or renaming it.
 */
package com.obdevan.keyboard.data.network.data

import androidx.annotation.Keep

@Keep
data class ShareThemeData(
    val dynamicLink: String?,
)
