package com.obdevan.keyboard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often the keyboard's settings were opened, from the settings screen itself and from
 * the keyboard's settings key, and reports the first time of each to analytics.
 */
public class SettingsShownTracker {
    private static final String PREF_NAME = "libkbd_settings_shown";
    private static final String KEY_SETTINGS_SHOWN = "settings_shown_count";
    private static final String KEY_SETTING_KEY_PRESSED = "setting_key_pressed_count";

    private static int increment(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int count = pref.getInt(key, 0) + 1;
        pref.edit().putInt(key, count).apply();
        return count;
    }

    /** The settings screen was shown. */
    public static void onKeyboardSettingsShown(Context context) {
        if (context == null) return;
        if (increment(context, KEY_SETTINGS_SHOWN) == 1) {
            EventLogger.getInstance(context).writeLog("KBD_SETTINGS_FIRST_SHOWN");
        }
    }

    /** The settings key on the keyboard was pressed. */
    public static void onSettingKeyPressed(Context context) {
        if (context == null) return;
        if (increment(context, KEY_SETTING_KEY_PRESSED) == 1) {
            EventLogger.getInstance(context).writeLog("KBD_SETTING_KEY_FIRST_PRESSED");
        }
    }

    public static int getSettingsShownCount(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_SETTINGS_SHOWN, 0);
    }
}
