package com.obdevan.keyboard.util;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;

/**
 * The keyboard's name-based resource lookups: {@link com.jalvano.feature.util.ResourceLoader}
 * (id/string/layout/... loaders, inflateLayout, getString, getDrawable, ...) with the few members
 * the keyboard adds: colours in a given context, the app's theme and its theme colour.
 */
public class ResourceLoader extends com.jalvano.feature.util.ResourceLoader {
    public static final int DEFAULT_THEME_COLOR = 0xFF7260EF;

    public static ResourceLoader instance;

    public ResourceLoader(Context context) {
        super(context);
    }

    /** One shared loader on the application context. */
    public static ResourceLoader createInstance(Context context) {
        synchronized (ResourceLoader.class) {
            if (instance == null) {
                instance = new ResourceLoader(context.getApplicationContext());
            }
            return instance;
        }
    }

    public int getColor(Context context, String colorID) {
        return ContextCompat.getColor(context, color.get(colorID));
    }

    public int getApplicationThemeID(Context context) {
        return context.getApplicationInfo().theme;
    }

    /** The context in the app's theme, or the context itself when the app has none. */
    public Context getContextThemeWrapper(Context context) {
        int themeId = getApplicationThemeID(context);
        if (themeId == 0) return context;
        return new ContextThemeWrapper(context, themeId);
    }

    /** The app's main colour (libthm_main_on_color, as the theme strings use it). */
    public int getThemeColor() {
        try {
            return getColor("libthm_main_on_color");
        } catch (Exception e) {
            return DEFAULT_THEME_COLOR;
        }
    }
}
