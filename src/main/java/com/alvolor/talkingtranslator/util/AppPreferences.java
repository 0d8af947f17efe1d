/*
 * Keeps the app's settings in one private SharedPreferences file behind a lazily created shared
 * instance. Typed getters and setters read and write fixed keys with defaults, and each write goes
 * through apply(). Some values are derived on read: whether ads show comes from the full-version
 * flag, the stored removal time and adStopTimeMin, and the discount windows come from one stored
 * start time. Language settings are stored as codes and resolved through LangManager, with fixed
 * fallbacks. Voice, speech rate and download times are stored as JSON strings and parsed with
 * Gson.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.data.LangManager;
import com.alvolor.talkingtranslator.data.SpeechRateData;
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings store, one SharedPreferences file. Also reached as Preference, AppPreference
 * (type aliases in Preference.kt) and util.preference.AppPreferences.
 * The full-version flag is written only by the billing code (PurchaseManager, BillingUtil).
 */
public class AppPreferences {
    /**
     * Name of the preferences file; changing it starts every user from the defaults.
     */
    private static final String PREF_NAME = "translate_preferences";
    /**
     * 86,400,000 ms, the length of one discount window.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** The discount is offered for the first day after the start date and again on its 11th day. */
    private static final int DISCOUNT_SECOND_PERIOD_DAY = 10;
    /**
     * The conversation reminder dialog is allowed while it has been shown fewer than three times.
     */
    private static final int MAX_SHOW_CONVERSATION_NOTI_DIALOG = 3;
    /**
     * The microphone permission counts as denied from the second recorded denial onward.
     */
    private static final int DENIED_AUDIO_PERMISSION_LIMIT = 2;

    /**
     * Set by the first getInstance call and shared after that.
     */
    public static AppPreferences mInstance;

    private final Context mContext;
    private final SharedPreferences mPref;

    /** Minutes the ads stay off after the reward videos are watched (RemoveADActivity may replace it). */
    public int adStopTimeMin = 60;

