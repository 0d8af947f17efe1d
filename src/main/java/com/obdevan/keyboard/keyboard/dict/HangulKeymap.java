package com.obdevan.keyboard.keyboard.dict;

import com.obdevan.keyboard.keyboard.automata.AutomataResult;
import com.obdevan.keyboard.keyboard.automata.HangulUtil;
import com.obdevan.keyboard.keyboard.automata.KoreanQwertyAutomata;

/**
 * Hangul and the two-set (dubeolsik) QWERTY keys that type it: the glide word lists store Korean
 * words as those keys ("한" = "gks").
 */
public class HangulKeymap {

    /** The keys that type the text; characters that are not Hangul stay as they are. */
    public static CharSequence korToEngType(String text) {
        StringBuilder out = new StringBuilder();
        if (text == null) return out;
        char[] parts = new char[3];
        for (int i = 0; i < text.length(); i++) {
            int n = HangulUtil.splitHangul(text.charAt(i), parts);
            for (int p = 0; p < n; p++) {
                appendKeys(out, parts[p]);
            }
        }
        return out;
    }

    /** The Hangul the keys type (letters that type no jamo stay as they are). */
    public static CharSequence engTypeToKor(String keys) {
        StringBuilder out = new StringBuilder();
        if (keys == null) return out;
        KoreanQwertyAutomata automata = new KoreanQwertyAutomata();
        // The syllable still open; each result commits the finished ones.
        String composing = "";
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            AutomataResult result = automata.isLayoutKey(c) ? automata.keyIn(c) : automata.resetFully();
            if (result != null) {
                if (result.getCommitString() != null) out.append(result.getCommitString());
                composing = result.getComposingString() == null ? "" : result.getComposingString();
            } else if (!automata.isLayoutKey(c)) {
                composing = "";
            }
            if (!automata.isLayoutKey(c)) out.append(c);
        }
        AutomataResult last = automata.resetFully();
        if (last != null && last.getCommitString() != null) out.append(last.getCommitString());
        else out.append(composing);
        return out;
    }

    private static void appendKeys(StringBuilder out, char jamo) {
        if (jamo == 0) return;
        char key = keyOf(jamo);
        if (key != 0) {
            out.append(key);
            return;
        }
        for (char[][] table : new char[][][]{HangulUtil.doubleMoeumTable, HangulUtil.doubleJaeumTable}) {
            for (char[] pair : table) {
                if (pair[0] == jamo) {
                    appendKeys(out, pair[1]);
                    appendKeys(out, pair[2]);
                    return;
                }
            }
        }
        out.append(jamo);
    }

    private static char keyOf(char jamo) {
        for (int i = 0; i < 26; i++) {
            if (HangulUtil.lowerKeyMap[i] == jamo) return (char) ('a' + i);
        }
        for (int i = 0; i < 26; i++) {
            if (HangulUtil.upperKeyMap[i] == jamo) return (char) ('A' + i);
        }
        return 0;
    }
}
