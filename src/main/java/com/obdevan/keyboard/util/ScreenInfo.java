/*
 * Holds the display's size in portrait terms and its density as one shared instance, and tells
 * whether the device draws on-screen navigation keys. The first getInstance call reads the display
 * metrics, and later calls return that same object whatever context they pass.
 */
package com.obdevan.keyboard.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/** The screen's size in portrait (width the shorter side) and whether it has on-screen navigation keys. */
public class ScreenInfo {
    private static ScreenInfo instance;

    public final int mScreenWidth;
    public final int mScreenHeight;
    public final float mDensity;

    private ScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the min and max of the two sides makes the values independent of orientation:
        // 1080x2340 and 2340x1080 both give width 1080 and height 2340.
        mScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        mScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        mDensity = dm.density;
    }

    public static synchronized ScreenInfo getInstance(Context context) {
        if (instance == null) instance = new ScreenInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public static boolean hasSoftNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // When the framework's config_showNavigationBar resource exists, it decides; otherwise,
        // having no permanent menu key and no back key means soft keys.
        if (id > 0) return res.getBoolean(id);
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }
}
