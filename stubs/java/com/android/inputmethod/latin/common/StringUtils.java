// Plain stand-in for the string helper of an open-source Latin input method library that is not
// served here; only the members the built code calls.
package com.android.inputmethod.latin.common;

import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The text with its first code point in upper case (for the locale). */
    public static String capitalizeFirstCodePoint(String s, Locale locale) {
        if (s == null || s.isEmpty()) return s;
        int end = s.offsetByCodePoints(0, 1);
        return s.substring(0, end).toUpperCase(locale) + s.substring(end);
    }
}
