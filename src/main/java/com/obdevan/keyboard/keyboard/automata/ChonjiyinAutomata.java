/*
 * Types Hangul on the Cheonjiin layout. The strokes ㅣ, ㅡ and the dot either combine with the last
 * jamo through STROKES or are appended as jamo of their own. A consonant key, named by the first
 * consonant of its CONSONANT_CYCLES entry, walks through that entry on repeated taps.
 */
package com.obdevan.keyboard.keyboard.automata;

/**
 * Cheonjiin layout: vowels are built from the strokes ㅣ, ㆍ and ㅡ; each consonant key walks
 * through its consonants on repeated taps.
 */
public class ChonjiyinAutomata extends KoreanAutomata {
    /**
     * A repeated tap steps through a key's consonants and wraps: ㄱ, ㅋ, ㄲ, then ㄱ again.
     */
    public static final String[] CONSONANT_CYCLES = {
            "ㄱㅋㄲ", "ㄴㄹ", "ㄷㅌㄸ", "ㅂㅍㅃ", "ㅅㅎㅆ", "ㅈㅊㅉ", "ㅇㅁ",
    };

    /** {previous vowel, stroke, result} */
    public static final char[][] STROKES = {
            {'ㅣ', DOT, 'ㅏ'}, {'ㅏ', DOT, 'ㅑ'}, {'ㅏ', 'ㅣ', 'ㅐ'}, {'ㅑ', 'ㅣ', 'ㅒ'},
            {DOT, 'ㅣ', 'ㅓ'}, {DOUBLE_DOT, 'ㅣ', 'ㅕ'}, {'ㅓ', 'ㅣ', 'ㅔ'}, {'ㅕ', 'ㅣ', 'ㅖ'},
            {DOT, 'ㅡ', 'ㅗ'}, {DOUBLE_DOT, 'ㅡ', 'ㅛ'}, {'ㅡ', DOT, 'ㅜ'}, {'ㅜ', DOT, 'ㅠ'},
            {'ㅗ', 'ㅣ', 'ㅚ'}, {'ㅚ', DOT, 'ㅘ'}, {'ㅘ', 'ㅣ', 'ㅙ'}, {'ㅠ', 'ㅣ', 'ㅝ'},
            {'ㅝ', 'ㅣ', 'ㅞ'}, {'ㅜ', 'ㅣ', 'ㅟ'}, {'ㅡ', 'ㅣ', 'ㅢ'},
            {DOT, DOT, DOUBLE_DOT}, {DOUBLE_DOT, DOT, DOT},
    };

    public static String cycleOf(char key) {
        for (String cycle : CONSONANT_CYCLES) {
            if (cycle.charAt(0) == key) return cycle;
        }
        return null;
    }

    public static boolean isStroke(char key) {
        return key == 'ㅣ' || key == 'ㅡ' || key == DOT;
    }

    @Override
    public boolean isLayoutKey(char key) {
        return isStroke(key) || cycleOf(key) != null;
    }

    @Override
    public boolean applyKey(char key) {
        if (isStroke(key)) {
            char prev = lastInput();
            // E.g. ㅣ then a dot gives ㅏ, and another dot gives ㅑ; two dots make the double dot,
            // and a third dot turns it back into one dot.
            for (char[] s : STROKES) {
                if (s[0] == prev && s[1] == key) {
                    replaceLastInput(s[2]);
                    return true;
                }
            }
            // No row matched, e.g. a stroke after a consonant, so the stroke starts a jamo of its
            // own.
            inputs.append(key);
            return true;
        }
        String cycle = cycleOf(key);
        // A key that is neither a stroke nor a cycle's first consonant returns false.
        return cycle != null && applyCycle(key, cycle);
    }
}
