package com.alvolor.talkingtranslator.util.theme

import androidx.appcompat.app.AppCompatDelegate

/** The screen theme the user picks; [preferenceValue] is how it is stored and logged. */
enum class ThemeMode(val preferenceValue: String, val nightMode: Int) {
    LIGHT("light", AppCompatDelegate.MODE_NIGHT_NO),
    DARK("dark", AppCompatDelegate.MODE_NIGHT_YES),
    SYSTEM("system", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

    companion object {
        /** An unknown or missing value follows the system. */
        fun fromPreference(value: String?): ThemeMode = values().firstOrNull { it.preferenceValue == value } ?: SYSTEM
    }
}
