/*
 * Converts between stored language codes and Locale objects, and reads strings in a chosen
 * language. getLanguage and toLocale share the codes "zh_CN" and "zh_TW", so a code read from the
 * device can be turned back into a Locale. getLocalizedResources briefly switches the shared
 * Resources configuration to fetch a single string.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Locale 정보 확장
     */
	public static Locale toLocale(String code) {
        // The three Chinese codes keep their region. Any other code is taken whole as a language,
        // so "en_US" gains no country. A null code throws NullPointerException.
        if (code.equalsIgnoreCase("zh_CN")) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if (code.equalsIgnoreCase("zh_TW")) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if (code.equalsIgnoreCase("zh_HK")) {
            return new Locale("zh", "HK");
        }

        return new Locale(code);
    }

    public static String getLanguage(@NonNull final Context context) {
        final Locale preferredLocale = getLocale(context);
        // Only Chinese gets a region suffix: zh with country CN gives "zh_CN", TW gives "zh_TW",
        // and HK stays "zh".
        String defaultLanguageCode = preferredLocale.getLanguage();
        if (defaultLanguageCode.equalsIgnoreCase("zh")) {
            if (preferredLocale.getCountry().equalsIgnoreCase("cn")) {
                defaultLanguageCode = "zh_CN";
            }
            if (preferredLocale.getCountry().equalsIgnoreCase("tw")) {
                defaultLanguageCode = "zh_TW";
            }
        }
        return defaultLanguageCode;
    }

    public static Locale getLocale(@NonNull final Context context) {
        // From API 24 the configuration holds a locale list whose first entry is the preferred
        // one; older versions have a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    @NonNull
    public static String getLocalizedResources(Context context, String mLang, @StringRes int resId) {
        // Passes "" as the one format argument. String formatting ignores extra arguments, so a
        // plain string resource comes back unchanged.
        return getLocalizedResources(context, mLang, resId, "");
    }

    @NonNull
    public static String getLocalizedResources(Context context, String mLang, @StringRes int resId, Object... args) {

        // An empty or null language returns "" without touching the configuration.
        if (TextUtils.isEmpty(mLang)) {
            return "";
        }

        Resources resources = context.getResources();
        String result = "";
        Configuration configuration = resources.getConfiguration();
        Locale savedLocale = configuration.locale;
        // Changes the shared Resources configuration, then restores the saved locale right after
        // getString. Between the two updates, anything reading these resources sees the temporary
        // locale.
        configuration.locale = toLocale(mLang);
        resources.updateConfiguration(configuration, null);
        result = resources.getString(resId, args);
        configuration.locale = savedLocale;
        resources.updateConfiguration(configuration, null);

        return result;
    }

    public static boolean isLocaleKorean(Context context) {
        if (context != null) {
            String lang = getLanguage(context);
            // Only a non-empty code other than "ko" or "kr" gives false. A null context or an
            // empty code falls through to true.
            if (!TextUtils.isEmpty(lang) && !lang.equalsIgnoreCase("ko") && !lang.equalsIgnoreCase("kr")) {
                return false;
            }

        }

        return true;
    }

}
