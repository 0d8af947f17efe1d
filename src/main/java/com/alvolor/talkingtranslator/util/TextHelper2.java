package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

public class TextHelper2 {

    /**
     * Returns the text before the first '[' or ']', dropping phonetic symbols.
     */
    public static String getExcludePhoneticSymbols(String mStr) {
        try {
            if(!TextUtils.isEmpty(mStr)) {
                // Example: "hello [həˈləʊ]" gives "hello " with the space kept. Input made only of
                // brackets, such as "[]", splits to an empty array. The index error is caught and
                // "" is returned.
                String splitedString = mStr.split("[\\[\\]]")[0];
                if(splitedString != null) {
                    return splitedString;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 1234 -> 1,234
     */
    public static String getCommaValue(int value) {
        // Uses the default locale, so 1234 becomes "1,234" in English but "1.234" in German.
        NumberFormat numberFormat = NumberFormat.getInstance();
        return numberFormat.format(value);
    }

    public static boolean isEmptyStr(String mStr) {
        return (mStr == null || mStr.length() == 0);
    }

    /**
     * Arabic is shown right to left, every other language left to right.
     */
    public static void setTextDirection(TextView view, String language) {
        try {
            // A null language throws inside the try, and the view's direction is left unchanged.
            view.setTextDirection(language.equals("ar") ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a Korean UI, spaces become non-breaking spaces so lines do not wrap at them. The result
     * is then a plain String, so any spans in text are lost.
     */
    public static CharSequence replaceLineBrake(Context context, CharSequence text) {
        if(!TextUtils.isEmpty(text)) {
            String language = LocaleUtils.getLanguage(context);
            if(language.equalsIgnoreCase("ko") || language.equalsIgnoreCase("kr")) {
                text = text.toString().replace(" ", "\u00A0");
            }
        }
        return text;
    }
}
