/*
 * Holds one shared symbol list for the symbol panel and builds a language's starter symbols.
 * getInstance creates the instance on first call under the class lock. getDefaultSymbolsByLanguage
 * returns a new list on each call: one currency symbol chosen by language, then the common
 * symbols.
 */
package com.obdevan.keyboard.keyboard.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The symbols of the symbol panel (punctuation, brackets, maths, currency, arrows, marks), and the
 * symbols offered before any were used: the language's currency first, then the most common ones.
 */
public class SymbolList {
    /**
     * Made on the first getInstance call and reused after that.
     */
    private static SymbolList instance;

    /**
     * Fixed-size list from Arrays.asList, kept in display order; set works but add and remove
     * throw UnsupportedOperationException.
     */
    public final List<String> symbol = Arrays.asList(
            "!", "?", ".", ",", "~", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-", "_", "=", "+",
            "[", "]", "{", "}", "<", ">", "/", "\\", "|", ":", ";", "'", "\"", "`",
            "…", "·", "•", "※", "°", "′", "″", "§", "¶", "†", "‡", "♪", "♬", "♥", "♡", "★", "☆",
            "「", "」", "『", "』", "【", "】", "《", "》", "〈", "〉", "“", "”", "‘", "’", "«", "»",
            "×", "÷", "±", "≠", "≤", "≥", "∞", "√", "∑", "π", "½", "¼", "¾", "‰",
            "€", "£", "¥", "₩", "¢", "₽", "₫", "₺",
            "←", "→", "↑", "↓", "↔", "⇒", "⇔", "○", "●", "◎", "◇", "◆", "□", "■", "△", "▲", "▽", "▼", "✓");

    /**
     * Sixteen entries, so every default list has seventeen symbols.
     */
    private static final List<String> COMMON = Arrays.asList("?", "!", "~", "^", "*", "@", "#", "%", "&", "(", ")", "-", "+", "=", "/", ":");

    public static synchronized SymbolList getInstance(Context context) {
        if (instance == null) instance = new SymbolList();
        return instance;
    }

    /**
     * Checks run in order: Korean, European, simplified Chinese, then dollar. For example, "ko"
     * gives ["₩", "?", "!", …] and an unknown code gives "$" first.
     */
    public List<String> getDefaultSymbolsByLanguage(String languageCode) {
        ArrayList<String> list = new ArrayList<>();
        if (Language.CODE_KOREAN.equals(languageCode)) list.add("₩");
        else if (Arrays.asList(Language.europeanCodes).contains(languageCode)) list.add("€");
        else if (Language.CODE_CHINESE_CN.equals(languageCode)) list.add("¥");
        else list.add("$");
        list.addAll(COMMON);
        return list;
    }
}
