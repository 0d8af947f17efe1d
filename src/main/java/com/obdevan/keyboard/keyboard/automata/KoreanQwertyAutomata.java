package com.obdevan.keyboard.keyboard.automata;

/**
 * Two-set (dubeolsik) QWERTY layout: every key is one jamo. The keys send jamo or, from a
 * hardware keyboard, Latin letters that map to the same jamo.
 */
public class KoreanQwertyAutomata extends KoreanAutomata {

    @Override
    public boolean isLayoutKey(char key) {
        return HangulUtil.codeToKor(key) != 0;
    }

    @Override
    public boolean applyKey(char key) {
        char jamo = HangulUtil.codeToKor(key);
        if (jamo == 0) return false;
        inputs.append(jamo);
        return true;
    }

    @Override
    public char getCharFromKeyCode(int keyCode, boolean isShiftPressed) {
        return LatinAutomata.keyCodeToChar(keyCode, isShiftPressed);
    }
}
