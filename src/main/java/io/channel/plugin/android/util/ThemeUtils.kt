/*
 * Decides whether the UI renders dark. An explicit LIGHT or DARK appearance wins, and SYSTEM falls
 * back to the device's night-mode setting. The one-argument form reads the appearance from
 * AppearanceStore, and the other takes it as a parameter.
 */
@file:JvmName("ThemeUtils")

package io.channel.plugin.android.util

import android.content.Context
import android.content.res.Configuration

import io.channel.plugin.android.open.model.Appearance
import io.channel.plugin.android.store.AppearanceStore

internal fun isShownInDarkTheme(context: Context): Boolean =
    when(AppearanceStore.currentAppearance) {
        Appearance.SYSTEM -> context.isSystemDarkTheme()
        Appearance.LIGHT -> false
        Appearance.DARK -> true
    }

internal fun Context.isSystemDarkTheme(): Boolean {
    // The mask keeps only the night bits, so an undefined night mode counts as light.
    val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return currentNightMode == Configuration.UI_MODE_NIGHT_YES
}

internal fun isShownInDarkTheme(context: Context, appearance: Appearance): Boolean =
    when(appearance) {
        Appearance.SYSTEM -> context.isSystemDarkTheme()
        Appearance.LIGHT -> false
        Appearance.DARK -> true
    }
