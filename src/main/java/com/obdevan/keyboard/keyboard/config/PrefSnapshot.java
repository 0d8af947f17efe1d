/*
 * Holds an in-memory copy of selected keyboard preferences in three maps split by type.
 * updateSnapShot clears all three maps and then copies only the listed keys that PrefUtil
 * currently contains, so a missing preference stays missing instead of taking a default. The
 * getters return null for keys not in the snapshot, which lets callers tell "not stored" apart
 * from a stored value. The setters change only this copy and never PrefUtil.
 */
package com.obdevan.keyboard.keyboard.config;

import com.obdevan.keyboard.util.CommonUtil;

import java.util.HashMap;

public class PrefSnapshot {

    private static final String[] KEY_FOR_STRING = new String[]{
            "libkbd_option_keyboard_language",
            "CUSTOM_KEY_000000d9",
            "CUSTOM_KEY_00000038",
            "CUSTOM_KEY_000000d0",
            "libkbd_option_keyboard_kind",
            "libkbd_KEY_MORE_SYMBOL_V3"
    };

    /**
     * Pairs a boolean preference key with the default value that updateSnapShot passes to
     * PrefUtil.getBoolean.
     */
    public static class BooleanKeyValue {
        public final String key;
        public final boolean defValue;

        public BooleanKeyValue(String key, boolean defValue) {
            this.key = key;
            this.defValue = defValue;
        }
    }

    /**
     * The prediction default is computed once when the class loads. It is true exactly when
     * CommonUtil.isKoreanLocale returned false at that moment.
     */
    private static final BooleanKeyValue[] KEY_FOR_BOOLEAN = new BooleanKeyValue[]{
            new BooleanKeyValue("KEY_ENABLE_3_4_NUMBER_KEY", true),
            new BooleanKeyValue("KEY_INAPP_FULL", false),
            new BooleanKeyValue("libkbd_option_enable_prediction", !CommonUtil.isKoreanLocale()),
            new BooleanKeyValue("libkbd_option_enable_header_menu", true)};

    private static final String[] KEY_FOR_INT = new String[]{
            "KEY_KBD_SIZE_DEFAULT",
            "libkbd_option_keyboard_size",
            "KEY_KBD_SIZE_LANDSCAPE",
            "libkbd_option_keyboard_size_V2",
            "KEY_KBD_SIZE_LANDSCAPE_V2"
    };

    /**
     * None of the three maps is synchronized. Concurrent updateSnapShot and get or set calls need
     * outside locking.
     */
    private HashMap<String, String> stringMap = new HashMap<>();
    private HashMap<String, Boolean> booleanMap = new HashMap<>();
    private HashMap<String, Integer> intMap = new HashMap<>();

    /**
     * Example: if PrefUtil contains only "KEY_INAPP_FULL", booleanMap afterwards holds just that
     * key, and stringMap and intMap are empty. Values set earlier through the setters are
     * discarded.
     */
    public void updateSnapShot(PrefUtil pref) {
        stringMap.clear();
        booleanMap.clear();
        intMap.clear();
        String key;
        for (int i = 0; i < KEY_FOR_STRING.length; i++) {
            key = KEY_FOR_STRING[i];
            if (pref.containsKey(key)) {
                stringMap.put(key, pref.getString(key, null));
            }
        }
        for (int i = 0; i < KEY_FOR_BOOLEAN.length; i++) {
            key = KEY_FOR_BOOLEAN[i].key;
            if (pref.containsKey(key)) {
                booleanMap.put(key, pref.getBoolean(key, KEY_FOR_BOOLEAN[i].defValue));
            }
        }
        for (int i = 0; i < KEY_FOR_INT.length; i++) {
            key = KEY_FOR_INT[i];
            if (pref.containsKey(key)) {
                // The fallback of 0 applies only inside getInt; it is used only for keys that were
                // confirmed present.
                intMap.put(key, pref.getInt(key, 0));
            }
        }
    }

    /**
     * Returns null both when the key is absent and when the stored value is null.
     */
    public String getString(String key) {
        if (containsStringKey(key))
            return stringMap.get(key);

        return null;
    }

    /**
     * Accepts any key, not only those in KEY_FOR_STRING, but the next updateSnapShot drops
     * unlisted keys.
     */
    public void setString(String key, String value) {
        if (containsStringKey(key)) {
            stringMap.remove(key);
        }
        stringMap.put(key, value);
    }

    /**
     * Returns a boxed Boolean that is null when the key is absent. A caller must check for null
     * before unboxing it, or it gets a NullPointerException.
     */
    public Boolean getBoolean(String key) {
        if (booleanMap.containsKey(key)) {
            return booleanMap.get(key);
        }
        return null;
    }

    public void setBoolean(String key, boolean value) {
        if (containsBooleanKey(key)) {
            booleanMap.remove(key);
        }
        booleanMap.put(key, value);
    }

    public Integer getInt(String key) {
        if (intMap.containsKey(key)) {
            return intMap.get(key);
        }
        return null;
    }

    public void setInt(String key, int value) {
        if (containsIntKey(key)) {
            intMap.remove(key);
        }
        intMap.put(key, value);
    }

    public boolean containsBooleanKey(String key) {
        return booleanMap.containsKey(key);
    }

    public boolean containsStringKey(String key) {
        return stringMap.containsKey(key);
    }

    public boolean containsIntKey(String key) {
        return intMap.containsKey(key);
    }
}
