package com.alvolor.talkingtranslator.util

/** The settings store is one class, [AppPreferences]; these names point at it. */
typealias Preference = AppPreferences
typealias AppPreference = AppPreferences
