package com.lantatix.finechubsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lantatix.finechubsdk.data.AdConfigData;
import com.lantatix.finechubsdk.util.ErrorLogger;

import java.util.ArrayList;

/**
 * Keeps the news hub's configuration from the server: the ad settings of each ad area and when the
 * configuration was last saved (0 before the first).
 */
public class CHubDBManager {
    private static final String PREF = "chub_db";
    private static CHubDBManager instance;
    private final SharedPreferences pref;

    private CHubDBManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static synchronized CHubDBManager createInstance(Context context) {
        if (instance == null) instance = new CHubDBManager(context);
        return instance;
    }

    public long getLastSavedTime() {
        return pref.getLong("last_saved_time", 0L);
    }

    /** Saves the ad settings (an object of ad area to its list of platforms) and stamps the time. */
    public void setAdConfig(String adConfigJson) {
        pref.edit().putString("ad_config", adConfigJson).putLong("last_saved_time", System.currentTimeMillis()).apply();
    }

    /** The platforms of one ad area, in the server's order; null when the area has none. */
    public ArrayList<AdConfigData> getAdConfigData(String area) {
        try {
            String json = pref.getString("ad_config", null);
            if (json == null) return null;
            JsonObject all = JsonParser.parseString(json).getAsJsonObject();
            if (!all.has(area)) return null;
            return new Gson().fromJson(all.get(area), new TypeToken<ArrayList<AdConfigData>>() {}.getType());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            return null;
        }
    }
}
