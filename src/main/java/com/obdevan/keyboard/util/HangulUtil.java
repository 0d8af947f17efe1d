package com.obdevan.keyboard.util;

/** The app's Hangul helpers, plus whether a character is Hangul at all. */
public class HangulUtil extends com.alvolor.talkingtranslator.util.HangulUtil {
    /** A Hangul syllable (가..힣) or a compatibility jamo (ㄱ..ㅣ). */
    public static boolean isHangul(char ch) {
        return isHangulSyllable(ch) || (ch >= '\u3131' && ch <= '\u3163');
    }
}
