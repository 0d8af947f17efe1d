/*
 * Tests whether a search string occurs in a value. A search character found in the initialSounds
 * table may match a char in the range 0xAC00 to 0xD7A3 through its derived table entry, and all
 * other characters must match exactly.
 */
package com.alvolor.talkingtranslator.util;

public class HangulUtil {

    public final static char[] initialSounds = { 0x3131, 0x3132, 0x3134, 0x3137,
            0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147,
            0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };

    /**
     * Precondition: syllable lies in the isHangulSyllable range, where the index runs from 0 to
     * 18. For example, 0xAC00 gives 0 and 0xAC00+588 gives 1. Chars below 0xAC00 give a negative
     * index and throw.
     */
    public static char toInitialSound(char syllable) {
        int index = (syllable - 0xAC00) / (21 * 28);
        return initialSounds[index];
    }

    public static boolean isHangulSyllable(char ch) {
        if (ch >= 0xAC00 && ch <= 0xD7A3)
            return true;
        else
            return false;
    }

    public static boolean isInitialSound(char searchar) {
        for (char initialSound : initialSounds) {
            if (initialSound == searchar)
                return true;
        }
        return false;
    }

    /**
     * Tries each start offset from 0 to value.length()-search.length(). An empty search matches at
     * offset 0, and a search longer than the value returns false.
     */
    public static  boolean matchString(String value, String search) {
        int lenValue = (value.length() - search.length());
        int lenSearch = search.length();
        if (lenValue < 0)
            return false;

        boolean m;
        for (int i = 0; i <= lenValue; i++) {
            m = true;
            int x;
            for (x = 0; m && (x < lenSearch); x++) {
                // When the derived entry matches, continue skips the literal comparison; on a
                // mismatch both checks run and fail.
                if (isInitialSound(search.charAt(x)) && isHangulSyllable(value.charAt(i + x))) {
                    if (toInitialSound(value.charAt(i + x)) == search.charAt(x))
                        continue;
                    else
                        m = false;
                }

                if (value.charAt(i + x) == search.charAt(x)) {
                } else {
                    m = false;
                }
            }

            // x also reaches lenSearch after a failure on the last character, so m must be checked
            // as well.
            if ((x == lenSearch) && (m == true)) {
                return true;
            }
        }

        return false;
    }

}
