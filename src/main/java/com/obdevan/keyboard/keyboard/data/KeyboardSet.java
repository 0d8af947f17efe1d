/*
 * Maps integer keyboard ids to language codes, raw JSON keymap resource names, input automata and
 * drawer classes, and builds and caches the resulting KeyboardDrawer objects. getKeyboard looks up
 * an id's keymap name in keyboardLayoutMap, opens the raw resource and parses it with Gson through
 * parseKeyboard. Parsing then calls loadKeyboardWithLongpress, which resolves an included keymap,
 * turns string key codes into ints and merges long-press lists. createKeyboardWrapper picks the
 * drawer class. Built drawers live in two id-indexed arrays, one for IME use whose drawers also
 * get an automata from createAutomata. AutomataTimerCallback posts a delayed Handler task that
 * reports expired multi-tap input to the IME.
 */
package com.obdevan.keyboard.keyboard.data;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.text.TextUtils;

import com.obdevan.fineadkeyboardsdk.StringIds;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.automata.Automata;
import com.obdevan.keyboard.keyboard.automata.AutomataOutput;
import com.obdevan.keyboard.keyboard.automata.AutomataResult;
import com.obdevan.keyboard.keyboard.automata.AutomataPinyin;
import com.obdevan.keyboard.keyboard.automata.ChonjiyinAutomata;
import com.obdevan.keyboard.keyboard.automata.ChonjiyinPlusAutomata;
import com.obdevan.keyboard.keyboard.automata.ChonjiyinVariantAutomata;
import com.obdevan.keyboard.keyboard.automata.CangjieAutomata;
import com.obdevan.keyboard.keyboard.automata.DanmoumAutomata;
import com.obdevan.keyboard.keyboard.automata.KoreanQwertyAutomata;
import com.obdevan.keyboard.keyboard.automata.LatinAutomata;
import com.obdevan.keyboard.keyboard.automata.NaragulAutomata;
import com.obdevan.keyboard.keyboard.automata.SkyAutomata;
import com.obdevan.keyboard.keyboard.automata.VietnameseAutomata;
import com.obdevan.keyboard.keyboard.automata.ZhuyinAutomata;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.StringUtil;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class KeyboardSet {
    public Context appContext;
    /**
     * Indexed directly by keyboard id, so its length of 69 is the highest id (68) plus one. A new
     * id must grow this array, the one below and both arrays in clearCachingKeyboardSet, or
     * getKeyboard throws ArrayIndexOutOfBoundsException before its try block. Drawers stored here
     * get an automata attached by getKeyboard.
     */
    public KeyboardDrawer[] imeKeyboardCache = new KeyboardDrawer[69]; // For ime service events.
    /**
     * Same indexing and size rule as imeKeyboardCache. Drawers built through this array get no
     * automata unless the same drawer is later requested for IME use.
     */
    public KeyboardDrawer[] keyboardCache = new KeyboardDrawer[69]; // For non-IME use.

    /**
     * Ids run contiguously from 0 to 68 and double as cache indices. isNeedUserCommaKey also
     * relies on 43..66 being exactly the URL and email variants of the global keyboards.
     */
    public static final int KBD_ID_KOREAN_CHONJIYIN = 0;
    public static final int KBD_ID_KOREAN_SMART_CHONJIYIN = 1;
    public static final int KBD_ID_KOREAN_QWERTY = 2;
    public static final int KBD_ID_KOREAN_SINGLEVOWEL = 3;
    public static final int KBD_ID_KOREAN_NARAGUL = 4;
    public static final int KBD_ID_KOREAN_SKY = 5;
    public static final int KBD_ID_ENGLISH_NORMAL = 6;
    public static final int KBD_ID_ENGLISH_URL = 7;
    public static final int KBD_ID_ENGLISH_EMAIL = 8;
    public static final int KBD_ID_ABC_NORMAL = 9;
    public static final int KBD_ID_ABC_URL = 10;
    public static final int KBD_ID_ABC_EMAIL = 11;
    public static final int KBD_ID_NUMBER = 12;
    public static final int KBD_ID_PHONEPAD = 13;
    public static final int KBD_ID_EMOJI = 14;
    public static final int KBD_ID_NUMBER_NARAGUL = 15;
    public static final int KBD_ID_SYMBOL_V2 = 16;
    public static final int KBD_ID_KOREAN_CHONJIYIN_CENTER = 17;
    public static final int KBD_ID_KOREAN_CHONJIYIN_PLUS = 18;
    public static final int KBD_ID_KOREAN_NARAGUL_CENTER = 19;
    public static final int KBD_ID_KOREAN_SKY_CENTER = 20;
    public static final int KBD_ID_NUMBER_NARAGUL_CENTER = 21;
    public static final int KBD_ID_SYMBOL_V2_FOR_CENTER = 22;
    public static final int KBD_ID_NUMBER_CHONJIYIN_CENTER = 23;
    public static final int KBD_ID_CHINESE_SIMPLIFIED_PINYIN = 24;
    public static final int KBD_ID_CHINESE_TRADITIONAL_ZHUYIN = 25;
    public static final int KBD_ID_CHINESE_TRADITIONAL_CANGJIE = 26;
    public static final int KBD_ID_INDONESIAN_QWERTY = 27;
    public static final int KBD_ID_RUSSIAN = 28;
    public static final int KBD_ID_MALAYSIAN_QWERTY = 29;
    public static final int KBD_ID_FRENCH_QWERTY = 30;
    public static final int KBD_ID_SPANISH_QWERTY = 31;
    public static final int KBD_ID_ITALIAN_QWERTY = 32;
    public static final int KBD_ID_GERMANY_QWERTZ = 33;
    public static final int KBD_ID_GERMANY_QWERTZ_EX = 34;
    public static final int KBD_ID_PORTUGUESE_PT_QWERTY = 35;
    public static final int KBD_ID_PORTUGUESE_BR_QWERTY = 36;
    public static final int KBD_ID_TURKISH_QWERTY = 37;
    public static final int KBD_ID_ARABIC_QWERTY = 38;
    public static final int KBD_ID_VIETNAMESE_TELEX = 39;
    public static final int KBD_ID_VIETNAMESE_VNI = 40;
    public static final int KBD_ID_SYMBOL_V3 = 41;
    public static final int KBD_ID_SYMBOL_V3_FOR_CENTER = 42;
    public static final int KBD_ID_FRENCH_QWERTY_URL = 43;
    public static final int KBD_ID_FRENCH_QWERTY_EMAIL = 44;
    public static final int KBD_ID_INDONESIAN_QWERTY_URL = 45;
    public static final int KBD_ID_INDONESIAN_QWERTY_EMAIL = 46;
    public static final int KBD_ID_MALAYSIAN_QWERTY_URL = 47;
    public static final int KBD_ID_MALAYSIAN_QWERTY_EMAIL = 48;
    public static final int KBD_ID_SPANISH_QWERTY_URL = 49;
    public static final int KBD_ID_SPANISH_QWERTY_EMAIL = 50;
    public static final int KBD_ID_ITALIAN_QWERTY_URL = 51;
    public static final int KBD_ID_ITALIAN_QWERTY_EMAIL = 52;
    public static final int KBD_ID_GERMANY_QWERTZ_URL = 53;
    public static final int KBD_ID_GERMANY_QWERTZ_EMAIL = 54;
    public static final int KBD_ID_GERMANY_QWERTZ_EX_URL = 55;
    public static final int KBD_ID_GERMANY_QWERTZ_EX_EMAIL = 56;
    public static final int KBD_ID_PORTUGUESE_PT_QWERTY_URL = 57;
    public static final int KBD_ID_PORTUGUESE_PT_QWERTY_EMAIL = 58;
    public static final int KBD_ID_TURKISH_QWERTY_URL = 59;
    public static final int KBD_ID_TURKISH_QWERTY_EMAIL = 60;
    public static final int KBD_ID_VIETNAMESE_TELEX_URL = 61;
    public static final int KBD_ID_VIETNAMESE_TELEX_EMAIL = 62;
    public static final int KBD_ID_VIETNAMESE_VNI_URL = 63;
    public static final int KBD_ID_VIETNAMESE_VNI_EMAIL = 64;
    public static final int KBD_ID_PORTUGUESE_BR_QWERTY_URL = 65;
    public static final int KBD_ID_PORTUGUESE_BR_QWERTY_EMAIL = 66;
    public static final int KBD_ID_SYMBOL_LAYOUT_V2_FOR_CHONJIYIN = 67;
    public static final int KBD_ID_SYMBOL_LAYOUT_V2_FOR_QWERTY = 68;

    /**
     * Maps each global keyboard id to a lowercase language_region code. Membership in this map
     * alone decides isGlobalKeyboard. Korean, English, number, symbol and emoji ids are absent, so
     * getLanguageCode handles Korean and English first. Russian and Arabic have only their base id
     * here, with no URL or email variant.
     */
    public static final HashMap<Integer, String> GLOBAL_KEYBOARD_ID_LANG_MAP = new HashMap<>();
    static {
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_CHINESE_SIMPLIFIED_PINYIN, "zh_cn");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_CHINESE_TRADITIONAL_ZHUYIN, "zh_tw");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_CHINESE_TRADITIONAL_CANGJIE, "zh_tw");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_INDONESIAN_QWERTY, "id_id");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_INDONESIAN_QWERTY_URL, "id_id");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_INDONESIAN_QWERTY_EMAIL, "id_id");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_RUSSIAN, "ru_ru");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_MALAYSIAN_QWERTY, "ms_my");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_MALAYSIAN_QWERTY_URL, "ms_my");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_MALAYSIAN_QWERTY_EMAIL, "ms_my");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_FRENCH_QWERTY, "fr_fr");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_FRENCH_QWERTY_URL, "fr_fr");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_FRENCH_QWERTY_EMAIL, "fr_fr");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_SPANISH_QWERTY, "es_es");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_SPANISH_QWERTY_URL, "es_es");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_SPANISH_QWERTY_EMAIL, "es_es");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_ITALIAN_QWERTY, "it_it");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_ITALIAN_QWERTY_URL, "it_it");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_ITALIAN_QWERTY_EMAIL, "it_it");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_GERMANY_QWERTZ, "de_de");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_GERMANY_QWERTZ_URL, "de_de");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_GERMANY_QWERTZ_EMAIL, "de_de");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_GERMANY_QWERTZ_EX, "de_de");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_GERMANY_QWERTZ_EX_URL, "de_de");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_GERMANY_QWERTZ_EX_EMAIL, "de_de");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_PORTUGUESE_PT_QWERTY, "pt_pt");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_PORTUGUESE_PT_QWERTY_URL, "pt_pt");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_PORTUGUESE_PT_QWERTY_EMAIL, "pt_pt");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_PORTUGUESE_BR_QWERTY, "pt_br");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_PORTUGUESE_BR_QWERTY_URL, "pt_br");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_PORTUGUESE_BR_QWERTY_EMAIL, "pt_br");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_TURKISH_QWERTY, "tr_tr");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_TURKISH_QWERTY_URL, "tr_tr");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_TURKISH_QWERTY_EMAIL, "tr_tr");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_ARABIC_QWERTY, "ar_ae");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_VIETNAMESE_TELEX, "vi_vn");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_VIETNAMESE_TELEX_URL, "vi_vn");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_VIETNAMESE_TELEX_EMAIL, "vi_vn");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_VIETNAMESE_VNI, "vi_vn");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_VIETNAMESE_VNI_URL, "vi_vn");
        GLOBAL_KEYBOARD_ID_LANG_MAP.put(KBD_ID_VIETNAMESE_VNI_EMAIL, "vi_vn");
    }

    /**
     * Every id here makes isEnglishKeyboard true, which gives the language code "en_us" and a
     * LatinAutomata in createAutomata.
     */
    public static final int[] englishKeyboardIds = {
            KBD_ID_ENGLISH_NORMAL,
            KBD_ID_ENGLISH_URL,
            KBD_ID_ENGLISH_EMAIL,
            KBD_ID_ABC_NORMAL,
            KBD_ID_ABC_URL,
            KBD_ID_ABC_EMAIL
    };

    public static final int[] centerAlignedKeyboardIds = {
            KBD_ID_KOREAN_SKY_CENTER,
            KBD_ID_KOREAN_NARAGUL_CENTER,
            KBD_ID_KOREAN_CHONJIYIN_CENTER,
            KBD_ID_NUMBER_NARAGUL_CENTER,
            KBD_ID_NUMBER_CHONJIYIN_CENTER,
            KBD_ID_SYMBOL_V2_FOR_CENTER,
            KBD_ID_SYMBOL_V3_FOR_CENTER
    };

    /**
     * Keyboard id to raw resource name. getKeyboard builds a drawer only for ids present here, so
     * an id missing from this map always yields null from getKeyboard.
     */
    public static final HashMap<Integer, String> keyboardLayoutMap = new HashMap<>();
    static {
        initKeyboardLayoutMap();
    }

    /**
     * Clears the map and refills it, first with the Korean entries from KeyboardIdMapper and then
     * with the fixed names below. A fixed put for an id that the Korean data also uses would
     * overwrite the Korean entry. Several ids share one keymap; Indonesian and Malaysian, for
     * example, reuse the English qwerty keymaps for their normal, URL and email forms. The map is
     * static, so a rerun from clearCachingKeyboardSet affects every instance.
     */
    public static void initKeyboardLayoutMap() {
        keyboardLayoutMap.clear();

        for (KeyboardIdMapper map : KeyboardIdMapper.korKeyboardLayoutData)
            keyboardLayoutMap.put(map.kbdId, map.layoutName);

        keyboardLayoutMap.put(KBD_ID_ENGLISH_NORMAL, "libkbd_keymap_qwerty_eng");
        keyboardLayoutMap.put(KBD_ID_ENGLISH_URL, "libkbd_keymap_qwerty_eng_uri");
        keyboardLayoutMap.put(KBD_ID_ENGLISH_EMAIL, "libkbd_keymap_qwerty_eng_email");
        keyboardLayoutMap.put(KBD_ID_ABC_NORMAL, "libkbd_keymap_abc_eng");
        keyboardLayoutMap.put(KBD_ID_ABC_URL, "libkbd_keymap_abc_eng_uri");
        keyboardLayoutMap.put(KBD_ID_ABC_EMAIL, "libkbd_keymap_abc_eng_email");
        keyboardLayoutMap.put(KBD_ID_NUMBER, "libkbd_keymap_numberpad");
        keyboardLayoutMap.put(KBD_ID_PHONEPAD, "libkbd_keymap_phonepad");
        keyboardLayoutMap.put(KBD_ID_EMOJI, "libkbd_keymap_emoji");
        keyboardLayoutMap.put(KBD_ID_NUMBER_NARAGUL, "libkbd_keymap_numberpad_naragul");
        keyboardLayoutMap.put(KBD_ID_NUMBER_NARAGUL_CENTER, "libkbd_keymap_numberpad_naragul_center");
        keyboardLayoutMap.put(KBD_ID_NUMBER_CHONJIYIN_CENTER, "libkbd_keymap_numberpad_chonjiyin_center");
        keyboardLayoutMap.put(KBD_ID_SYMBOL_V2, "libkbd_keymap_symbol_v2");
        keyboardLayoutMap.put(KBD_ID_SYMBOL_V2_FOR_CENTER, "libkbd_keymap_symbol_v2_for_center");
        keyboardLayoutMap.put(KBD_ID_CHINESE_SIMPLIFIED_PINYIN, "libkbd_keymap_zh_cn_pinyin");
        keyboardLayoutMap.put(KBD_ID_CHINESE_TRADITIONAL_ZHUYIN, "libkbd_keymap_zh_tw_zhuyin");
        keyboardLayoutMap.put(KBD_ID_CHINESE_TRADITIONAL_CANGJIE, "libkbd_keymap_zh_tw_cangjie");
        keyboardLayoutMap.put(KBD_ID_INDONESIAN_QWERTY, "libkbd_keymap_qwerty_eng");
        keyboardLayoutMap.put(KBD_ID_RUSSIAN, "libkbd_keymap_ru_ru");
        keyboardLayoutMap.put(KBD_ID_MALAYSIAN_QWERTY, "libkbd_keymap_qwerty_eng");
        keyboardLayoutMap.put(KBD_ID_FRENCH_QWERTY, "libkbd_keymap_azerty_fr");
        keyboardLayoutMap.put(KBD_ID_SPANISH_QWERTY, "libkbd_keymap_qwerty_es");
        keyboardLayoutMap.put(KBD_ID_ITALIAN_QWERTY, "libkbd_keymap_qwerty_it");
        keyboardLayoutMap.put(KBD_ID_GERMANY_QWERTZ, "libkbd_keymap_qwertz_de");
        keyboardLayoutMap.put(KBD_ID_GERMANY_QWERTZ_EX, "libkbd_keymap_qwertz_ex_de");
        keyboardLayoutMap.put(KBD_ID_PORTUGUESE_PT_QWERTY, "libkbd_keymap_qwerty_pt_pt");
        keyboardLayoutMap.put(KBD_ID_PORTUGUESE_BR_QWERTY, "libkbd_keymap_qwerty_pt_br");
        keyboardLayoutMap.put(KBD_ID_TURKISH_QWERTY, "libkbd_keymap_qwerty_tr");
        keyboardLayoutMap.put(KBD_ID_ARABIC_QWERTY, "libkbd_keymap_qwerty_ar");
        keyboardLayoutMap.put(KBD_ID_VIETNAMESE_TELEX, "libkbd_keymap_qwerty_vi");
        keyboardLayoutMap.put(KBD_ID_VIETNAMESE_VNI, "libkbd_keymap_qwerty_vni_vi");
        keyboardLayoutMap.put(KBD_ID_SYMBOL_V3, "libkbd_keymap_symbol_v3");
        keyboardLayoutMap.put(KBD_ID_SYMBOL_V3_FOR_CENTER, "libkbd_keymap_symbol_v3_for_center");
        keyboardLayoutMap.put(KBD_ID_FRENCH_QWERTY_URL, "libkbd_keymap_azerty_fr_uri");
        keyboardLayoutMap.put(KBD_ID_FRENCH_QWERTY_EMAIL, "libkbd_keymap_azerty_fr_email");
        keyboardLayoutMap.put(KBD_ID_INDONESIAN_QWERTY_URL, "libkbd_keymap_qwerty_eng_uri");
        keyboardLayoutMap.put(KBD_ID_INDONESIAN_QWERTY_EMAIL, "libkbd_keymap_qwerty_eng_email");
        keyboardLayoutMap.put(KBD_ID_MALAYSIAN_QWERTY_URL, "libkbd_keymap_qwerty_eng_uri");
        keyboardLayoutMap.put(KBD_ID_MALAYSIAN_QWERTY_EMAIL, "libkbd_keymap_qwerty_eng_email");
        keyboardLayoutMap.put(KBD_ID_SPANISH_QWERTY_URL, "libkbd_keymap_qwerty_es_uri");
        keyboardLayoutMap.put(KBD_ID_SPANISH_QWERTY_EMAIL, "libkbd_keymap_qwerty_es_email");
        keyboardLayoutMap.put(KBD_ID_ITALIAN_QWERTY_URL, "libkbd_keymap_qwerty_it_uri");
        keyboardLayoutMap.put(KBD_ID_ITALIAN_QWERTY_EMAIL, "libkbd_keymap_qwerty_it_email");
        keyboardLayoutMap.put(KBD_ID_GERMANY_QWERTZ_URL, "libkbd_keymap_qwertz_de_uri");
        keyboardLayoutMap.put(KBD_ID_GERMANY_QWERTZ_EMAIL, "libkbd_keymap_qwertz_de_email");
        keyboardLayoutMap.put(KBD_ID_GERMANY_QWERTZ_EX_URL, "libkbd_keymap_qwertz_ex_de_uri");
        keyboardLayoutMap.put(KBD_ID_GERMANY_QWERTZ_EX_EMAIL, "libkbd_keymap_qwertz_ex_de_email");
        keyboardLayoutMap.put(KBD_ID_PORTUGUESE_PT_QWERTY_URL, "libkbd_keymap_qwerty_pt_pt_uri");
        keyboardLayoutMap.put(KBD_ID_PORTUGUESE_PT_QWERTY_EMAIL, "libkbd_keymap_qwerty_pt_pt_email");
        keyboardLayoutMap.put(KBD_ID_TURKISH_QWERTY_URL, "libkbd_keymap_qwerty_tr_uri");
        keyboardLayoutMap.put(KBD_ID_TURKISH_QWERTY_EMAIL, "libkbd_keymap_qwerty_tr_email");
        keyboardLayoutMap.put(KBD_ID_VIETNAMESE_TELEX_URL, "libkbd_keymap_qwerty_vi_uri");
        keyboardLayoutMap.put(KBD_ID_VIETNAMESE_TELEX_EMAIL, "libkbd_keymap_qwerty_vi_email");
        keyboardLayoutMap.put(KBD_ID_VIETNAMESE_VNI_URL, "libkbd_keymap_qwerty_vni_vi_uri");
        keyboardLayoutMap.put(KBD_ID_VIETNAMESE_VNI_EMAIL, "libkbd_keymap_qwerty_vni_vi_email");
        keyboardLayoutMap.put(KBD_ID_PORTUGUESE_BR_QWERTY_URL, "libkbd_keymap_qwerty_pt_br_uri");
        keyboardLayoutMap.put(KBD_ID_PORTUGUESE_BR_QWERTY_EMAIL, "libkbd_keymap_qwerty_pt_br_email");
        keyboardLayoutMap.put(KBD_ID_SYMBOL_LAYOUT_V2_FOR_CHONJIYIN, "libkbd_keymap_symbol_layout_v2_for_chonjiyin");
        keyboardLayoutMap.put(KBD_ID_SYMBOL_LAYOUT_V2_FOR_QWERTY, "libkbd_keymap_symbol_layout_v2_for_qwerty");
    }

    /**
     * isNeedUserCommaKey returns false for any id in this list. The global URL and email ids are
     * left out because that method rejects them by range before it checks this list.
     */
    public static final int[] commaExcludedKeyboardIds = {
            KBD_ID_KOREAN_CHONJIYIN,
            KBD_ID_KOREAN_NARAGUL,
            KBD_ID_KOREAN_SKY,
            KBD_ID_ENGLISH_URL,
            KBD_ID_ENGLISH_EMAIL,
            KBD_ID_ABC_URL,
            KBD_ID_ABC_EMAIL,
            KBD_ID_NUMBER,
            KBD_ID_PHONEPAD,
            KBD_ID_EMOJI,
            KBD_ID_NUMBER_NARAGUL,
            KBD_ID_KOREAN_CHONJIYIN_CENTER,
            KBD_ID_KOREAN_CHONJIYIN_PLUS,
            KBD_ID_KOREAN_NARAGUL_CENTER,
            KBD_ID_KOREAN_SKY_CENTER,
            KBD_ID_NUMBER_NARAGUL_CENTER,
            KBD_ID_NUMBER_CHONJIYIN_CENTER,
            KBD_ID_SYMBOL_LAYOUT_V2_FOR_CHONJIYIN
    };

    /**
     * Returns a new automata chosen by id, or null for ids with no text automata, such as number
     * pads, phonepad, emoji and symbol keyboards. Only the Korean types built with a timer
     * callback get multi-tap timing; Naragul and Sky do not. For example, id 53 (German URL) falls
     * to the default case, isLatinAutomataKeyboard sees "de_de", and the result is a LatinAutomata
     * with language code "de_de". Each call builds a fresh instance, so callers own what they get.
     */
    public static Automata createAutomata(int kbdId) {
        Automata automata = null;
        String languageCode = getLanguageCode(kbdId);
        switch (kbdId) {
            case KBD_ID_KOREAN_CHONJIYIN:
            case KBD_ID_KOREAN_CHONJIYIN_CENTER:
            {
                automata = new ChonjiyinAutomata();
                // The callback wraps this same automata, so a timer expiry calls back into the
                // automata that started it.
                automata.setTimerCallback(new AutomataTimerCallback(automata));
                break;
            }
            case KBD_ID_KOREAN_NARAGUL:
            case KBD_ID_KOREAN_NARAGUL_CENTER:
            {
                automata = new NaragulAutomata();
                break;
            }
            case KBD_ID_KOREAN_SKY:
            case KBD_ID_KOREAN_SKY_CENTER:
            {
                automata = new SkyAutomata();
                break;
            }
            case KBD_ID_KOREAN_SINGLEVOWEL:
            {
                automata = new DanmoumAutomata();
                automata.setTimerCallback(new AutomataTimerCallback(automata));
                break;
            }
            case KBD_ID_KOREAN_CHONJIYIN_PLUS:
            {
                automata = new ChonjiyinPlusAutomata();
                automata.setTimerCallback(new AutomataTimerCallback(automata));
                break;
            }
            case KBD_ID_CHINESE_SIMPLIFIED_PINYIN:
            {
                automata = new AutomataPinyin();
                break;
            }
            case KBD_ID_CHINESE_TRADITIONAL_ZHUYIN:
            {
                automata = new ZhuyinAutomata();
                break;
            }
            case KBD_ID_CHINESE_TRADITIONAL_CANGJIE:
            {
                automata = new CangjieAutomata();
                break;
            }
            case KBD_ID_KOREAN_QWERTY:
            {
                automata = new KoreanQwertyAutomata();
                automata.setTimerCallback(new AutomataTimerCallback(automata));
                break;
            }
            case KBD_ID_KOREAN_SMART_CHONJIYIN:
            {
                automata = new ChonjiyinVariantAutomata();
                automata.setTimerCallback(new AutomataTimerCallback(automata));
                break;
            }
            case KBD_ID_VIETNAMESE_TELEX:
            case KBD_ID_VIETNAMESE_TELEX_URL:
            case KBD_ID_VIETNAMESE_TELEX_EMAIL:
            {
                // Telex and VNI share one automata class and differ only in the method number, 0
                // for Telex and 1 for VNI; the URL and email variants use the same method as their
                // base id.
                automata = new VietnameseAutomata();
                ((VietnameseAutomata)automata).setMethod(0);
                break;
            }
            case KBD_ID_VIETNAMESE_VNI:
            case KBD_ID_VIETNAMESE_VNI_URL:
            case KBD_ID_VIETNAMESE_VNI_EMAIL:
            {
                automata = new VietnameseAutomata();
                ((VietnameseAutomata)automata).setMethod(1);
                break;
            }
            default:
            {
                if (isLatinAutomataKeyboard(kbdId))
                {
                    automata  = new LatinAutomata();
                }
                break;
            }

        }

        // The language code from getLanguageCode is applied last, and only when an automata was
        // created; the code itself may be null.
        if (automata != null)
            automata.setLanguageCode(languageCode);

        return automata;
    }

    /**
     * Produces the final keyboard in four steps. It takes either the included keymap or the parsed
     * keyboard, converts string key codes to ints, builds the list of long-press entries, and
     * merges each entry's values into the keys whose int code matches. An included keymap is
     * loaded through loadKeyboard, which comes back here for it first. Nested includes are
     * therefore resolved before the outer keyboard's long-press entries are applied.
     */
    public static Keyboard loadKeyboardWithLongpress(Context context, Keyboard keyboard) {
        ResourceLoader res = ResourceLoader.createInstance(context);

        Keyboard baseKBD;
        if (!TextUtils.isEmpty(keyboard.include))
        {
            // Keymap을 include 하는 형태의 키맵일 때 해당 키맵을 합성하고 자신의 리소스 데이터를 병합하여 키맵을 만든다.
            int id = res.raw.get(keyboard.include);
            // An id of 0 means the include name has no raw resource. The case is only logged, and
            // openRawResource below then throws Resources.NotFoundException, which parseKeyboard
            // rethrows to its caller.
            if (id == 0)
            {
                LogUtil.e("KeyboardSet", " INCLUDE ERROR :" + keyboard.include);
            }
            InputStream is = context.getResources().openRawResource(id);
            baseKBD = KeyboardSet.loadKeyboard(context, is);
        }
        else
        {
            baseKBD = keyboard.copyWithCreate();
        }

        /**
         * 키 코드를 int code로 바꿔두기..
         */
        for (KeyRow row : baseKBD.rows)
        {
            for (Key k : row.keys)
            {
                // A codeInt of 0 marks a key whose string code has not been converted yet. Keys
                // that already carry an int code keep it.
                if (k.codeInt == 0)
                    k.codeInt = KeyCode.getKeycodeFromString(k.code);
            }
        }

        /**
         * 숫자의 롱프레스를 기본 내장시킨다.
         */
        Keyboard longPressDB = null;
        // This keymap is parsed with longPress false so the parse does not reenter this method.
        // Each call here loads it again, and reentering would load it once more without end.
        InputStream longPressIS = context.getResources().openRawResource(StringIds.libkbd_keymap_number_longpress);
        longPressDB = KeyboardSet.parseKeyboard(context, longPressIS, false);

        /**
         *  롱프레스 정리..
         *  새로 들어온 롱프레스가 있으면 merge 하고, 아니면 기존 롱프레스를 merge 함
         */
        List<Keyboard.LongPressEntry> longPress;
        // The keyboard's own entries go first, then the number entries unless the base keyboard
        // opts out. The LinkedHashSet keeps insertion order and drops entries equal to earlier
        // ones. The search below takes the first entry whose code matches, so an entry of the
        // keyboard's own wins over a number entry with the same code. isIgnoreNumberLongpress is
        // read from baseKBD, which is the included keymap when include is set.
        if (keyboard.appendLongPress != null) {
            Set<Keyboard.LongPressEntry> set = new LinkedHashSet<Keyboard.LongPressEntry>(keyboard.appendLongPress);
            if (!baseKBD.isIgnoreNumberLongpress)
                set.addAll(longPressDB.appendLongPress);
            longPress = new ArrayList<>(set);
        } else {
            // With no entries of its own, the keyboard gets only the deduplicated number entries,
            // or an empty list when the base keyboard ignores number long-presses.
            Set<Keyboard.LongPressEntry> set = new LinkedHashSet<Keyboard.LongPressEntry>(longPressDB.appendLongPress);
            longPress = new ArrayList<>();
            if (!baseKBD.isIgnoreNumberLongpress)
                longPress.addAll(set);
        }

        /**
         * 어팬드 롱프레스의 키 코드를 정리해 둔다.
         */
        for (Keyboard.LongPressEntry e : longPress) {
            // Same lazy string-to-int conversion as for keys; entries already holding an int code
            // are left alone.
            if (e.codeInt == 0) {
                e.codeInt = KeyCode.getKeycodeFromString(e.code);
            }
        }

        int N = longPress.size();
        /**
         * 합성된 키맵의 키를 체크하면서, 롱프레스를 적용한다.
         */
        for (KeyRow row : baseKBD.rows) {

            int keyCount = row.keys.size();
            // For each key, the entries are scanned linearly, so the cost grows with keys times
            // entries.
            for (int i = 0; i < keyCount; i++) {
                Key key = row.keys.get(i);

                Keyboard.LongPressEntry p = null;
                for (int jj = 0; jj < N; jj++) {
                    // The condition groups as (number key and number row) or (not a number key). A
                    // non-number key can therefore always match, but a digit key matches only
                    // inside a row flagged isNumberRow. For example, a key "1" in the number row
                    // picks up the entry for "1", while a "1" key in another row gets no entry at
                    // all.
                    boolean isIncludeNumberRowKey = true;

                    // 롱프레스 항목들 중 키 코드가 현재 겹친다면
                    if (key.isNumberKey(key.code) && row.isNumberRow || !key.isNumberKey(key.code)) {
                        isIncludeNumberRowKey = true;
                    } else {
                        isIncludeNumberRowKey = false;
                    }

                    // Matching is by int code only, and the loop stops at the first hit, so entry
                    // order from the set above decides which entry applies.
                    if (longPress.get(jj).codeInt == key.codeInt && isIncludeNumberRowKey) {
                        p = longPress.get(jj);
                        break;
                    }
                }

                // 현재 check한 키에 롱프레스를 추가한다.
                if (p != null) {
                    // The key's existing values stay first and new values are appended without
                    // duplicates; mergeLists returns the original list unchanged when the entry
                    // has no values.
                    key.longpress = mergeLists(key.longpress, p.value);

                    // The second-version long-press lists are extended only when they already
                    // exist; a null numberOff or numberOn list stays null.
                    if (key.longPV2 != null) {
                        if (key.longPV2.numberOff != null) {
                            key.longPV2.numberOff = mergeLists(key.longPV2.numberOff, p.value);
                        }

                        if (key.longPV2.numberOn != null) {
                            key.longPV2.numberOn = mergeLists(key.longPV2.numberOn, p.value);
                        }
                    }
                }
            }
        }
        return baseKBD;
    }



    /**
     * Parses the JSON keymap and always applies the include and long-press processing of
     * loadKeyboardWithLongpress.
     */
    public static Keyboard loadKeyboard(Context context, InputStream is)
    {
        return parseKeyboard(context, is, true);
    }

    /**
     * Reads the stream as JSON into a Keyboard with Gson, using the platform default charset of
     * InputStreamReader. When longPress is true it also runs the long-press processing. Any
     * exception is held until the stream has been closed in finally and is then rethrown
     * unwrapped, so callers see the original type, checked or not. If the stream is empty Gson
     * yields null. With longPress false that null is returned; with true it reaches
     * loadKeyboardWithLongpress and surfaces as a NullPointerException.
     */
    public static Keyboard parseKeyboard(Context context, InputStream is, boolean longPress)
    {
        Keyboard keyboard = null;

        Exception exception = null;
        try
        {
            InputStreamReader isr = new InputStreamReader(is);
            Gson gson = new Gson();
            keyboard = gson.fromJson(isr, Keyboard.class);

            if (longPress)
                keyboard = loadKeyboardWithLongpress(context, keyboard);

        }
        catch (Exception e)
        {
            exception = e;
        }
        finally
        {
            // The stream is closed on success and failure alike. Callers that also close it in
            // their own finally, as getKeyboard does, close it a second time.
            CommonUtil.closeInputStream(is);
        }

        // Rethrows the original exception unwrapped.
        if (exception != null)
            throw sneakyThrow(exception);

        return keyboard;
    }

    /**
     * The cast to T is unchecked and erased at runtime, so the throwable is thrown exactly as it
     * is. The RuntimeException return type is never produced; it only lets callers write throw
     * sneakyThrow(e) so their method has no missing-return path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Parses the keymap with full long-press processing and wraps it in the drawer class for the
     * id. Korean ids go to KeyboardIdMapper, the six symbol ids to SymbolKeyboard, and only
     * KBD_ID_NUMBER to NumberKeyboard. The three Chinese ids share PinyinKeyboard, and every other
     * id gets a plain KeyboardDrawer. Parse failures propagate as exceptions, and null is returned
     * only when parsing itself yields null.
     */
    public static KeyboardDrawer createKeyboardWrapper(Context context, int kbdId, InputStream is)
    {
        Keyboard kbd = loadKeyboard(context, is);
        if (kbd == null)
            return null;

        KeyboardDrawer wrapper;

        if (isKoreanKeyboard(kbdId))
        {
            wrapper = KeyboardIdMapper.createKeyboardWrapper(context, kbd, kbdId);
        }
        else if (isSymbolKeyboard(kbdId))
        {
            wrapper = new SymbolKeyboard(context, kbd, kbdId);
        }
        else if (kbdId == KBD_ID_NUMBER)
        {
            wrapper = new NumberKeyboard(context, kbd, kbdId);
        }
        else if (kbdId == KBD_ID_EMOJI)
        {
            wrapper = new EmojiKeyboard(context, kbd, kbdId);
        }
        else if (kbdId == KBD_ID_CHINESE_SIMPLIFIED_PINYIN||
                kbdId == KBD_ID_CHINESE_TRADITIONAL_ZHUYIN ||
                kbdId == KBD_ID_CHINESE_TRADITIONAL_CANGJIE)
        {
            wrapper = new PinyinKeyboard(context, kbd, kbdId);
        }
        else
        {
            wrapper = new KeyboardDrawer(context, kbd, kbdId);
        }

        return wrapper;
    }

    /**
     * kbdId here is the per-language input index passed through from getImeName and is compared
     * with constants whose values are 0 and 1. Index 0 gives the pinyin label, and any other index
     * gives an empty string.
     */
    public static String getChineseSimplifiedName(Context context, int kbdId) {
        ResourceLoader resLoader = ResourceLoader.createInstance(context);
        switch (kbdId) {
            case KeyboardSet.KBD_ID_KOREAN_CHONJIYIN:
                return resLoader.getString("libkbd_cn_kbd_item_pinyin");
            default:
                return "";
        }
    }

    /**
     * Index 0 gives the zhuyin label, 1 gives the cangjie label, and any other index gives an
     * empty string.
     */
    public static String getChineseTraditionalName(Context context, int kbdId)
    {
        ResourceLoader resLoader = ResourceLoader.createInstance(context);
        switch (kbdId)
        {
            case KeyboardSet.KBD_ID_KOREAN_CHONJIYIN:
                return resLoader.getString("libkbd_cn_kbd_item_zhuyin");
            case KeyboardSet.KBD_ID_KOREAN_SMART_CHONJIYIN:
                return resLoader.getString("libkbd_cn_kbd_item_cangjie");
            default:
                return "";
        }
    }

    /**
     * Index 1 gives the ABC label. Index 0 and every other index fall back to the qwerty label, so
     * this method never returns an empty string.
     */
    public static String getEnglishName(Context context, int kbdId)
    {

        ResourceLoader resLoader = ResourceLoader.createInstance(context);
        switch (kbdId)
        {
            case KeyboardSet.KBD_ID_KOREAN_CHONJIYIN:
                return resLoader.getString("libkbd_eng_kbd_item_qwerty");
            case KeyboardSet.KBD_ID_KOREAN_SMART_CHONJIYIN:
                return resLoader.getString("libkbd_eng_kbd_item_abc");
            default:
            {
                return resLoader.getString("libkbd_eng_kbd_item_qwerty");
            }
        }
    }

    /**
     * Index 0 gives the QWERTZ label, 1 gives the extended QWERTZ label, and other indexes give an
     * empty string.
     */
    public static String getGermanName(Context context, int kbdId)
    {
        ResourceLoader resLoader = ResourceLoader.createInstance(context);
        switch (kbdId)
        {
            case KeyboardSet.KBD_ID_KOREAN_CHONJIYIN:
                return resLoader.getString("libkbd_de_kbd_item_qwertz");
            case KeyboardSet.KBD_ID_KOREAN_SMART_CHONJIYIN:
                return resLoader.getString("libkbd_de_kbd_item_qwertz_ex");
            default:
                return "";
        }
    }

    /**
     * Index 0 gives the Telex label, 1 gives the VNI label, and other indexes give an empty
     * string.
     */
    public static String getVietnameseName(Context context, int kbdId)
    {
        ResourceLoader resLoader = ResourceLoader.createInstance(context);
        switch (kbdId)
        {
            case KeyboardSet.KBD_ID_KOREAN_CHONJIYIN:
                return resLoader.getString("libkbd_de_kbd_item_telex");
            case KeyboardSet.KBD_ID_KOREAN_SMART_CHONJIYIN:
                return resLoader.getString("libkbd_de_kbd_item_vni");
            default:
                return "";
        }
    }

    /**
     * Dispatches on the language code, ignoring case, and the explicit codes are checked before
     * the generic alphabet test. French therefore always gets the AZERTY label whatever the index,
     * and other alphabet languages always get the qwerty label. Unmatched codes return an empty
     * string. Any exception, including one from a null language, is logged and also turns into an
     * empty string.
     */
    public static String getImeName(Context context, Language language, int imeId) {
        try
        {
            String langCode = language.code;
            if ("ko".equalsIgnoreCase(langCode))
                return getKoreanImeName(context, imeId);
            else if ("en_us".equalsIgnoreCase(langCode))
                return getEnglishName(context, imeId);
            else if ("zh_cn".equalsIgnoreCase(langCode))
                return getChineseSimplifiedName(context, imeId);
            else if ("zh_tw".equalsIgnoreCase(langCode))
                return getChineseTraditionalName(context, imeId);
            else if ("fr_fr".equalsIgnoreCase(langCode))
                return ResourceLoader.createInstance(context).getString("libkbd_kbd_item_azerty");
            else if ("de_de".equalsIgnoreCase(langCode))
                return getGermanName(context, imeId);
            else if ("vi_vn".equalsIgnoreCase(langCode))
                return getVietnameseName(context, imeId);
            else if (Language.isAlpabetLanguage(langCode))
                return ResourceLoader.createInstance(context).getString("libkbd_eng_kbd_item_qwerty");
            else
                return "";
        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    /**
     * Created on the first getInstance call from the application context of the context passed in;
     * later calls return it and ignore their argument.
     */
    public static KeyboardSet instance = null;
    public static KeyboardSet getInstance(Context applicationContext)
    {
        if (instance == null)
        {
            Context appContext = applicationContext.getApplicationContext();
            instance = new KeyboardSet(appContext);
        }
        return instance;
    }
    /**
     * Stores the given context as is; only getInstance converts it to the application context.
     * Layout type detection in KeyboardLayoutManager runs once here, at construction.
     */
    public KeyboardSet(Context context)
    {
        this.appContext = context;

        // 레이아웃 타입에 대한 확인을 미리 수행한다.
        KeyboardLayoutManager.setLayout(context);
    }

    /**
     * Resolves the string resource name through KeyboardIdMapper. An id without a name yields a
     * readable fallback, for example "Unknown for ID :99" for 99.
     */
    public static String getKoreanImeName(Context context, int korImeId)
    {
        ResourceLoader resLoader = ResourceLoader.createInstance(context);
        String id = KeyboardIdMapper.getKeyboardNameStringIdByImeId(korImeId);
        if (!StringUtil.isNull(id)) {
            return resLoader.getString(id);
        }
        else {
            return "Unknown for ID :" + korImeId;
        }
    }

    /**
     * Checks Korean, then English, then the global map. Ids in none of them, such as 12 (number
     * pad) or 14 (emoji), return null.
     */
    public static String getLanguageCode(int kbdId) {
        if (isKoreanKeyboard(kbdId)) {
            return "ko";
        } else if (isEnglishKeyboard(kbdId)) {
            return "en_us";
        } else if (GLOBAL_KEYBOARD_ID_LANG_MAP.containsKey(kbdId)) {
            return GLOBAL_KEYBOARD_ID_LANG_MAP.get(kbdId);
        } else
            return null;
    }

    /**
     * A linear scan over the Korean mapper data, so the Korean set is defined there rather than by
     * the id constants.
     */
    public static boolean isKoreanKeyboard(int kbdId) {
        for (KeyboardIdMapper map : KeyboardIdMapper.korKeyboardLayoutData) {
            if (map.kbdId == kbdId)
                return true;
        }
        return false;
    }

    public static boolean isEnglishKeyboard(int kbdId) {
        for (int englishId : englishKeyboardIds) {
            if (englishId == kbdId)
                return true;
        }
        return false;
    }

    public static boolean isGlobalKeyboard(int kbdId) {
        return GLOBAL_KEYBOARD_ID_LANG_MAP.containsKey(kbdId);
    }

    /**
     * Ids outside the global map make get return null, and that null is what
     * Language.isChinesLanguage receives.
     */
    public static boolean isChinesKeyboard(int kbdId) {
        return Language.isChinesLanguage(GLOBAL_KEYBOARD_ID_LANG_MAP.get(kbdId));
    }

    /**
     * A linear scan over centerAlignedKeyboardIds; ids not listed there return false.
     */
    public static boolean isCenterAlignedKeyboard(int kbdId) {
        for (int id : centerAlignedKeyboardIds) {
            if (id == kbdId)
                return true;
        }
        return false;
    }

    /**
     * English ids and global ids return true, except those whose language is zh_cn, zh_tw or
     * vi_vn, which have their own automata. For example, 28 (Russian, "ru_ru") gives true, 25
     * (Zhuyin) gives false, and 12 (number pad) is in neither set and gives false.
     */
    public static boolean isLatinAutomataKeyboard(int kbdId) {
        if (isEnglishKeyboard(kbdId))
            return true;

        if (isGlobalKeyboard(kbdId)) {
            String lang_id = GLOBAL_KEYBOARD_ID_LANG_MAP.get(kbdId);
            if ("zh_cn".equalsIgnoreCase(lang_id))
                return false;
            if ("zh_tw".equalsIgnoreCase(lang_id))
                return false;
            if ("vi_vn".equalsIgnoreCase(lang_id))
                return false;

            return true;
        }

        return false;
    }

    /**
     * The Chonjiyin, Naragul and Sky families, including their center variants, and the number and
     * phone pads return false. Every other id returns true, including Korean qwerty (2) and
     * single-vowel (3).
     */
    public static boolean isBubbleEnabledKBD(int kbdId) {
        boolean result = true;
        switch (kbdId) {
            case KBD_ID_KOREAN_CHONJIYIN:
            case KBD_ID_KOREAN_SMART_CHONJIYIN:
            case KBD_ID_KOREAN_CHONJIYIN_CENTER:
            case KBD_ID_KOREAN_CHONJIYIN_PLUS:
            case KBD_ID_KOREAN_NARAGUL:
            case KBD_ID_KOREAN_NARAGUL_CENTER:
            case KBD_ID_KOREAN_SKY:
            case KBD_ID_KOREAN_SKY_CENTER:
            case KBD_ID_NUMBER:
            case KBD_ID_NUMBER_CHONJIYIN_CENTER:
            case KBD_ID_NUMBER_NARAGUL:
            case KBD_ID_NUMBER_NARAGUL_CENTER:
            case KBD_ID_PHONEPAD:
                result = false;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Only the four number pad ids count; the phonepad id 13 is not included.
     */
    public static boolean isNumberKeyboard(int kbdId) {
        if (kbdId == KBD_ID_NUMBER || kbdId == KBD_ID_NUMBER_NARAGUL ||
                kbdId == KBD_ID_NUMBER_NARAGUL_CENTER || kbdId == KBD_ID_NUMBER_CHONJIYIN_CENTER) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * These six ids are the ones createKeyboardWrapper builds as SymbolKeyboard.
     */
    public static boolean isSymbolKeyboard(int kbdId) {
        if (kbdId == KBD_ID_SYMBOL_V2 || kbdId == KBD_ID_SYMBOL_V2_FOR_CENTER || kbdId == KBD_ID_SYMBOL_V3 || kbdId == KBD_ID_SYMBOL_V3_FOR_CENTER ||
                kbdId == KBD_ID_SYMBOL_LAYOUT_V2_FOR_QWERTY || kbdId == KBD_ID_SYMBOL_LAYOUT_V2_FOR_CHONJIYIN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces both caches with fresh empty arrays, so every drawer is rebuilt on its next
     * request. Old IME drawers and their automata stop receiving onImeServiceCreated and
     * onImeServiceDestroy calls. The new arrays must keep the same length of 69 as the field
     * initializers. The static layout map is also rebuilt.
     */
    public void clearCachingKeyboardSet() {
        imeKeyboardCache = new KeyboardDrawer[69];
        keyboardCache = new KeyboardDrawer[69];
        initKeyboardLayoutMap();
    }

    /**
     * 키보드 종류에 맞춰서 키보드를 만들어서 넘겨준다.
     */
    public KeyboardDrawer getKeyboard(int kbdId) {
        // Uses the non-IME cache, so the drawer gets no automata from this call.
        return getKeyboard(kbdId, false);
    }

    /**
     * @param isForIme 이게 true인경우 IME 용으로서 ime key cache를 사용한다.
     */
    public KeyboardDrawer getKeyboard(int kbdId, boolean isForIme) {
        // Builds a drawer only when none is cached and the id has a keymap name. The name is
        // resolved to a raw id and the drawer is stored before the automata is attached. Any
        // failure, such as a missing resource or bad JSON, is printed and leaves the slot empty,
        // so the next call tries again and this call returns null. An id outside 0..68 throws at
        // the array access above, outside the try.
        KeyboardDrawer[] cache = isForIme ? this.imeKeyboardCache : this.keyboardCache;
        Context context = this.appContext;
        KeyboardDrawer currentKeyboard = cache[kbdId];
        if (currentKeyboard == null && keyboardLayoutMap.containsKey(kbdId)) {
            InputStream is = null;
            try {
                String localId = keyboardLayoutMap.get(kbdId);
                ResourceLoader resLoader = ResourceLoader.createInstance(appContext);
                int resId;
                resId = resLoader.raw.get(localId);
                is = context.getResources().openRawResource(resId);
                currentKeyboard = createKeyboardWrapper(appContext, kbdId, is);
                cache[kbdId] = currentKeyboard;

                if (currentKeyboard != null && isForIme) {
                    currentKeyboard.setAutomata(KeyboardSet.createAutomata(kbdId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CommonUtil.closeInputStream(is);
            }
        }

        // Also covers cached IME drawers without an automata. For ids where createAutomata returns
        // null, such as KBD_ID_NUMBER, this retry runs on every IME request and leaves the
        // automata null. setIsForIme is applied on each call, so a drawer reflects the mode of its
        // latest request.
        if (currentKeyboard != null) {
            if (isForIme && currentKeyboard.getAutomata() == null) {
                currentKeyboard.setAutomata(KeyboardSet.createAutomata(kbdId));
            }

            currentKeyboard.setIsForIme(isForIme);
        }
        return currentKeyboard;
    }

    /**
     * IME 서비스 생성 시 캐시된 Automata에 알린다.
     */
    public void onImeServiceCreated(final InputMethodService service){
        // Only automata of drawers already in the IME cache are notified; drawers built later do
        // not receive this call. A Throwable from one automata is printed and the loop goes on to
        // the rest.
        for (KeyboardDrawer kbd : imeKeyboardCache) {
            if (kbd != null) {
                try {
                    Automata automata = kbd.getAutomata();
                    if (automata != null) {
                        automata.onImeCreated(service);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onImeServiceDestroy(final InputMethodService service){
        // Same walk as onImeServiceCreated: cached IME drawers only, with each failure printed so
        // the remaining automata are still notified.
        for (KeyboardDrawer kbd : imeKeyboardCache) {
            if (kbd != null) {
                try {
                    Automata automata = kbd.getAutomata();
                    if (automata != null) {
                        automata.onImeDestroy(service);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ids 43 through 66 are exactly the global URL and email variants, so they return false by
     * range before the list is checked. For example, 6 (English normal) returns true, 7 (English
     * URL) returns false through the list, 47 (Malaysian URL) returns false through the range, and
     * 68 is in neither and returns true.
     */
    public static boolean isNeedUserCommaKey(int kbdID) {
        if (KBD_ID_FRENCH_QWERTY_URL <= kbdID && kbdID <= KBD_ID_PORTUGUESE_BR_QWERTY_EMAIL)
            return false;

        for (int id : commaExcludedKeyboardIds) {
            if (id == kbdID)
                return false;
        }
        return true;
    }

    /**
     * True for any id that getLanguageCode maps to a language code.
     */
    public static boolean isLanguageKeyboard(int keyboardID) {
        return isKoreanKeyboard(keyboardID) || isEnglishKeyboard(keyboardID) || isGlobalKeyboard(keyboardID);
    }

    /**
     * English ids return true before the map lookup runs. For other ids the map value goes to
     * Language.isAlpabetLanguage, and for ids outside the global map that value is null.
     */
    public static boolean isInstaFontSupportKeyboard(int keyboardID) {
        return isEnglishKeyboard(keyboardID) ||
                Language.isAlpabetLanguage(KeyboardSet.GLOBAL_KEYBOARD_ID_LANG_MAP.get(keyboardID));
    }

    /**
     * Sizes come from CommonUtil.countOf. When add is empty, src itself is returned, possibly
     * null. Otherwise a new list holds src's items followed by the items of add not already
     * present, compared by equals. For example, [a, b] merged with [b, c] gives [a, b, c], and a
     * null src with [x] gives [x].
     */
    public static <T> List<T> mergeLists(List<T> src, List<T> add) {
        int N1 = CommonUtil.countOf(src);
        int N2 = CommonUtil.countOf(add);

        if (N2 == 0)
            return src;

        Set<T> set = new LinkedHashSet<T>();
        if (N1 > 0)
            set.addAll(src);
        if (N2 > 0)
            set.addAll(add);

        return new ArrayList<T>(set);
    }

    /**
     * Created per timed automata in createAutomata. new Handler() binds to the Looper of the
     * thread running the constructor, so the task runs on that thread, and construction fails on a
     * thread without a Looper.
     */
    public static class AutomataTimerCallback implements Automata.TimerCallback {
        public Automata automata;
        /**
         * Created on the first expiry with output and reused afterwards; each expiry overwrites it
         * with set before sending.
         */
        public AutomataResult result;
        public Handler handler;
        public Runnable timerTask;

        public AutomataTimerCallback(final Automata automata) {
            this.automata = automata;
            this.handler = new Handler();
            this.timerTask = new Runnable() {
                @Override
                public void run() {
                    // When the timer fires, the automata produces its pending output. A null
                    // output means nothing is sent to the IME.
                    AutomataOutput expiredResult = automata.onAutomataTimerExpired();
                    if (expiredResult != null) {
                        if (result == null)
                            result = new AutomataResult();
                        result.set(expiredResult);

                        // Delivered through the static IME reference in ImeCommon.
                        ImeCommon.mIme.onSendKeyResult(result);
                    }
                }
            };
        }

        @Override
        public void startAutomataTimer() {
            stopAutomataTimer();

            PrefUtil pref = PrefUtil.getInstance(null);
            handler.postDelayed(timerTask, pref.getMultitapDelay() * 100L);
        }

        @Override
        public void stopAutomataTimer() {
            // Removes only queued posts of this callback's task; with none queued it has no
            // effect.
            handler.removeCallbacks(timerTask);
        }
    }
}
