package com.obdevan.keyboard.keyboard.data;

import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Key numbers: Android's KEYCODE_ names keep their KeyEvent numbers; the keyboard's own keys have
 * numbers from 200; a key named by the character it types gets that character's number (letters
 * and digits their KeyEvent numbers, other characters CHAR_BASE + code point).
 */
public class KeyCode {
    public static final int SETTINGS = 200;
    public static final int SYMBOL_NEXT_PAGE = 203;
    public static final int NUMBER = 204;
    public static final int LANGUAGE = 205;
    public static final int SYMBOL = 206;
    public static final int EMOJI = 208;
    /** The emoji keyboard's page tabs: EMOJI_PAGE_FIRST + n shows emoji page n (0 the recent ones). */
    public static final int EMOJI_PAGE_FIRST = 209;
    public static final int EMOJI_PAGE_LAST = 214;
    public static final int HANJA = 215;
    public static final int DOT = 217;
    public static final int COMMA = 218;
    public static final int LANGUAGE_BACK = 232;
    public static final int CHAR_BASE = 0x10000;

    public static final HashMap<String, Integer> USER_CODES = new HashMap<String, Integer>();

    static {
        USER_CODES.put("KEYCODE_USER_SETTINGS", SETTINGS);
        USER_CODES.put("KEYCODE_USER_SYMBOL_NEXT", SYMBOL_NEXT_PAGE);
        USER_CODES.put("KEYCODE_USER_NUMBER", NUMBER);
        USER_CODES.put("KEYCODE_USER_KOREAN", LANGUAGE);
        USER_CODES.put("KEYCODE_USER_ENGLISH", LANGUAGE);
        USER_CODES.put("KEYCODE_USER_SYMBOL", SYMBOL);
        USER_CODES.put("KEYCODE_USER_EMOJI", EMOJI);
        for (int code = EMOJI_PAGE_FIRST; code <= EMOJI_PAGE_LAST; code++) {
            USER_CODES.put("KEYCODE_USER_EMOJI_PAGE_" + (code - EMOJI_PAGE_FIRST), code);
        }
        USER_CODES.put("KEYCODE_USER_HANJA", HANJA);
        USER_CODES.put("KEYCODE_USER_DOT", DOT);
        USER_CODES.put("KEYCODE_USER_COMMA", COMMA);
        USER_CODES.put("KEYCODE_USER_LANGUAGE_BACK", LANGUAGE_BACK);
    }

    public static int getKeycodeFromString(String code) {
        if (code == null || code.length() == 0) return 0;
        Integer user = USER_CODES.get(code);
        if (user != null) return user;
        if (code.startsWith("KEYCODE_")) return KeyEvent.keyCodeFromString(code);
        int cp = code.codePointAt(0);
        if (code.length() == Character.charCount(cp)) {
            if (cp >= 'a' && cp <= 'z') return KeyEvent.KEYCODE_A + (cp - 'a');
            if (cp >= 'A' && cp <= 'Z') return KeyEvent.KEYCODE_A + (cp - 'A');
            if (cp >= '0' && cp <= '9') return KeyEvent.KEYCODE_0 + (cp - '0');
        }
        return CHAR_BASE + cp;
    }

    /** Private-use characters stand for the keyboard's icons. */
    public static boolean isPUAChar(char c) {
        return c >= '\uE000' && c <= '\uF8FF';
    }

    /** Keys whose label follows the keyboard's state (enter action, language, symbol mode, ...). */
    public static boolean isLabelChangeableKey(int code) {
        return code == KeyEvent.KEYCODE_ENTER || code == NUMBER || code == LANGUAGE || code == SYMBOL
                || code == EMOJI || code == LANGUAGE_BACK || code == DOT || code == COMMA;
    }

    /** Keys that a long press opens more symbols (or emoji) from and whose label can be chosen. */
    public static boolean isKeyForSymbolMore(int code) {
        return code == EMOJI || code == DOT || code == COMMA;
    }

    /** Keys that do something rather than type. */
    public static boolean isFuncKeyByCode(int code) {
        if (code == KeyEvent.KEYCODE_SHIFT_LEFT || code == KeyEvent.KEYCODE_SHIFT_RIGHT) return true;
        return code >= SETTINGS && code <= LANGUAGE_BACK && code != DOT && code != COMMA;
    }

    public static boolean isShiftKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT;
    }

    /** The hardware keys that switch the language (Korean/English key). */
    public static boolean isLanguageKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_LANGUAGE_SWITCH || keyCode == KeyEvent.KEYCODE_KANA;
    }

    /** The hardware key that converts to Hanja. */
    public static boolean isConvertHanjaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_HENKAN;
    }
}
