package com.obdevan.keyboard.keyboard.automata;

/**
 * Single-vowel layout: a consonant key tapped twice gives its double consonant and a vowel key
 * tapped twice its y-vowel; other jamo are typed as on the two-set layout.
 */
public class DanmoumAutomata extends KoreanAutomata {
    /** {jamo, second tap} */
    public static final char[][] SECOND_TAP = {
            {'ㄱ', 'ㄲ'}, {'ㄷ', 'ㄸ'}, {'ㅂ', 'ㅃ'}, {'ㅅ', 'ㅆ'}, {'ㅈ', 'ㅉ'},
            {'ㅏ', 'ㅑ'}, {'ㅓ', 'ㅕ'}, {'ㅗ', 'ㅛ'}, {'ㅜ', 'ㅠ'}, {'ㅐ', 'ㅒ'}, {'ㅔ', 'ㅖ'},
    };

    @Override
    public boolean isLayoutKey(char key) {
        return HangulUtil.codeToKor(key) != 0;
    }

    @Override
    public boolean applyKey(char key) {
        char jamo = HangulUtil.codeToKor(key);
        if (jamo == 0) return false;
        if (isRepeatedKey(key)) {
            for (char[] p : SECOND_TAP) {
                if (p[0] == lastInput()) {
                    replaceLastInput(p[1]);
                    return true;
                }
            }
        }
        inputs.append(jamo);
        return true;
    }
}
