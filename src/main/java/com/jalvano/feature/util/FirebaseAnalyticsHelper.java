package com.jalvano.feature.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Writes the photo-theme screens' usage events to analytics.
 */
public class FirebaseAnalyticsHelper {
    private static FirebaseAnalyticsHelper instance;
    private final FirebaseAnalytics analytics;

    private FirebaseAnalyticsHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized FirebaseAnalyticsHelper getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalyticsHelper(context);
        return instance;
    }

    public void writeLog(String name) {
        writeLog(name, null);
    }

    /** from names where the event happened; it goes along as the event's item id. */
    public void writeLog(String name, String from) {
        Bundle params = new Bundle();
        if (from != null) params.putString(FirebaseAnalytics.Param.ITEM_ID, from);
        analytics.logEvent(name, params);
    }
}
