package com.alvolor.talkingtranslator.util.preference

/** The settings store is one class, util.AppPreferences; this name points at it. */
typealias AppPreferences = com.alvolor.talkingtranslator.util.AppPreferences
