package com.obdevan.keyboard.keyboard.automata;

/**
 * SKY layout: repeated taps of a consonant key give its aspirated and doubled forms, repeated
 * taps of a vowel key its y-vowel; vowels then combine as typed (ㅏ+ㅣ=ㅐ, ㅗ+ㅏ=ㅘ).
 */
public class SkyAutomata extends KoreanAutomata {
    public static final String[] CYCLES = {
            "ㄱㅋㄲ", "ㄴ", "ㄷㅌㄸ", "ㄹ", "ㅁ", "ㅂㅍㅃ", "ㅅㅎㅆ", "ㅇ", "ㅈㅊㅉ",
            "ㅏㅑ", "ㅓㅕ", "ㅗㅛ", "ㅜㅠ", "ㅡ", "ㅣ",
    };

    /** {vowel, ㅣ, result} for vowels the general table lacks. */
    public static final char[][] WITH_I = {
            {'ㅏ', 'ㅐ'}, {'ㅑ', 'ㅒ'}, {'ㅓ', 'ㅔ'}, {'ㅕ', 'ㅖ'}, {'ㅘ', 'ㅙ'}, {'ㅝ', 'ㅞ'},
    };

    public static String cycleOf(char key) {
        for (String cycle : CYCLES) {
            if (cycle.charAt(0) == key) return cycle;
        }
        return null;
    }

    @Override
    public boolean isLayoutKey(char key) {
        return cycleOf(key) != null;
    }

    @Override
    public boolean applyKey(char key) {
        if (key == 'ㅣ' && !isRepeatedKey(key)) {
            char prev = lastInput();
            for (char[] p : WITH_I) {
                if (p[0] == prev) {
                    replaceLastInput(p[1]);
                    return true;
                }
            }
        }
        return applyCycle(key, cycleOf(key));
    }
}
