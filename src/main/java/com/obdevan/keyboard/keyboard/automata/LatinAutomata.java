/*
 * Collects a word in a StringBuilder as keys arrive. keyIn appends word characters and returns the
 * growing word as the second value of the shared result, and a back key trims it. Any other key
 * goes through resetFully, which empties the word and hands it back as the first value. isValidKey
 * decides which keys take part, and enabled gates new characters but not erasing. keyCodeToChar
 * maps hardware digit and punctuation key codes to characters and is also used by the Korean
 * QWERTY automata.
 */
package com.obdevan.keyboard.keyboard.automata;

import android.view.KeyEvent;

/**
 * Latin-script word composing: letters, digits and the apostrophe build the word being typed
 * (shown as composing text so candidates can follow it); any other key commits the word.
 */
public class LatinAutomata extends Automata {
    /**
     * The word being typed; its length decides isComposing, and each result built here carries its
     * current text.
     */
    public final StringBuilder word = new StringBuilder();
    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public static boolean isWordChar(char key) {
        return Character.isLetterOrDigit(key) || key == KEY_SEPARATOR;
    }

    @Override
    public boolean isComposing() {
        return word.length() > 0;
    }

    @Override
    public boolean isValidKey(char key) {
        // Back counts only while a word is being composed, so back on an empty word is not
        // claimed.
        if (key == KEY_BACK) return isComposing();
        return enabled && isWordChar(key);
    }

    @Override
    public AutomataResult keyIn(char key) {
        result.reset();
        if (key == KEY_BACK) {
            // Back on an empty word leaves it empty but still returns a result with an empty
            // second value.
            if (word.length() > 0) word.setLength(word.length() - 1);
            return result.set(null, word.toString());
        }
        // A non-word key, or any key while disabled, ends the word: typing "it" then a comma
        // returns "it" as the first value, and the comma itself is not added.
        if (!isValidKey(key)) {
            AutomataResult r = resetFully();
            // With nothing to commit resetFully gives null, so the cleared result is returned
            // instead.
            return r == null ? result.reset() : r;
        }
        word.append(key);
        return result.set(null, word.toString());
    }

    @Override
    public AutomataResult addCharacter(char ch) {
        // Unlike keyIn, this appends any character without the isWordChar check.
        if (!enabled) return null;
        word.append(ch);
        return result.set(null, word.toString());
    }

    @Override
    public void recapture(CharSequence candidateWord) {
        word.setLength(0);
        if (candidateWord != null) word.append(candidateWord);
    }

    @Override
    public AutomataResult resetFully() {
        // The text is copied before clearing, because setLength(0) would otherwise lose it.
        String w = word.toString();
        word.setLength(0);
        super.resetFully();
        if (w.length() == 0) return null;
        return result.set(w, "");
    }

    @Override
    public char getCharFromKeyCode(int keyCode, boolean isShiftPressed) {
        return keyCodeToChar(keyCode, isShiftPressed);
    }

    /** The character a hardware key gives that is not a letter. */
    public static char keyCodeToChar(int keyCode, boolean isShiftPressed) {
        // Digit key codes are consecutive: KEYCODE_0 + 7 gives index 7, so '7' unshifted or
        // shiftedDigits[7] with shift.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            int digit = keyCode - KeyEvent.KEYCODE_0;
            return isShiftPressed ? shiftedDigits[digit] : (char) ('0' + digit);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE: return KEY_SPACE;
            case KeyEvent.KEYCODE_ENTER: return KEY_ENTER;
            case KeyEvent.KEYCODE_COMMA: return isShiftPressed ? '<' : ',';
            case KeyEvent.KEYCODE_PERIOD: return isShiftPressed ? '>' : '.';
            case KeyEvent.KEYCODE_SLASH: return isShiftPressed ? '?' : '/';
            case KeyEvent.KEYCODE_MINUS: return isShiftPressed ? '_' : '-';
            case KeyEvent.KEYCODE_EQUALS: return isShiftPressed ? '+' : '=';
            case KeyEvent.KEYCODE_SEMICOLON: return isShiftPressed ? ':' : ';';
            case KeyEvent.KEYCODE_APOSTROPHE: return isShiftPressed ? '"' : '\'';
            // Letters and unmapped keys give 0, meaning no character.
            default: return 0;
        }
    }
}
