package com.obdevan.keyboard.keyboard.data;

import android.content.Context;
import android.util.SparseBooleanArray;

/**
 * The Korean keyboards: for each, its keyboard id (KeyboardSet), raw keymap, the layout id stored
 * in the preferences, the IME id the settings use and the name shown for it.
 */
public class KeyboardIdMapper {
    /** Space key kinds a skin theme can draw its own space for (KbdThemeStyle.applySpaceArray). */
    public static final int SPACE_BIG_BUTTON = 0;
    public static final int SPACE_BIG_BUTTON_CENTER = 1;
    public static final int SPACE_SMALL_BUTTON = 2;

    public final int kbdId;
    public final String layoutName;
    public final String layoutId;
    public final int imeId;
    public final String nameStringId;

    public KeyboardIdMapper(int kbdId, String layoutName, String layoutId, int imeId, String nameStringId) {
        this.kbdId = kbdId;
        this.layoutName = layoutName;
        this.layoutId = layoutId;
        this.imeId = imeId;
        this.nameStringId = nameStringId;
    }

    public static final KeyboardIdMapper[] korKeyboardLayoutData = {
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_CHONJIYIN, "libkbd_keymap_chonjiyin_ko", "chonjiyin", 0, "libkbd_korean_ime_chonjiyin"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_SMART_CHONJIYIN, "libkbd_keymap_smartchonjiyin_ko", "smartchonjiyin", 1, "libkbd_korean_ime_smart_chonjiyin"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_NARAGUL, "libkbd_keymap_naragul_ko", "naragul", 2, "libkbd_korean_ime_naragul"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_SKY, "libkbd_keymap_sky_ko", "sky", 3, "libkbd_korean_ime_sky"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_QWERTY, "libkbd_keymap_qwerty_ko", "qwerty", 4, "libkbd_korean_ime_qwerty"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_SINGLEVOWEL, "libkbd_keymap_singlevowel_ko", "singlevowel", 5, "libkbd_korean_ime_singlevowel"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_CHONJIYIN_CENTER, "libkbd_keymap_chonjiyin_center_ko", "chonjiyin_center", 6, "libkbd_korean_ime_chonjiyin_center"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_CHONJIYIN_PLUS, "libkbd_keymap_chonjiyin_plus_ko", "chonjiyin_plus", 7, "libkbd_korean_ime_chonjiyin_plus"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_NARAGUL_CENTER, "libkbd_keymap_naragul_center_ko", "naragul_center", 8, "libkbd_korean_ime_naragul_center"),
            new KeyboardIdMapper(KeyboardSet.KBD_ID_KOREAN_SKY_CENTER, "libkbd_keymap_sky_center_ko", "sky_center", 9, "libkbd_korean_ime_sky_center"),
    };

    /** The rows of the Korean keyboard picker: row view ids, pictures, names and IME ids, in order. */
    public static final int[] KOR_IME_ID = {0, 6, 7, 1, 4, 5, 2, 8, 3, 9};
    public static final String[] ITEM_VIEW_ID_NAMES = {"item_1", "item_2", "item_3", "item_4", "item_5", "item_6", "item_7", "item_8", "item_9", "item_10"};
    public static final String[] ITEM_IMAGE_ID_NAMES = {
            "libkbd_install_keyboard_type1", "libkbd_install_keyboard_type2", "libkbd_install_keyboard_type3",
            "libkbd_install_keyboard_type4", "libkbd_install_keyboard_type5", "libkbd_install_keyboard_type6",
            "libkbd_install_keyboard_type9", "libkbd_install_keyboard_type10", "libkbd_install_keyboard_type11",
            "libkbd_install_keyboard_type12"};
    public static final String[] ITEM_LABEL_ID_NAMES = {
            "libkbd_korean_ime_chonjiyin", "libkbd_korean_ime_chonjiyin_center", "libkbd_korean_ime_chonjiyin_plus",
            "libkbd_korean_ime_smart_chonjiyin", "libkbd_korean_ime_qwerty", "libkbd_korean_ime_singlevowel",
            "libkbd_korean_ime_naragul", "libkbd_korean_ime_naragul_center", "libkbd_korean_ime_sky",
            "libkbd_korean_ime_sky_center"};

    public static KeyboardIdMapper findByKbdId(int kbdId) {
        for (KeyboardIdMapper data : korKeyboardLayoutData) {
            if (data.kbdId == kbdId) return data;
        }
        return null;
    }

    /** The keyboard id of an IME id, or defaultKbdId for an unknown one. */
    public static int getKeyboardIdByImeId(int imeId, int defaultKbdId) {
        for (KeyboardIdMapper data : korKeyboardLayoutData) {
            if (data.imeId == imeId) return data.kbdId;
        }
        return defaultKbdId;
    }

    /** The name (a string resource's name) of an IME id, null for an unknown one. */
    public static String getKeyboardNameStringIdByImeId(int imeId) {
        for (KeyboardIdMapper data : korKeyboardLayoutData) {
            if (data.imeId == imeId) return data.nameStringId;
        }
        return null;
    }

    public static KeyboardDrawer createKeyboardWrapper(Context context, Keyboard kbd, int kbdId) {
        return new KeyboardDrawer(context, kbd, kbdId);
    }

    /** The 3x4 pads (all but two-set QWERTY and single vowel) are too wide in landscape. */
    public static boolean isNeedExtraHorizontalPaddingWhenLandscape(int kbdId) {
        return findByKbdId(kbdId) != null && kbdId != KeyboardSet.KBD_ID_KOREAN_QWERTY && kbdId != KeyboardSet.KBD_ID_KOREAN_SINGLEVOWEL;
    }

    public static boolean isNeedExtraLongPressPaddingWhenLandscape(int kbdId) {
        return isNeedExtraHorizontalPaddingWhenLandscape(kbdId);
    }

    /** The 3x4 pads keep their keys together in landscape: no gap in the middle. */
    public static boolean isUnSupportCentralPaddingWhenLandscape(int kbdId) {
        return isNeedExtraHorizontalPaddingWhenLandscape(kbdId);
    }

    /** The kind of space key a keyboard has. */
    public static int getSpaceButtonType(int kbdId) {
        if (kbdId == KeyboardSet.KBD_ID_KOREAN_CHONJIYIN_CENTER || kbdId == KeyboardSet.KBD_ID_KOREAN_NARAGUL_CENTER
                || kbdId == KeyboardSet.KBD_ID_KOREAN_SKY_CENTER) {
            return SPACE_BIG_BUTTON_CENTER;
        }
        return isNeedExtraHorizontalPaddingWhenLandscape(kbdId) ? SPACE_BIG_BUTTON : SPACE_SMALL_BUTTON;
    }

    /**
     * Whether the keyboard keeps the default space key: the theme does not draw its own space for
     * this kind of space key.
     */
    public static boolean isDefaultSpaceKeyboard(int kbdId, SparseBooleanArray applySpaceArray) {
        return applySpaceArray == null || !applySpaceArray.get(getSpaceButtonType(kbdId), false);
    }
}
