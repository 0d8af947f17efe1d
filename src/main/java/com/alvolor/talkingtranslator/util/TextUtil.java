/*
 * Small string helpers: emptiness checks, number grouping, text direction, stripping a bracketed
 * pronunciation, and no-break spacing for Korean.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

public class TextUtil {

    public static boolean isEmptyStr(String mStr){
        if(mStr == null || mStr.length() == 0){
            return true;
        }
        return false;
    }

    /**
     * Uses the default locale's grouping separator, so 1234567 becomes "1,234,567" under a US
     * locale.
     */
    public static String getCommaValue(int data)
    {
        NumberFormat format = NumberFormat.getInstance();
        return format.format(data);
    }

    public static void setTextDirection(TextView textView, String langCode) {
        try {
            // Only "ar" is right-to-left; a null langCode throws, the catch logs it, and the
            // direction is left unchanged.
            textView.setTextDirection(langCode.equals("ar") ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // 첫 대괄호 앞부분만 반환 (발음기호 제외)
    public static String getExcludePhoneticSymbols(String words) {
        String result = "";
        try {
            if(!TextUtils.isEmpty(words)) {
                // Splits on either bracket, so "apple [ˈæpl]" gives "apple " with its trailing
                // space, and "[x]y" gives "".
                String[] splitWords = words.split("[\\[\\]]");
                result = splitWords[0];
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /** The same for a text in the language langCode: Korean text keeps its words on one line. */
    public static CharSequence replaceLineBrake(CharSequence text, String langCode) {
        if (!TextUtils.isEmpty(text) && ("ko".equalsIgnoreCase(langCode) || "kr".equalsIgnoreCase(langCode))) {
            // Every space becomes U+00A0, which a TextView will not break at, so line wrapping
            // happens only at other break points.
            text = text.toString().replace(" ", "\u00A0");
        }
        return text;
    }

    /**
     * Decides by the device language from LocaleManager instead of by a given code.
     */
    public static CharSequence replaceLineBrake(Context mContext, CharSequence text) {
        if(!TextUtils.isEmpty(text)) {
            String language = LocaleManager.getLanguage(mContext);
            if(language.equalsIgnoreCase("ko") || language.equalsIgnoreCase("kr")) {
                text = text.toString().replace(" ", "\u00A0");
            }
        }
        return text;
    }
}
