/*
 * Maps hardware key codes to characters for a few fixed keyboard layouts, including dead keys that
 * add an accent to the next vowel. Each layout's keyMap holds the unshifted characters in keyCodes
 * order, followed by the shifted ones in the same order. An optional keyMapCaps gives caps-lock
 * characters for its first positions. pendingAccent carries a dead key's accent from one
 * getKeyChar call to the next, so each layout instance keeps typing state.
 */
package com.obdevan.keyboard.keyboard.hardware;

import android.view.KeyEvent;

public final class KeyboardLayout {

    /**
     * A key code's position in this array is its index into every keyMap; isValid checks that each
     * keyMap is exactly twice this length.
     */
    public static final int[] keyCodes = {
            68, 8, 9, 10, 11, 12, 13, 14, 15, 16, 7, 69, 70, 45, 51, 33, 46, 48,
            53, 49, 37, 43, 44, 71, 72, 73, 29, 47, 32, 34, 35, 36, 38, 39, 40,
            74, 75, 54, 52, 31, 50, 30, 42, 41, 55, 56, 76
    };

    public static KeyboardLayout[] layouts = new KeyboardLayout[] {
            new KeyboardLayout("fr_fr", "\u00b2&\u00e9\"'(\u00a7\u00e8!\u00e7\u00e0)=azertyuiop^$*qsdfghjklm\u00f9wxcvbn,;:!\u00b21234567890\u00b0+AZERTYUIOP\u00a8\u00a3\u00b5QSDFGHJKLM%WXCVBN?./\u00a7", "`1234567890-="),
            new KeyboardLayout("de_de", "^1234567890\u00df\u00b4qwertzuiop\u00fc+#asdfghjkl\u00f6\u00e4yxcvbnm,.-\u00b0!\"\u00a7$%&/()=?\u02cbQWERTZUIOP\u00dc*'ASDFGHJKL\u00d6\u00c4YXCVBNM;:_"),
            new KeyboardLayout("es_es", "\u00ba1234567890'\u00a1qwertyuiop\u02cb+\u00e7asdfghjkl\u00f1\u00b4zxcvbnm,.-\u00aa\u00a1!#$%/&*()?\u00bfQWERTYUIOP\u02c6*\u00c7ASDFGHJKL\u00d1\u00a8ZXCVBNM;:_"),
            new KeyboardLayout("it_it", "\\1234567890'\u00ecqwertyuiop\u00e8+\u00f9asdfghjkl\u00f2\u00e0zxcvbnm,.-|!\"\u00a3$%&/()=?^QWERTYUIOP\u00e9*\u00a7ASDFGHJKL\u00e7\u00b0ZXCVBNM;:_"),
            new KeyboardLayout("pt_br", "\\1234567890'\u00abqwertyuiop\u00b4[]asdfghjkl\u00e7\u02dczxcvbnm,.-|!\"#$%&/()=?\u00bbQWERTYUIOP\u02cb{}ASDFGHJKL\u00c7\u02c6ZXCVBNM;:_"),
            new KeyboardLayout("pt_pt", "\\1234567890'\u00abqwertyuiop+\u00b4\u02dcasdfghjkl\u00e7\u00bazxcvbnm,.-|!\"#$%&/()=?\u00bbQWERTYUIOP*\u02cb\u02c6ASDFGHJKL\u00c7\u00aaZXCVBNM;:_"),
            new KeyboardLayout("tr_tr", "\"1234567890*-qwertyu\u0131op\u011f\u00fc,asdfghjkl\u015fizxcvbnm\u00f6\u00e7.\u00e9!'^+%&/()=?_QWERTYUIOP\u011e\u00dc;ASDFGHJKL\u015e\u0130ZXCVBNM\u00d6\u00c7:"),
            new KeyboardLayout("ru_ru", "\u04511234567890-=\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a\\\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u044d\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e.\u0401!\"\u2116%:,.;()_+\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u0429\u0417\u0425\u042a/\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u042f\u0427\u0421\u041c\u0418\u0422\u042c\u0411\u042e,"),
            new KeyboardLayout("ar_ae", "\u0640\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u0660-=\u0642\u0634\u0639\u0631\u062a\u0637\u0648\u064a\u0647\u0629\u062b\u0638\u0621\u0627\u0633\u062f\u0641\u063a\u062d\u062c\u0643\u0644\u061b'\u0632\u062e\u0635\u0630\u0628\u0646\u0645\u060c.\\\u0640!\u0621\u0623\u0622\u0625\u0626\u0624\u0649)(_+\u06a4\u0651\u063a\u0632\u062b\u0638\u06d2\u0649\u0629\u062a}{\u0625\u0622\u0634\u0630\u0642\u0639\u062e\u0686\u06af\u274a:\"\u0698\u062d\u0636\u062f\u067e\u062b\u0622><\u061f")
    };

