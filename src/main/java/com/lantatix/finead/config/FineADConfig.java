/*
 * Process-wide store for the ad SDK, backed by one SharedPreferences file. FineADClient hands in
 * the server config through setConfig. Other code reads it through getConfig and its helpers
 * getADConfig and getAdStopMin, which parse the saved copy on first use. The same file holds the
 * ad on/off switch, a generated uuid, the advertising id and its status, and per-game opened
 * flags. Obtain it only through getInstance.
 */
package com.lantatix.finead.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.data.FineADGame;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

/**
 * 광고 서버에서 받은 설정(배치별 플랫폼 목록, 광고 중지 시간), 광고 활성 여부와 기기 식별값을 저장한다.
 * 설정의 모양: {"adStopMin": 0, "placements": {"banner": {"<platformCode>": {...}}}}
 */
public class FineADConfig {
    public static final int GOOGLE_ADID_STATUS_UNKNOWN = 0;
    public static final int GOOGLE_ADID_STATUS_AVAILABLE = 1;
    public static final int GOOGLE_ADID_STATUS_LIMITED = 2;

    private static final String PREF_NAME = "FineADConfig";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_ENABLE_AD = "enableAD";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_GOOGLE_ADID = "googleADID";
    private static final String KEY_GOOGLE_ADID_STATUS = "googleADIDStatus";
    private static final String KEY_GAME_CLICK = "gameClick_";

    /**
     * Created once, by the first getInstance call, with the application context of whatever
     * context was passed.
     */
    private static FineADConfig instance;

    private final Context context;
    private final SharedPreferences pref;
    /**
     * In-memory copy of the config. It is null until it is set or lazily parsed from preferences,
     * and null again after clearConfig.
     */
    private JsonObject config;
    private String userAgent;

    private FineADConfig(Context context) {
        this.context = context.getApplicationContext();
        pref = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FineADConfig getInstance(Context context) {
        if (instance == null) {
            instance = new FineADConfig(context);
        }
        return instance;
    }

    /**
     * 서버에서 받은 설정을 저장한다.
     */
    public synchronized void setConfig(JsonObject config) {
        // The memory copy changes at once. apply() writes to disk in the background, so a later
        // getConfig in this process sees the new value either way.
        this.config = config;
        pref.edit().putString(KEY_CONFIG, config.toString()).apply();
    }

    public synchronized JsonObject getConfig() {
        // Parsing from preferences happens only while the cached copy is null. A saved string that
        // fails to parse is logged and leaves null, so the next call tries again.
        if (config == null) {
            String saved = pref.getString(KEY_CONFIG, null);
            if (!TextUtils.isEmpty(saved)) {
                try {
                    config = JsonParser.parseString(saved).getAsJsonObject();
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }
        return config;
    }

    public synchronized void clearConfig() {
        config = null;
        pref.edit().remove(KEY_CONFIG).apply();
    }

    /**
     * 배치(placement)에 설정된 플랫폼 목록. 없으면 null.
     */
    public JsonObject getADConfig(String placement) {
        try {
            JsonObject all = getConfig();
            // The map must have a "placements" object keyed by placement name. A placement entry
            // that is not an object throws, and this method then returns null.
            if (all == null || placement == null || !all.has("placements")) return null;
            JsonObject placements = all.getAsJsonObject("placements");
            return placements.has(placement) ? placements.getAsJsonObject(placement) : null;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public boolean isEnableAD() {
        // Ads count as enabled until enableAD(false) is stored.
        return pref.getBoolean(KEY_ENABLE_AD, true);
    }

    public void enableAD(boolean isEnableAD) {
        pref.edit().putBoolean(KEY_ENABLE_AD, isEnableAD).apply();
    }

    /** Whether the mini game was opened before (its "new" badge is then hidden). */
    public boolean isGameClick(FineADGame game) {
        // The flag key is "game_click_" plus the game id, so games with the same id share one
        // flag.
        return game != null && pref.getBoolean("game_click_" + game.getId(), false);
    }

    public void setGameClick(FineADGame game) {
        if (game != null) pref.edit().putBoolean("game_click_" + game.getId(), true).apply();
    }

    /**
     * 광고 제거 보상 뒤 광고를 멈출 시간(분). 설정에 없으면 0.
     */
    public int getAdStopMin() {
        JsonObject all = getConfig();
        try {
            // A value that is present but not a number is logged, and the method falls back to 0.
            if (all != null && all.has("adStopMin")) return all.get("adStopMin").getAsInt();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return 0;
    }

    public String getUUID() {
        String uuid = pref.getString(KEY_UUID, null);
        // Generated on first call and saved, so later calls return the same value until app data
        // is cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            pref.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public String getDeviceID() {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // When ANDROID_ID is empty or unreadable, the stored uuid from getUUID is used instead.
        return TextUtils.isEmpty(androidId) ? getUUID() : androidId;
    }

    public String getGoogleADID() {
        return pref.getString(KEY_GOOGLE_ADID, null);
    }

    public int getGoogleADIDStatus() {
        // Returns GOOGLE_ADID_STATUS_UNKNOWN until setGoogleADID has stored a status.
        return pref.getInt(KEY_GOOGLE_ADID_STATUS, GOOGLE_ADID_STATUS_UNKNOWN);
    }

    public void setGoogleADID(String googleADID, int status) {
        // The id and its status are written in one edit, so they are saved together.
        pref.edit().putString(KEY_GOOGLE_ADID, googleADID).putInt(KEY_GOOGLE_ADID_STATUS, status).apply();
    }

    public String getUserAgent() {
        // Read once and then cached. If WebView's default agent throws, the JVM's http.agent
        // property is used instead.
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }
}
