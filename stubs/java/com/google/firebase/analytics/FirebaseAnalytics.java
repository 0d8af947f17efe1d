/* A plain stand-in for Firebase (not served here), not the real library: only the members the built code calls. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Logs each event to logcat (tag FirebaseAnalytics) while collection is enabled; nothing leaves the device. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean enabled = true;
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) Log.d("FirebaseAnalytics", name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        if (enabled) Log.d("FirebaseAnalytics", "user property " + name + "=" + value);
    }

    /** This stand-in's id for this process. */
    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }
}
