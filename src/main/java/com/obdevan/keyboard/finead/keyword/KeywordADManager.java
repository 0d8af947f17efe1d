/*
 * Stores the keyword-ad caches in one private SharedPreferences file, through a single lazily
 * created instance. Lists are saved as JSON text and parsed again on every read, so each getter
 * returns a new array that callers may change freely. The search recommendations and server
 * configuration go through their own string and object helpers instead. getUserAgent returns the
 * stored browser agent only after setUserAgent has saved one. Until then it gives the JVM's
 * http.agent property. Exposure reports are not stored here and go straight to EventLogger.
 */
package com.obdevan.keyboard.finead.keyword;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps what the theme store and the keyword ads read between server calls: the theme keyword
 * ranking, promotion banners, recommended photos and GIFs (each a JSON array the image search
 * client saves), the search recommendations, the ad server's configuration and the browser user
 * agent the ad requests send.
 */
public class KeywordADManager {
    private static final String TAG = "KeywordADManager";
    private static final String PREF_NAME = "libkbd_keyword_ad";
    private static final String KEY_THEME_KEYWORD_RANK = "theme_keyword_rank";
    private static final String KEY_PROMOTION = "promotion";
    private static final String KEY_RECOMMEND_PHOTO = "recommend_photo";
    private static final String KEY_RECOMMEND_GIF = "recommend_gif";
    private static final String KEY_RECOMMEND_FOR_SEARCH = "recommend_for_search";
    private static final String KEY_SERVER_CONFIGURATION = "server_configuration";
    private static final String KEY_USER_AGENT = "user_agent";

    /**
     * Created by the first getInstance call and then shared by every later caller, whatever
     * context they pass.
     */
    private static KeywordADManager instance;

    private final Context context;
    private final SharedPreferences pref;

    private KeywordADManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized KeywordADManager getInstance(Context context) {
        // The application context is preferred so that an Activity or Service passed in is not
        // kept alive by this static instance. The given context is used only when
        // getApplicationContext() returns null.
        if (instance == null) instance = new KeywordADManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    /**
     * A missing, empty or unparseable value gives a new empty JSONArray, so list getters never
     * return null. Parse errors are only logged.
     */
    private JSONArray getArray(String key) {
        String json = pref.getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        return new JSONArray();
    }

    private void putArray(String key, JSONArray array) {
        // A null array stores null, which SharedPreferences treats as removing the key, so the
        // next read gives an empty array. apply() updates memory at once and writes to disk later.
        pref.edit().putString(key, array == null ? null : array.toString()).apply();
    }

    public JSONArray getThemeKeywordRankList() {
        return getArray(KEY_THEME_KEYWORD_RANK);
    }

    public void saveThemeKeywordStringJsonArray(JSONArray array) {
        putArray(KEY_THEME_KEYWORD_RANK, array);
    }

    public JSONArray getPromotionList() {
        return getArray(KEY_PROMOTION);
    }

    public void savePromotionStringJsonArray(JSONArray array) {
        putArray(KEY_PROMOTION, array);
    }

    public JSONArray getRecommendPhotoList() {
        return getArray(KEY_RECOMMEND_PHOTO);
    }

    public void saveRecommendPhotoStringJsonArray(JSONArray array) {
        putArray(KEY_RECOMMEND_PHOTO, array);
    }

    public JSONArray getRecommendGifList() {
        return getArray(KEY_RECOMMEND_GIF);
    }

    public void saveRecommendGifStringJsonArray(JSONArray array) {
        putArray(KEY_RECOMMEND_GIF, array);
    }

    /** The last search recommendation response (JSON), or null. */
    public String getRecommendPhotoListForSearch() {
        // Unlike the list getters this returns the raw stored text unparsed, so callers parse it
        // and handle null.
        return pref.getString(KEY_RECOMMEND_FOR_SEARCH, null);
    }

    public void saveRecommendListForSearch(String json) {
        pref.edit().putString(KEY_RECOMMEND_FOR_SEARCH, json).apply();
    }

    public void setServerConfiguration(JSONObject configuration) {
        // A null configuration is ignored, so the previously stored one stays rather than being
        // cleared.
        if (configuration == null) return;
        pref.edit().putString(KEY_SERVER_CONFIGURATION, configuration.toString()).apply();
    }

    public JSONObject getServerConfiguration() {
        try {
            String json = pref.getString(KEY_SERVER_CONFIGURATION, null);
            // An empty, missing or unparseable value gives null, so callers must check for null.
            return TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores the system browser's user agent for the ad requests. */
    public void setUserAgent() {
        try {
            // Any exception here is logged and the previously stored agent kept. An empty agent is
            // also not stored.
            String ua = WebSettings.getDefaultUserAgent(context);
            if (!TextUtils.isEmpty(ua)) pref.edit().putString(KEY_USER_AGENT, ua).apply();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public String getUserAgent() {
        String ua = pref.getString(KEY_USER_AGENT, null);
        // Falls back to the JVM's http.agent property while no WebView agent has been stored.
        return ua != null ? ua : System.getProperty("http.agent");
    }

    /** Reports that the keyword ad of the given content provider was shown (nothing when there is none). */
    public void onExposureAD(String contentProvider) {
        // A null or empty provider is dropped without logging or reporting.
        if (TextUtils.isEmpty(contentProvider)) return;
        LogUtil.d(TAG, "onExposureAD : " + contentProvider);
        EventLogger.getInstance(context).writeLog("KEYWORD_AD_EXPOSURE", contentProvider);
    }
}
