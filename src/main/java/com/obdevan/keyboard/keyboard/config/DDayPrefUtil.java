/*
 * Reads keyboard options from the app's default SharedPreferences through one process-wide
 * instance, and declares the preference key strings and the integer codes that stored values map
 * to. The typed getters supply defaults and turn raw stored values into usable ones: they clamp
 * the size level, scale percentages to fractions between 0 and 1, and map stored name strings to
 * array indices. Only the multitap delay is cached in a field, and updateMultitapDelay reloads it
 * from preferences.
 */
package com.obdevan.keyboard.keyboard.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.util.VibratorManager;

public class DDayPrefUtil {

    public static DDayPrefUtil instance = null;
    /**
     * Zero means the delay has not been loaded yet.
     */
    public long multitapDelayCache = 0;
    public Context context;

    /**
     * Builds the instance on the first call from the application context, so the singleton does
     * not retain an Activity. Contexts passed on later calls are ignored.
     */
    public static DDayPrefUtil getInstance(Context context) {
        if(instance == null){
            instance = new DDayPrefUtil(context.getApplicationContext());
        }
        return instance;
    }

    public DDayPrefUtil(Context context) {
        this.context = context;
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public synchronized long getLong(String key, long defaultValue) {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            return pref.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public synchronized int getInt(String key, int defaultValue) {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            return pref.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            return pref.getString(key, defaultValue);
        }
        return defaultValue;
    }

    // 멀티탭 딜레이
    public static final String KEY_MULTITAP_DELAY = "ddkbd_option_multitap_delay";
    public long getMultitapDelay() {
        // A stored delay of 0 also leaves the field at 0, so that value is read from preferences
        // again on every call.
        if(multitapDelayCache == 0) {
            multitapDelayCache = updateMultitapDelay();
        }
        return multitapDelayCache;
    }

    /**
     * Reads the stored int delay, defaulting to 5, widens it to long, caches it and returns it.
     */
    public long updateMultitapDelay() {
        SharedPreferences pref = getPreferences();
        multitapDelayCache = pref.getInt(DDayPrefUtil.KEY_MULTITAP_DELAY, 5);
        return multitapDelayCache;
    }

    // 키보드 사이즈
    public static final String KEY_KBD_SIZE = "ddkbd_option_keyboard_size";
    public static final String KEY_KBD_OPACITY = "ddkbd_option_keyboard_opacity";
    public static final String KEY_ENABLE_FULLSCREEN = "ddkbd_option_enable_fullscreen";
    public static final String KEY_FIRST_KEYWORD_LOG_SAVE = "ddkbd_first_keyword_save_time";
    public static final String KEY_KEYBOARD_SET_EVENT_PUSH = "ddkbd_option_set_event_push";
    public static final String KEY_KEYBOARD_SET_EVENT_POPUPDENY_DATE = "ddkbd_option_set_event_popupdeny_date";
    /**
     * Clamps the stored level to 0..9, with a default of 3. A stored 12 yields 9 and a stored -2
     * yields 0.
     */
    public int getKeyboardSizeLevel() {
        int ret = getInt(DDayPrefUtil.KEY_KBD_SIZE, 3);
        if (ret < 0) {
            ret = 0;
        } else if (ret > 9) {
            ret = 9;
        }
        return ret;
    }

    public int getKeyboardOpacity() {
        SharedPreferences pref = getPreferences();
        // When nothing is stored, the default comes from KeyboardConfig for this context.
        return pref.getInt(DDayPrefUtil.KEY_KBD_OPACITY, KeyboardConfig.getDefaultKeyOpacity(context));
    }

    // 진동 정도
    public static final String KEY_ENABLE_VIBRATOR = "ddkbd_option_vibrator_onoff";
    public static final String KEY_VIBRATOR_STRENGTH = "ddkbd_option_vibrator_strength";
    public float getVibratorStrength() {
        // The strength is stored as a percentage. The cast to float runs before the division, so
        // 80 becomes 0.8f rather than being truncated to 0.
        return ((float) (this.getInt(DDayPrefUtil.KEY_VIBRATOR_STRENGTH, VibratorManager.getDefaultVibrationValue()))) / 100;
    }

    // 자동 대문자
    public static final String KEY_AUTO_CAP = "ddkbd_option_enable_autocap";

    // 더블 탭 구두점
    public static final String KEY_AUTO_PERIOD = "ddkbd_option_enable_autoperiod";

    // keytone
    public static final String KEY_ENABLE_SOUND = "ddkbd_option_sound_onoff";
    public static final String KEY_SOUND_VOLUMN = "ddkbd_option_sound_volumn";
    public static final String KEY_SOUND_TYPE = "ddkbd_option_sound_kind";
    /**
     * Positions in this array are the values getKeytoneType(String) returns, so reordering it
     * changes which sound each index means.
     */
    public static String[] soundNames = {"kbd_sound_1", "kbd_sound_2", "kbd_sound_3",};
    public float getKeyToneVolume() {
        // Same percent-to-fraction scaling. The default of 50 gives 0.5f.
        return (float) this.getInt(DDayPrefUtil.KEY_SOUND_VOLUMN, 50) / 100;
    }

    // 버블
    public static final String KEY_ENABLE_BUBBLE = "ddkbd_option_enable_bubble";

    // 키보드 종류
    public static final String KEY_KOREAN_IME = "ddkbd_option_keyboard_kind";
    public static final String KEY_ENABLE_ADJUST_JAEUM_CONFLICT = "ddkbd_option_enable_fix_consonant_conflict";

    // 키보드 종류 밸류
    public static final int VAL_KOREAN_IME_NONE = -1;
    public static final int VAL_KOREAN_IME_CHONJIYIN = 0;
    public static final int VAL_KOREAN_IME_QWERTY = 1;
    public static final int VAL_KOREAN_IME_SINGLEVOWEL = 2;
    public static final int VAL_KOREAN_IME_NARAGUL = 3;

    public static final String KEY_DEF_THEME_DESC = "ddkbd_option_theme_desc";

    public static final int KEYBOARD_POINT_DEFAULT = 1;

    /**
     * When an option was never set, vibration, the bubble and consonant-conflict fixing default to
     * on, while auto-cap, the double-tap period and the key tone default to off.
     */
    public boolean isVibratorEnabled() {
        return getPreferences().getBoolean(KEY_ENABLE_VIBRATOR, true);
    }

    public boolean isBubbleEnabled() {
        return getPreferences().getBoolean(KEY_ENABLE_BUBBLE, true);
    }

    public boolean isAutocapEnabled() {
        return getPreferences().getBoolean(KEY_AUTO_CAP, false);
    }

    public boolean isAutoPuncEnabled() {
        return getPreferences().getBoolean(KEY_AUTO_PERIOD, false);
    }

    public boolean isKeytoneEnabled() {
        return getPreferences().getBoolean(KEY_ENABLE_SOUND, false);
    }

    public boolean isAutoAdjustJaeumConfilict() {
        return getPreferences().getBoolean(KEY_ENABLE_ADJUST_JAEUM_CONFLICT, true);
    }

    public String getRecentEmojiString() {
        // Returns null when no recent emoji string has been saved.
        return getString("ddkbd_option_keyboard_recentemoji", null);
    }

    public String getKeytoneType() {
        return getPreferences().getString(KEY_SOUND_TYPE, null);
    }

    /**
     * A null name falls back to the stored key tone type. The method returns that name's index in
     * soundNames, so "kbd_sound_3" gives 2. An unknown name, or no stored name at all, gives 0,
     * the same index as the first sound.
     */
    public int getKeytoneType(String name) {
        if (name == null) {
            name = getKeytoneType();
        }

        if (name != null && soundNames != null && soundNames.length > 0) {
            for (int i = 0; i < soundNames.length; i++) {
                if (soundNames[i].equals(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Maps the stored layout id to its index, matching the VAL_KOREAN_IME_* codes. For example,
     * "ko.naragul" gives 3, which is VAL_KOREAN_IME_NARAGUL. A missing or unrecognised id gives
     * -1, which is VAL_KOREAN_IME_NONE.
     */
    public int getKoreanImeId(){
        String[] ids = {
                "ko.chonjiyin", "ko.qwerty", "ko.singlevowel", "ko.naragul"
        };
        String id = getPreferences().getString(DDayPrefUtil.KEY_KOREAN_IME, null);
        for(int i = 0; i < ids.length; i++){
            if(ids[i].equals(id)) return i;
        }
        return -1;
    }
}
