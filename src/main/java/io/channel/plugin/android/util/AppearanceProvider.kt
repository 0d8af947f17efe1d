/*
 * Reports the appearance as the string "dark" or "light", depending on isShownInDarkTheme for the
 * held context.
 */
package io.channel.plugin.android.util

import android.content.Context

internal class AppearanceProvider(private val context: Context) {
    val appearance: String
        get() = when {
            isShownInDarkTheme(context) -> "dark"
            else -> "light"
        }
}
