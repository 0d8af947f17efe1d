package com.obdevan.keyboard.keyboard.automata;

/**
 * Cheonjiin plus: vowels from the ㅣ, ㆍ, ㅡ strokes; each consonant key holds a plain and an
 * aspirated consonant, and its doubled form comes from tapping it a third time.
 */
public class ChonjiyinPlusAutomata extends KoreanAutomata {

    @Override
    public boolean isLayoutKey(char key) {
        return ChonjiyinAutomata.isStroke(key) || ChonjiyinAutomata.cycleOf(key) != null;
    }

    @Override
    public boolean applyKey(char key) {
        if (ChonjiyinAutomata.isStroke(key)) {
            char prev = lastInput();
            for (char[] s : ChonjiyinAutomata.STROKES) {
                if (s[0] == prev && s[1] == key) {
                    replaceLastInput(s[2]);
                    return true;
                }
            }
            inputs.append(key);
            return true;
        }
        return applyCycle(key, ChonjiyinAutomata.cycleOf(key));
    }
}
