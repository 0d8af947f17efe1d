package com.lantatix.push.data;

import android.os.Build;

import java.util.Locale;

/**
 * Names of the FCM topics a device subscribes to, so pushes can target a language, a country or an OS version
 * (e.g. "lang_ko", "country_KR", "os_34").
 */
public class FCMTopics {
    public static final String TOPIC_PAID_USER = "user_paid";
    public static final String TOPIC_FREE_USER = "user_free";

    public static String getLanguageTopic() {
        return "lang_" + Locale.getDefault().getLanguage();
    }

    public static String getCountryTopic() {
        return "country_" + Locale.getDefault().getCountry();
    }

    public static String getOSTopic() {
        return "os_" + Build.VERSION.SDK_INT;
    }
}