    public final String languageCode;
    public final String keyMap;
    public final String keyMapCaps;

    /**
     * Zero means no accent is waiting; while one waits, isDeadKey returns false for every key.
     */
    public char pendingAccent = 0;

    public KeyboardLayout(String languageCode, String map) {
        this(languageCode, map, null);
    }

    public KeyboardLayout(String languageCode, String keyMap, String keyMapCaps) {
        this.languageCode = languageCode;
        this.keyMap = keyMap;
        this.keyMapCaps = keyMapCaps;
    }

    /**
     * A dead key gives 0 and keeps any waiting accent. A key not in keyCodes also gives 0 and
     * keeps it. Any produced character clears the accent, including the caps-lock case, where no
     * accent is applied.
     */
    public char getKeyChar(int keyCode, boolean isUpper, boolean isCapsLock) {
        if (isDeadKey(keyCode, isUpper)) return 0;

        final int index = indexOfKeyCode(keyCode);
        if (index < 0) return 0;

        final char ch;
        int capsLen = keyMapCaps == null ? 0 : keyMapCaps.length();
        if (isCapsLock && index < capsLen) {
            ch = keyMapCaps.charAt(index);
        } else {
            // The upper-case form sits keyCodes.length positions later. For example, index 3 reads
            // position 3 unshifted, or 3 plus the array length when shifted.
            int mapIndex = isUpper ? index + keyCodes.length : index;
            char tmp = keyMap.charAt(mapIndex);
            ch = applyAccent(pendingAccent, tmp);
        }
        pendingAccent = 0;
        return ch;
    }

