package com.lantatix.finechubsdk.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Writes the news hub's usage events (screen opened, tab or news clicked, search) to analytics.
 */
public class AnalyticsLogger {
    private static AnalyticsLogger instance;
    private final FirebaseAnalytics analytics;

    private AnalyticsLogger(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized AnalyticsLogger getInstance(Context context) {
        if (instance == null) instance = new AnalyticsLogger(context);
        return instance;
    }

    public void writeLog(String event) {
        writeLog(event, null);
    }

    /** The value (e.g. the clicked category) goes along as the event's item id. */
    public void writeLog(String event, String value) {
        Bundle params = new Bundle();
        if (value != null) params.putString(FirebaseAnalytics.Param.ITEM_ID, value);
        analytics.logEvent(event, params);
    }
}