    /**
     * The application context is kept, so the shared instance does not hold an Activity.
     */
    protected AppPreferences(Context context) {
        mContext = context.getApplicationContext();
        mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppPreferences(context);
        }
        return mInstance;
    }

    /* plain values */
    public String getString(String key, String defValue) { return mPref.getString(key, defValue); }
    /**
     * apply() writes to disk in the background, but the new value can be read at once from mPref.
     */
    public void setString(String key, String value) { mPref.edit().putString(key, value).apply(); }
    public boolean getBoolean(String key, boolean defValue) { return mPref.getBoolean(key, defValue); }
    public void setBoolean(String key, boolean value) { mPref.edit().putBoolean(key, value).apply(); }
    public int getInt(String key, int defValue) { return mPref.getInt(key, defValue); }
    public void setInt(String key, int value) { mPref.edit().putInt(key, value).apply(); }
    public long getLong(String key, long defValue) { return mPref.getLong(key, defValue); }
    public void setLong(String key, long value) { mPref.edit().putLong(key, value).apply(); }

    /* purchase state: set from billing results only */
    public boolean isFullVersion() { return getBoolean("BOOLEAN_FULL_VERSION", false); }
    public void setFullVersion(boolean fullVersion) { setBoolean("BOOLEAN_FULL_VERSION", fullVersion); }
    /**
     * Defaults to true, so a fresh install starts out checking the purchase state.
     */
    public boolean isCheckFullVersionState() { return getBoolean("BOOLEAN_CHECK_FULL_VERSION_STATE", true); }
    public void setCheckFullVersionState(boolean check) { setBoolean("BOOLEAN_CHECK_FULL_VERSION_STATE", check); }
    public boolean isEnableSubscription() { return getBoolean("BOOLEAN_ENABLE_SUBSCRIPTION", true); }
    public void enableSubscription(boolean enable) { setBoolean("BOOLEAN_ENABLE_SUBSCRIPTION", enable); }
    /**
     * The empty string means that no subscription type has been stored.
     */
    public String getPurchasedSubscriptionType() { return getString("STRING_PURCHASED_SUBSCRIPTION_TYPE", ""); }
    public void setPurchasedSubscriptionType(String type) { setString("STRING_PURCHASED_SUBSCRIPTION_TYPE", type); }
    public long getSubscriptionCheckTime() { return getLong("LONG_SUBSCRIPTION_CHECK_TIME", 0L); }
    public void setSubscriptionCheckTime(long time) { setLong("LONG_SUBSCRIPTION_CHECK_TIME", time); }

    /** Ads show unless the full version is owned or the reward-video removal is still running. */
    public boolean isShowAD() {
        // The full version turns ads off whatever the removal time is.
        if (isFullVersion()) return false;
        long removedAt = getLong("LONG_REMOVE_AD_TIME", 0L);
        // With adStopTimeMin 60 and removal at 10:00, ads stay hidden until 11:00; a stored 0
        // gives a very large elapsed time, so ads show. The 60_000L keeps the product in long.
        return System.currentTimeMillis() - removedAt >= adStopTimeMin * 60_000L;
    }
    /**
     * Passing false stores 0, which makes isShowAD true again at once for users without the full
     * version.
     */
    public void setRemoveAD(boolean remove) { setLong("LONG_REMOVE_AD_TIME", remove ? System.currentTimeMillis() : 0L); }
    public int getShowVideoADCount() { return getInt("INT_SHOW_VIDEO_AD_COUNT", 0); }
    public void setShowVideoADCount(int count) { setInt("INT_SHOW_VIDEO_AD_COUNT", count); }
    public void initShowVideoADCount() { setShowVideoADCount(0); }

    /* subscription discount: the start is stored once, on the first call */
    public Calendar getSubscriptionDiscountStartDate() {
        long start = getLong("LONG_SUBSCRIPTION_DISCOUNT_START", 0L);
        // A stored 0 means the discount has not started, so callers must handle null.
        if (start == 0L) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        return calendar;
    }
    public void setSubscriptionDiscountStartDate() {
        // Writes only while nothing is stored, so later calls keep the first start time.
        if (getLong("LONG_SUBSCRIPTION_DISCOUNT_START", 0L) == 0L) setLong("LONG_SUBSCRIPTION_DISCOUNT_START", System.currentTimeMillis());
    }
    public boolean isSubscriptionDiscountPeriod() {
        long start = getLong("LONG_SUBSCRIPTION_DISCOUNT_START", 0L);
        // The first window is the 24 hours after the start, edges included; for example, a start
        // at noon gives a window until noon the next day.
        return start != 0L && (System.currentTimeMillis() - start <= DAY_MILLIS || isSubscriptionDiscountSecondPeriod());
    }
    public boolean isSubscriptionDiscountSecondPeriod() {
        long start = getLong("LONG_SUBSCRIPTION_DISCOUNT_START", 0L);
        long elapsed = System.currentTimeMillis() - start;
        // With a start at noon on day 0, this is true from noon on day 10 to noon on day 11, both
        // edges included; the int*long product is computed in long.
        return start != 0L && elapsed >= DISCOUNT_SECOND_PERIOD_DAY * DAY_MILLIS && elapsed <= (DISCOUNT_SECOND_PERIOD_DAY + 1) * DAY_MILLIS;
    }
    public boolean isShowSubscriptionPromotion() { return getBoolean("BOOLEAN_SHOW_SUBSCRIPTION_PROMOTION", true); }
    public void setShowSubscriptionPromotion(boolean show) { setBoolean("BOOLEAN_SHOW_SUBSCRIPTION_PROMOTION", show); }

    /* languages: stored as codes, read as LangData */
    private String defaultOrgCode() { return LangManager.getInstance(mContext).getLangCode(); }
    /**
     * The translation side defaults to English, or to Korean when the device language is already
     * English, so the two sides differ.
     */
    private String defaultTransCode() { return "en".equals(defaultOrgCode()) ? "ko" : "en"; }
    private LangData lang(String key, boolean org) {
        // Unset keys fall back to the device language for the source side and to defaultTransCode
        // for the target side.
        String code = getString(key, org ? defaultOrgCode() : defaultTransCode());
        LangData data = LangManager.getInstance(mContext).getByLangCode(code);
        // A stored code that LangManager does not know falls back to English for the source side
        // and Korean for the target side.
        return data != null ? data : LangManager.getInstance(mContext).getByLangCode(org ? "en" : "ko");
    }
    private LangData conversationLang(String key, boolean org) {
        String code = getString(key, org ? defaultOrgCode() : defaultTransCode());
        // Same as lang, but the codes are looked up in the conversation language set.
        LangData data = LangManager.getInstance(mContext).getByLangCodeForConversation(code);
        return data != null ? data : LangManager.getInstance(mContext).getByLangCodeForConversation(org ? "en" : "ko");
    }
    public LangData getInterpretingOrgLang() { return lang("STRING_INTERPRETING_ORG_LANG", true); }
    public void setInterpretingOrgLang(String code) { setString("STRING_INTERPRETING_ORG_LANG", code); }
    public LangData getInterpretingTransLang() { return lang("STRING_INTERPRETING_TRANS_LANG", false); }
    public void setInterpretingTransLang(String code) { setString("STRING_INTERPRETING_TRANS_LANG", code); }
    public LangData getTranslateOrgLang() { return lang("STRING_TRANSLATE_ORG_LANG", true); }
    public void setTranslateOrgLang(String code) { setString("STRING_TRANSLATE_ORG_LANG", code); }
    public LangData getTranslateTransLang() { return lang("STRING_TRANSLATE_TRANS_LANG", false); }
    public void setTranslateTransLang(String code) { setString("STRING_TRANSLATE_TRANS_LANG", code); }
    public LangData getConversationOrgLang() { return conversationLang("STRING_CONVERSATION_ORG_LANG", true); }
    public void setConversationOrgLang(String code) { setString("STRING_CONVERSATION_ORG_LANG", code); }
    public LangData getConversationTransLang() { return conversationLang("STRING_CONVERSATION_TRANS_LANG", false); }
    public void setConversationTransLang(String code) { setString("STRING_CONVERSATION_TRANS_LANG", code); }
    /**
     * Uses the conversation lookup with the source-side default, so unset, this follows the device
     * language.
     */
    public LangData getTtsSettingLang() { return conversationLang("STRING_TTS_SETTING_LANG", true); }
    public void setTtsSettingLang(String code) { setString("STRING_TTS_SETTING_LANG", code); }

    /* speech */
    public boolean isEnableTTS() { return getBoolean("BOOLEAN_ENABLE_TTS", true); }
    public boolean isAutoSave() { return getBoolean("BOOLEAN_AUTO_SAVE", true); }
    public void setAutoSave(boolean autoSave) { setBoolean("BOOLEAN_AUTO_SAVE", autoSave); }
    public boolean isAutoVoicePopup() { return getBoolean("BOOLEAN_AUTO_VOICE_POPUP", false); }
    public void setAutoVoicePopup(boolean auto) { setBoolean("BOOLEAN_AUTO_VOICE_POPUP", auto); }
    public boolean isVoiceRecognizeSoundUnMute() { return getBoolean("BOOLEAN_VOICE_RECOGNIZE_SOUND_UNMUTE", true); }
    public void setVoiceRecognizeSoundUnMute(boolean unMute) { setBoolean("BOOLEAN_VOICE_RECOGNIZE_SOUND_UNMUTE", unMute); }
    public boolean isActionRecog() { return getBoolean("BOOLEAN_ACTION_RECOG", false); }
    public void setActionRecog(boolean done) { setBoolean("BOOLEAN_ACTION_RECOG", done); }
    /**
     * 2000 ms unless the key has been written through setLong.
     */
    public long getSttSilenceTimeoutMs() { return getLong("LONG_STT_SILENCE_TIMEOUT_MS", 2000L); }
    /**
     * True after addDeniedAudioPermissionCount has been called twice.
     */
    public boolean isDeniedAudioPermission() { return getInt("INT_DENIED_AUDIO_PERMISSION_COUNT", 0) >= DENIED_AUDIO_PERMISSION_LIMIT; }
    /** The chosen cloud voice, kept as JSON; none chosen means the "default" (basic) voice. */
    public GoogleCloudTTSVoiceData getVoiceData() {
        // Gson returns null for a null string, so an unset key gives the "default" gender, which
        // stands for the basic voice.
        GoogleCloudTTSVoiceData data = new Gson().fromJson(getString("STRING_VOICE_DATA", null), GoogleCloudTTSVoiceData.class);
        if (data == null) {
            data = new GoogleCloudTTSVoiceData();
            data.gender = "default";
        }
        return data;
    }
    /**
     * The getter parses what is stored here with Gson, so the value's toString must produce JSON
     * of the same shape; a null value removes the key, which makes the getter fall back to the
     * default.
     */
    public void setVoiceData(GoogleCloudTTSVoiceData data) { setString("STRING_VOICE_DATA", data == null ? null : data.toString()); }
    /** The chosen speech rate, kept as JSON; none chosen means the basic rate (mode 0, 1.0). */
    public SpeechRateData getSpeechRateData() {
        // An unset key gives mode 0 at rate 1.0.
        SpeechRateData data = new Gson().fromJson(getString("STRING_SPEECH_RATE_DATA", null), SpeechRateData.class);
        if (data == null) {
            data = new SpeechRateData();
            data.speechRateMode = 0;
            data.speechRate = 1.0f;
        }
        return data;
    }
    /**
     * Read back as JSON by getSpeechRateData, so toString must give Gson-readable JSON; null
     * removes the key.
     */
    public void setSpeechRateData(SpeechRateData data) { setString("STRING_SPEECH_RATE_DATA", data == null ? null : data.toString()); }
    /**
     * Read, then incremented, then written; it feeds the limit in isDeniedAudioPermission.
     */
    public void addDeniedAudioPermissionCount() { setInt("INT_DENIED_AUDIO_PERMISSION_COUNT", getInt("INT_DENIED_AUDIO_PERMISSION_COUNT", 0) + 1); }

    /* screens */
    public String getTheme() { return getString("STRING_THEME", "theme_mint"); }
    public void setTheme(String theme) { setString("STRING_THEME", theme); }
    public boolean isFirstStart() { return getBoolean("BOOLEAN_FIRST_START", true); }
    public void setFirstStart(boolean first) { setBoolean("BOOLEAN_FIRST_START", first); }
    /**
     * With nothing stored, the app opens to the interpreting screen.
     */
    public String getLastActivity() { return getString("STRING_LAST_ACTIVITY", "INTERPRETING_ACTIVITY"); }
    public void setLastActivity(String name) { setString("STRING_LAST_ACTIVITY", name); }
    public String getLastTranslatorActivity() { return getString("STRING_LAST_TRANSLATOR_ACTIVITY", "INTERPRETING_ACTIVITY"); }
    public void setLastTranslatorActivity(String name) { setString("STRING_LAST_TRANSLATOR_ACTIVITY", name); }
    public boolean isShowNotification() { return getBoolean("BOOLEAN_SHOW_NOTIFICATION", true); }
    public void setShowNotification(boolean show) { setBoolean("BOOLEAN_SHOW_NOTIFICATION", show); }
    /**
     * Stores false; since the getter defaults to true, asking for an evaluation stays on until
     * this is called once.
     */
    public void setShouldEvaluate() { setBoolean("BOOLEAN_SHOULD_EVALUATE", false); }
    public boolean getShouldEvaluate() { return getBoolean("BOOLEAN_SHOULD_EVALUATE", true); }
    public int getInterpreterUsageSurveyCount() { return getInt("INT_INTERPRETER_USAGE_SURVEY_COUNT", 0); }
    public void setInterpreterUsageSurveyCount(int count) { setInt("INT_INTERPRETER_USAGE_SURVEY_COUNT", count); }
    public long getInterpreterUsageSurveyTimeMillis() { return getLong("LONG_INTERPRETER_USAGE_SURVEY_TIME", 0L); }
    public void setInterpreterUsageSurveyTimeMillis(long time) { setLong("LONG_INTERPRETER_USAGE_SURVEY_TIME", time); }

    /* conversation phrasebook and its reminders */
    public int getCountOfPhraseRepeat() { return getInt("INT_COUNT_OF_PHRASE_REPEAT", 1); }
    public void setCountOfPhraseRepeat(int count) { setInt("INT_COUNT_OF_PHRASE_REPEAT", count); }
    public int getClickConversationNotiCount() { return getInt("INT_CLICK_CONVERSATION_NOTI_COUNT", 0); }
    public void setClickConversationNotiCount(int count) { setInt("INT_CLICK_CONVERSATION_NOTI_COUNT", count); }
    public void initClickConversationNotiCount() { setClickConversationNotiCount(0); }
    /**
     * True for show counts 0, 1 and 2, and false from 3 onward.
     */
    public boolean isShowConversationNotiDialog() { return getInt("INT_SHOW_CONVERSATION_NOTI_DIALOG", 0) < MAX_SHOW_CONVERSATION_NOTI_DIALOG; }
    public void addCntShowConversationNotiDialog() { setInt("INT_SHOW_CONVERSATION_NOTI_DIALOG", getInt("INT_SHOW_CONVERSATION_NOTI_DIALOG", 0) + 1); }
    public boolean isEnableTodayConversationNoti() { return getBoolean("BOOLEAN_ENABLE_TODAY_CONVERSATION_NOTI", false); }
    public void setEnableTodayConversationNoti(boolean enable) { setBoolean("BOOLEAN_ENABLE_TODAY_CONVERSATION_NOTI", enable); }
    public boolean isDefaultSettingToTodayConversationNoti() { return getBoolean("BOOLEAN_DEFAULT_SETTING_TODAY_CONVERSATION_NOTI", false); }
    public void setDefaultSettingToTodayConversationNoti(boolean done) { setBoolean("BOOLEAN_DEFAULT_SETTING_TODAY_CONVERSATION_NOTI", done); }
    public long getConversationNotiReminderTime() { return getLong("LONG_CONVERSATION_NOTI_REMINDER_TIME", 0L); }
    public void setConversationNotiReminderTime() { setLong("LONG_CONVERSATION_NOTI_REMINDER_TIME", System.currentTimeMillis()); }
    /**
     * -1 means no notification id has been stored.
     */
    public int getConversationNotiId() { return getInt("INT_CONVERSATION_NOTI_ID", -1); }
    public void setConversationNotiId(int id) { setInt("INT_CONVERSATION_NOTI_ID", id); }

    /* server configuration */
    public int getConfigurationTerm() { return getInt("INT_CONFIGURATION_TERM", 0); }
    public void setConfigurationTerm(int term) { setInt("INT_CONFIGURATION_TERM", term); }
    public long getConfigurationUpdateTime() { return getLong("LONG_CONFIGURATION_UPDATE_TIME", 0L); }
    public void setConfigurationUpdateTime(long time) { setLong("LONG_CONFIGURATION_UPDATE_TIME", time); }
    public String getConfigurationVersion() { return getString("STRING_CONFIGURATION_VERSION", ""); }
    public void setConfigurationVersion(String version) { setString("STRING_CONFIGURATION_VERSION", version); }
    public long getDauUpdateTime() { return getLong("LONG_DAU_UPDATE_TIME", 0L); }
    public void setDauUpdateTime(long time) { setLong("LONG_DAU_UPDATE_TIME", time); }
    /**
     * Defaults to "on" until the configuration stores another value.
     */
    public String getGoogleAnalyticsActivation() { return getString("STRING_GOOGLE_ANALYTICS_ACTIVATION", "on"); }
    public void setGoogleAnalyticsActivation(String activation) { setString("STRING_GOOGLE_ANALYTICS_ACTIVATION", activation); }

    /* on-device translation models: language code -> download time */
    public Map<String, Long> getDownloadTimestamps() {
        // The TypeToken keeps the Map<String, Long> type at runtime so Gson parses the values as
        // Long; an unset key gives a new empty map that is not stored.
        Map<String, Long> map = new Gson().fromJson(getString("STRING_DOWNLOAD_TIMESTAMPS", null), new TypeToken<Map<String, Long>>() {}.getType());
        return map != null ? map : new HashMap<>();
    }
    /**
     * The whole map is rewritten, so a caller must read it, change it and save it back to keep the
     * other entries.
     */
    public void saveDownloadTimestamps(Map<String, Long> timestamps) { setString("STRING_DOWNLOAD_TIMESTAMPS", new Gson().toJson(timestamps)); }
}
