/*
 * Static character and string tests used by the keyboard's text handling, plus small conversions
 * and a word splitter. The methods that take strings handle null without throwing.
 */
package com.obdevan.keyboard.util;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** String tests and helpers of the keyboard. */
public class StringUtil {

    /**
     * True for both null and zero length, so callers can test the two at once.
     */
    public static boolean isNull(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }

    /** Anything that is not a letter or a digit (space included) ends a word. */
    public static boolean isSymbol(char c) {
        return !Character.isLetterOrDigit(c);
    }

    public static boolean isSymbol(String str) {
        // Null and "" give false, "!?" gives true, and "a!" gives false.
        if (isNull(str)) return false;
        for (int i = 0; i < str.length(); ++i) {
            if (!isSymbol(str.charAt(i))) return false;
        }
        return true;
    }

    public static boolean hasSymbol(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); ++i) {
            if (isSymbol(str.charAt(i))) return true;
        }
        return false;
    }

    public static boolean hasNumber(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); ++i) {
            if (isNumber(str.charAt(i))) return true;
        }
        return false;
    }

    public static boolean isCharForEndOfSentence(char c) {
        // A newline counts as the end of a sentence along with the three marks.
        return c == '.' || c == '!' || c == '?' || c == '\n';
    }

    public static boolean isTextPersian(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            // A single char in U+0600..U+06FF, the Arabic script block that Persian letters use,
            // is enough for the text to count.
            if (c >= '\u0600' && c <= '\u06FF') return true;
        }
        return false;
    }

    public static String toUppercase(String str) {
        // Uses the device's default locale, so the result follows that locale's rules (Turkish
        // turns "i" into a dotted capital).
        return str == null ? null : str.toUpperCase(Locale.getDefault());
    }

    public static String replaceNewLine(String str, String replacement) {
        if (str == null) return null;
        // "\r\n" is replaced first, so a Windows line break becomes one replacement rather than
        // two.
        return str.replace("\r\n", replacement).replace("\n", replacement);
    }

    public static Spanned fromHtml(String html) {
        // A null input is read as an empty string, which gives an empty Spanned.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The words (runs of letters, digits and apostrophes) of str that have at least minLength chars. */
    public static List<String> extractDBWords(String str, int minLength) {
        List<String> words = new ArrayList<String>();
        if (str == null) return words;
        StringBuilder word = new StringBuilder();
        for (int i = 0; i <= str.length(); ++i) {
            // One extra pass with a space past the end flushes the last word: "it's a cat" with
            // minLength 2 gives ["it's", "cat"] and drops "a".
            char c = i < str.length() ? str.charAt(i) : ' ';
            if (Character.isLetterOrDigit(c) || c == '\'') {
                word.append(c);
            } else {
                // The length > 0 test keeps empty runs out of the list when minLength is 0 or
                // less.
                if (word.length() >= minLength && word.length() > 0) words.add(word.toString());
                word.setLength(0);
            }
        }
        return words;
    }
}