    public boolean isUpper(int keyCode, boolean isShift, boolean isCapsLock) {
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z
                && Character.isLetter(keyMap.charAt(indexOfKeyCode(keyCode)))) {
            return (isShift != isCapsLock);
        } else {
            // Caps lock only counts for keys whose unshifted character has a distinct upper case form
            int index = indexOfKeyCode(keyCode);
            if (index < 0) return isShift;
            char tmp = keyMap.charAt(index);
            boolean valid = tmp == ((String.valueOf(tmp)).toUpperCase()).charAt(0);
            return valid ? isShift : (isShift != isCapsLock);
        }
    }

    /**
     * Stores the accent for the dead key, chosen by layout, shift and, in the Portuguese layouts,
     * by which of their two dead keys was pressed. Returns true so the key press is consumed.
     */
    public boolean pendingKey(int keyCode, boolean isUpper) {
        if (!isDeadKey(keyCode, isUpper)) return false;

        /*
            02CB - deadKey_grave
            00B4 - deadKey_acute
            02C6 - deadKey_circumflex
            02DC - "deadKey_tilde"
            00A8 - deadKey_umlaut (diaeresis)
        */
        if ("fr_fr".equalsIgnoreCase(languageCode)) {

            // Layout FR has only one key with a dead key.
            pendingAccent = isUpper ? '\u00a8' : '\u02c6';
        } else if ("de_de".equalsIgnoreCase(languageCode)) {
            pendingAccent = isUpper ? '\u02cb' : '\u00b4';
        } else if ("es_es".equalsIgnoreCase(languageCode)) {
            pendingAccent = isUpper ? '\u00a8' : '\u00b4';
        } else if ("pt_pt".equalsIgnoreCase(languageCode)) {
            if (keyCode == 72) pendingAccent = isUpper ? '\u02cb' : '\u00b4';
            else pendingAccent = isUpper ? '\u02c6' : '\u02dc';
        } else if ("pt_br".equalsIgnoreCase(languageCode)) {
            if (keyCode == 71) pendingAccent = isUpper ? '\u02cb' : '\u00b4';
            else pendingAccent = isUpper ? '\u02c6' : '\u02dc';
        }

        return true;
    }

    public final boolean isDeadKey(int keyCode, boolean isShift) {
        if (pendingAccent != 0) return false;

        if ("fr_fr".equalsIgnoreCase(languageCode)) {

            // Layout FR has only one key with a dead key.
            return keyCode == KeyEvent.KEYCODE_LEFT_BRACKET;
        } else if ("de_de".equalsIgnoreCase(languageCode)) {
            return keyCode == KeyEvent.KEYCODE_EQUALS;
        } else if ("es_es".equalsIgnoreCase(languageCode)) {
            return keyCode == KeyEvent.KEYCODE_APOSTROPHE;
        } else if ("pt_pt".equalsIgnoreCase(languageCode)) {
            return keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET || keyCode == KeyEvent.KEYCODE_BACKSLASH;
        } else if ("pt_br".equalsIgnoreCase(languageCode)) {
            return keyCode == KeyEvent.KEYCODE_LEFT_BRACKET || keyCode == KeyEvent.KEYCODE_APOSTROPHE;
        } else {
            return false;
        }
    }

    public final int indexOfKeyCode(int keyCode) {
        for (int i = 0; i < keyCodes.length; i++) {
            if (keyCode == keyCodes[i]) return i;
        }

        return -1;
    }

    /**
     * An accent not in the list of five returns the character unchanged. Among non-vowels only n
     * takes the tilde, which gives one of two fixed characters matching its case. The tilde
     * changes only a and o; other vowels stay as they are.
     */
    public static char applyAccent(char accent, char ch) {
        String keys = ("aeiouAEIOU");
        char key = String.valueOf(ch).toLowerCase().charAt(0);
        int accentIndex = "\u00a8\u02c6\u02cb\u00b4\u02dc".indexOf(accent); // all different accents
        int i = keys.indexOf(ch);
        if (accentIndex < 0) return ch;
        if (i < 0) {
            if (key == 'n' && accent == '\u02dc') {
                return (ch == 'n') ? '\u00f1' : '\u00d1';
            } else {
                return ch;
            }
        }

        String ret = null;
        switch (accent) {
            case '\u00b4':
                ret = "\u00e1\u00e9\u00ed\u00f3\u00fa";
                break;
            case '\u02dc':
                if (key == 'a' || key == 'o') ret = "\u00e3ei\u00f5u";
                break;
            case '\u00a8':
                ret = "\u00e4\u00eb\u00ef\u00f6\u00fc";
                break;
            case '\u02c6':
                ret = "\u00e2\u00ea\u00ee\u00f4\u00fb";
                break;
            case '\u02cb':
                ret = "\u00e0\u00e8\u00ec\u00f2\u00f9";
                break;
            default:
                break;
        }

        if (ret == null) return ch;
        else {
            // Upper-case vowels sit at positions 5 to 9 of the vowel list. With an acute accent on
            // 'E', i is 6, which becomes 1, and the upper-cased table gives the second vowel's
            // accented capital.
            if (i >= ret.length()) {
                i = i % ret.length();
                ret = ret.toUpperCase();
            }
            return ret.charAt(i);
        }
    }

    /**
     * Suffix matches are tried first, then prefixes followed by an underscore. For example, "de"
     * matches "de_de" in the first pass, and "ar" matches "ar_ae" only in the second.
     */
    public static KeyboardLayout findByLanguage(String languageCode) {
        for(KeyboardLayout layout: layouts) {
            if(layout.languageCode.endsWith(languageCode)) return layout;
        }
        for(KeyboardLayout layout: layouts) {
            if(layout.languageCode.startsWith(languageCode + "_")) return layout;
        }

        return null;
    }

    /**
     * A full code with no match retries with its first two letters. For example, "fr_ca" finds
     * nothing, and "fr" then matches "fr_fr". The result is null when neither search matches.
     */
    public static KeyboardLayout getMapForLanguage(String languageCode) {
        languageCode = languageCode.toLowerCase();

        KeyboardLayout layout = findByLanguage(languageCode);
        if (layout == null) {
            String iso = languageCode.length() <= 2 ? languageCode : languageCode.substring(0, 2);
            layout = findByLanguage(iso);
        }

        return layout;
    }

    /**
     * Checks only keyMap lengths; keyMapCaps may be shorter because getKeyChar limits it by its
     * own length.
     */
    public static boolean isValid() {
        int keyCount = keyCodes.length;
        for(KeyboardLayout layout : layouts) {
            int mapCount = layout.keyMap.length();
            if(mapCount != keyCount * 2) {
                System.out.println("ERROR :" + layout.languageCode + ", keyCount :" + keyCount + ", mapCount:" + mapCount);
                return false;
            }
        }

        return true;
    }
}
