/*
 * Picks the time picker style resource: the dark variant when isShownInDarkTheme is true for the
 * context, and the regular one otherwise.
 */
@file:JvmName("ChTimePickerKt")

package io.channel.plugin.android.view.base

import android.content.Context

import androidx.annotation.StyleRes

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.util.isShownInDarkTheme

@StyleRes
internal fun getTimePickerStyle(context: Context): Int {
    return when (isShownInDarkTheme(context)) {
        true -> R.style.TimePickerStyleDark
        false -> R.style.TimePickerStyle
    }
}
