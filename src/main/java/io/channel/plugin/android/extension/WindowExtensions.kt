/*
 * Configures how an activity's system bars look. enableChannelPluginEdgeToEdge reads the
 * dark-theme state once and passes it, with two color pairs, to the edge-to-edge setup. The other
 * two functions switch status and navigation bar icons by clearing or setting the light-appearance
 * flags. They use WindowInsetsController from API 30 and systemUiVisibility flags on older
 * versions.
 */
package io.channel.plugin.android.extension

import android.graphics.Color
import android.os.Build.VERSION.SDK_INT
import android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.Window
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import androidx.activity.ComponentActivity
import androidx.activity.b1
import androidx.activity.f0
import io.channel.plugin.android.util.ThemeUtils

internal fun ComponentActivity.enableChannelPluginEdgeToEdge() {
    // The theme is read once here and captured by both lambdas, so a later theme change needs
    // another call.
    val isDarkTheme = ThemeUtils.isShownInDarkTheme(this)
    // The first pair is fully transparent. The second is white at alpha 0xe6 (230/255) and
    // 0x1b1b1b gray at alpha 0x80 (128/255).
    f0.enable(
        this,
        b1.auto(Color.TRANSPARENT, Color.TRANSPARENT) {
            isDarkTheme
        },
        b1.auto(
            Color.argb(0xe6, 0xff, 0xff, 0xff),
            Color.argb(0x80, 0x1b, 0x1b, 0x1b)
        ) {
            isDarkTheme
        }
    )
}

internal fun Window.setDarkSystemBarIcons() {
    // setSystemBarsAppearance changes only the bits in its mask, the second argument, so passing 0
    // clears that one flag and leaves the others. Clearing the light flags gives light icons.
    if (SDK_INT >= 30) {
        // Clear `APPEARANCE_LIGHT_STATUS_BARS`
        decorView.windowInsetsController?.setSystemBarsAppearance(
            0,
            APPEARANCE_LIGHT_STATUS_BARS
        )
        // Clear `APPEARANCE_LIGHT_NAVIGATION_BARS`
        decorView.windowInsetsController?.setSystemBarsAppearance(
            0,
            APPEARANCE_LIGHT_NAVIGATION_BARS
        )
    } else if (SDK_INT >= 26) {
        // Clear `SYSTEM_UI_FLAG_LIGHT_STATUS_BAR` and `SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR`.
        decorView.systemUiVisibility = decorView.systemUiVisibility and (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
    } else {
        // Below API 26 only the status bar flag exists, so navigation bar icons are left as they
        // are.
        @Suppress("DEPRECATION") decorView.systemUiVisibility =
            decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

internal fun Window.setLightSystemBarIcons() {
    if (SDK_INT >= 30) {
        // Set `APPEARANCE_LIGHT_STATUS_BARS`
        decorView.windowInsetsController?.setSystemBarsAppearance(
            APPEARANCE_LIGHT_STATUS_BARS,
            APPEARANCE_LIGHT_STATUS_BARS
        )
        // Set `APPEARANCE_LIGHT_NAVIGATION_BARS`
        decorView.windowInsetsController?.setSystemBarsAppearance(
            APPEARANCE_LIGHT_NAVIGATION_BARS,
            APPEARANCE_LIGHT_NAVIGATION_BARS
        )
    } else if (SDK_INT >= 26) {
        // Set `SYSTEM_UI_FLAG_LIGHT_STATUS_BAR` and `SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR`
        decorView.systemUiVisibility = decorView.systemUiVisibility or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    } else {
        @Suppress("DEPRECATION") decorView.systemUiVisibility = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
