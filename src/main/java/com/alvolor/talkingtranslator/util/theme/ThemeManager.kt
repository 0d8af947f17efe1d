package com.alvolor.talkingtranslator.util.theme

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.alvolor.talkingtranslator.util.AppPreferences

/**
 * The screen theme (light, dark or following the system): stored in the app's preferences and
 * applied through AppCompat's night mode.
 */
object ThemeManager {
    private const val KEY_THEME_MODE = "STRING_SCREEN_THEME_MODE"

    @JvmStatic
    fun current(context: Context): ThemeMode =
        ThemeMode.fromPreference(AppPreferences.getInstance(context).getString(KEY_THEME_MODE, null))

    /** Stores the mode and applies it to the running screens. */
    @JvmStatic
    fun set(context: Context, mode: ThemeMode) {
        AppPreferences.getInstance(context).setString(KEY_THEME_MODE, mode.preferenceValue)
        AppCompatDelegate.setDefaultNightMode(mode.nightMode)
    }

    /** The stored choice: "light", "dark" or "system". */
    @JvmStatic
    fun preferenceValue(context: Context): String = current(context).preferenceValue

    /** What the screens show now: "light" or "dark" ("system" resolved by the device's setting). */
    @JvmStatic
    fun effectiveTheme(context: Context): String = when (current(context)) {
        ThemeMode.LIGHT -> "light"
        ThemeMode.DARK -> "dark"
        ThemeMode.SYSTEM -> {
            val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (night == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
        }
    }
}
