/*
 * Keeps two values in its own private preferences file: a flag saying whether the last settings
 * request failed, and the time that flag was written.
 */
package com.lantatix.finechubsdk.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the last request for the news hub's settings failed, and when.
 */
public class NetworkFailureHandler {
    private static final String PREF = "chub_network_failure";
    private final SharedPreferences pref;

    public NetworkFailureHandler(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public void setFailureData(boolean failed) {
        // The time is written on success as well, so getFailureTime gives the time of the last
        // report, not of the last failure.
        pref.edit().putBoolean("failed", failed).putLong("time", System.currentTimeMillis()).apply();
    }

    public boolean isFailed() {
        return pref.getBoolean("failed", false);
    }

    public long getFailureTime() {
        // Gives 0 when no report has been written yet.
        return pref.getLong("time", 0L);
    }
}
