/*
 * Static text helpers for search and display: case-insensitive substring checks, a matcher that
 * also ignores spaces and tries HangulUtil, highlighting of search hits in a TextView, and small
 * formatters for numbers, bracketed phonetic parts, text direction and Korean spacing.
 * Highlighting waits for the TextView's next pre-draw pass, so its layout is ready when the text
 * is rewritten.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.text.NumberFormat;

public class TextHelper {
    /**
     * 해당 문자열에 검색 문자열이 있는지 체크
     *
     * @param str
     * @param searchStr
     * @return
     */
    public static boolean containsIgnoreCase(String str, String searchStr) {
        // Null on either side is no match; an empty search string matches any non-null text.
        if(str == null || searchStr == null) return false;

        final int length = searchStr.length();
        if (length == 0)
            return true;

        // Tests each start offset from the last one where searchStr still fits, down to 0. For
        // example, 'Hello' with 'LL' tries 3, then matches at 2. A search longer than str skips
        // the loop and returns false.
        for (int i = str.length() - length; i >= 0; i--) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }

    /**
     * TextView 에 색상 설정
     * @param tv
     * @param fullCharSequence
     * @param searchString
     * @param color
     */
    public static boolean findText(final TextView tv, final CharSequence fullCharSequence, final String searchString, @ColorInt final int color, final boolean isBgColor) {
        // Returns true only when a highlight is scheduled. Empty input returns false, and text
        // lacking searchString also resets the view to plain text.
        if (!TextUtils.isEmpty(searchString) && !TextUtils.isEmpty(fullCharSequence)) {
            final String fullText = fullCharSequence.toString();
            if (fullText.contains(searchString)) {
                tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first makes the rewrite happen once, on the first
                        // pre-draw.
                        tv.getViewTreeObserver().removeOnPreDrawListener(this);

                        String sColor = Integer.toHexString(color);
                        if (isBgColor) {
                            SpannableString str = new SpannableString(fullText);

                            for (BackgroundColorSpan span : str.getSpans(0, str.length(), BackgroundColorSpan.class)) {
                                str.removeSpan(span);
                            }
                            // Case-sensitive scan that resumes just past each hit, so 'aaaa' with
                            // 'aa' gets spans at 0 and 2.
                            int start = TextUtils.indexOf(str, searchString);
                            while (start >= 0) {
                                str.setSpan(new BackgroundColorSpan(color), start, start + searchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                start = TextUtils.indexOf(str, searchString, start + searchString.length());
                            }

                            tv.setText(str);
                        } else {
                            // The color is the hex of the whole ARGB int, e.g. 0xFFFF0000 gives
                            // ffff0000.
                            String target = "<font color='#" + sColor + "'>" + "<strong>" + TextUtils.htmlEncode(searchString) + "</strong></font>";
                            int startIndex = fullText.indexOf(searchString);
                            // Needs a laid-out TextView; without a layout the current text is left
                            // untouched.
                            if (tv.getLayout() != null && startIndex != -1) {
                                int startLine = tv.getLayout().getLineForOffset(startIndex);
                                int lineStartIndex = tv.getLayout().getLineStart(startLine);
                                // Text before the line holding the first hit is dropped, so the
                                // view starts at that line. Every hit is wrapped in target, and
                                // the plain parts are HTML-encoded.
                                String viewText = fullText.substring(lineStartIndex);
                                StringBuilder html = new StringBuilder();
                                int from = 0;
                                for (int at = viewText.indexOf(searchString); at != -1; at = viewText.indexOf(searchString, from)) {
                                    html.append(TextUtils.htmlEncode(viewText.substring(from, at))).append(target);
                                    from = at + searchString.length();
                                }
                                html.append(TextUtils.htmlEncode(viewText.substring(from)));
                                // Newlines become <br> because HTML parsing would fold them into
                                // spaces. The API 24 check picks the fromHtml overload that exists
                                // on the device.
                                String inViewText = html.toString().replace("\n", "<br>");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tv.setText(Html.fromHtml(inViewText, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    tv.setText(Html.fromHtml(inViewText));
                                }
                            }
                        }

                        return true;
                    }
                });
                return true;
            } else {
                //  원문에는 해당 문자열 없는 항목
                tv.setText(fullText);
            }
        }
        return false;
    }

    /**
     * Tries the raw line and the line without spaces, each case-insensitively and through
     * HangulUtil, so 'New York' is found by 'newyork'.
     */
    public static boolean searchText(String line, String search) {
        if(containsIgnoreCase(line, search)
                || containsIgnoreCase(line.replace(" ", ""), search)
                || HangulUtil.matchString(line, search)
                || HangulUtil.matchString(line.replace(" ", ""), search)
            ) {
            return true;
        }
        return false;
    }

    /**
     * Returns the text before the first '[' or ']', dropping phonetic symbols.
     */
    public static String getExcludePhoneticSymbols(String mStr) {
        // Splits on either bracket and keeps the first piece, so 'apple [apl]' gives 'apple ' with
        // its trailing space. Null or empty input gives an empty string.
        try {
            if(!TextUtils.isEmpty(mStr)) {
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
        // Uses the default locale, so the grouping separator is not always a comma.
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
            // Only the exact code 'ar' gets RTL; a null language throws and is caught, leaving the
            // direction unchanged.
            view.setTextDirection(language.equals("ar") ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CharSequence replaceLineBrake(Context context, CharSequence text) {
        if(!TextUtils.isEmpty(text)) {
            String language = LocaleUtils.getLanguage(context);
            // No-break spaces in a Korean UI stop lines from wrapping at spaces. Other languages,
            // null text and empty text come back unchanged.
            if(language.equalsIgnoreCase("ko") || language.equalsIgnoreCase("kr")) {
                text = text.toString().replace(" ", "\u00A0");
            }
        }
        return text;
    }
}
