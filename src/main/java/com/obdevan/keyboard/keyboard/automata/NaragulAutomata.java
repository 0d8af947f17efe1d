package com.obdevan.keyboard.keyboard.automata;

/**
 * Naratgeul layout: the base consonants and vowels each have a key; the stroke key (획) adds a
 * stroke to the last jamo and the double key (쌍) doubles it.
 */
public class NaragulAutomata extends KoreanAutomata {
    public static final char KEY_STROKE = '획';
    public static final char KEY_DOUBLE = '쌍';

    public static final String BASE_KEYS = "ㄱㄴㄹㅁㅅㅇㅏㅓㅗㅜㅡㅣ";

    /** {jamo, with one more stroke} */
    public static final char[][] STROKES = {
            {'ㄱ', 'ㅋ'}, {'ㄴ', 'ㄷ'}, {'ㄷ', 'ㅌ'}, {'ㅁ', 'ㅂ'}, {'ㅂ', 'ㅍ'}, {'ㅅ', 'ㅈ'},
            {'ㅈ', 'ㅊ'}, {'ㅇ', 'ㅎ'}, {'ㅏ', 'ㅑ'}, {'ㅓ', 'ㅕ'}, {'ㅗ', 'ㅛ'}, {'ㅜ', 'ㅠ'},
            {'ㅐ', 'ㅒ'}, {'ㅔ', 'ㅖ'},
    };

    /** {jamo, doubled} */
    public static final char[][] DOUBLES = {
            {'ㄱ', 'ㄲ'}, {'ㄷ', 'ㄸ'}, {'ㅂ', 'ㅃ'}, {'ㅅ', 'ㅆ'}, {'ㅈ', 'ㅉ'},
            {'ㄲ', 'ㄱ'}, {'ㄸ', 'ㄷ'}, {'ㅃ', 'ㅂ'}, {'ㅆ', 'ㅅ'}, {'ㅉ', 'ㅈ'},
    };

    /** {vowel, ㅣ, result} */
    public static final char[][] WITH_I = {
            {'ㅏ', 'ㅐ'}, {'ㅑ', 'ㅒ'}, {'ㅓ', 'ㅔ'}, {'ㅕ', 'ㅖ'}, {'ㅘ', 'ㅙ'}, {'ㅝ', 'ㅞ'},
    };

    @Override
    public boolean isLayoutKey(char key) {
        return key == KEY_STROKE || key == KEY_DOUBLE || BASE_KEYS.indexOf(key) >= 0;
    }

    public final boolean replaceBy(char[][] table) {
        char prev = lastInput();
        for (char[] p : table) {
            if (p[0] == prev) {
                replaceLastInput(p[1]);
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean applyKey(char key) {
        if (key == KEY_STROKE) return replaceBy(STROKES);
        if (key == KEY_DOUBLE) return replaceBy(DOUBLES);
        if (key == 'ㅣ') {
            char prev = lastInput();
            for (char[] p : WITH_I) {
                if (p[0] == prev) {
                    replaceLastInput(p[1]);
                    return true;
                }
            }
        }
        inputs.append(key);
        return true;
    }
}
