package com.obdevan.keyboard.util;

/** The app's text helpers, plus what the keyboard adds. */
public class TextHelper extends com.alvolor.talkingtranslator.util.TextHelper {
    /** The text with its first letter in upper case (null and empty stay as they are). */
    public static String capitalizeString(String text) {
        if (text == null || text.isEmpty()) return text;
        int first = text.codePointAt(0);
        return new String(Character.toChars(Character.toUpperCase(first))) + text.substring(Character.charCount(first));
    }
}
