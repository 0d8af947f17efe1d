/*
 * Sets the app-wide AppCompat night mode from a stored preference or a flag, and reads whether the
 * current resource configuration is in night mode.
 */
package com.obdevan.keyboard.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.obdevan.keyboard.keyboard.config.PrefUtil;

public class DarkThemeUtil {

    public static void apply(Context context){
        apply(PrefUtil.getInstance(context).isDarkTheme());
    }

    public static void apply(boolean darkMode){
        // Only YES or NO is ever chosen here, so following the system setting is not a mode this
        // method sets.
        AppCompatDelegate.setDefaultNightMode(darkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static boolean isEnabled(Context context){
        // Masking uiMode keeps only the night bits; anything other than UI_MODE_NIGHT_YES,
        // including undefined, counts as not dark.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isSystemDarkMode(Context context){
        boolean isSystemDarkMode = false;
        try{
            Configuration config = context.getResources().getConfiguration();
            if (config == null) {
                return false;
            }

            int currentNightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Unlike isEnabled, this guards against a null configuration and any exception,
            // returning false in those cases just as it does for undefined.
            switch (currentNightMode)
            {
                case Configuration.UI_MODE_NIGHT_NO:
                    isSystemDarkMode = false;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    isSystemDarkMode = true;
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    isSystemDarkMode = false;
                    break;
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
        return isSystemDarkMode;
    }
}
