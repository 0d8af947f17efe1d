/*
 * Supplies the user's symbol table from PrefUtil and persists the default table whenever the saved
 * one has a different number of entries. For right-to-left languages it swaps two punctuation
 * entries before returning. It also trims key labels and picks text sizes for symbol keys from the
 * number of code points in each label.
 */
package com.obdevan.keyboard.keyboard.data;

import android.content.Context;
import android.graphics.Paint;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SymbolTableHelper {

    public static Paint paint = new Paint();
    public static float cachedSize = -1;


    public static List<String> getSymbolTable(Context context) {
        return getSymbolTable(context, false);
    }

    public static List<String> getSymbolTable(Context context, boolean cacheFirst) {

        PrefUtil pref = PrefUtil.getInstance(context);
        List table = pref.getSymbolMoreTable(cacheFirst);
        List<String> defTable = pref.getDefaultSymbolMoreTable(cacheFirst);

        // 기본 테이블과 심볼 개수가 다르면 기본 테이블로 교체
        try {
            // Only the entry count is compared, not the content; e.g. a saved table of 30 against
            // a 32-entry default is replaced by the defaults and written back. Any exception here,
            // such as a null default table, is logged, and the table is used as loaded.
            if (CommonUtil.countOf(table) != defTable.size()) {
                if (table == null) {
                    table = new ArrayList();
                }
                table.clear();
                table.addAll(defTable);
                // 저장함
                PrefUtil.getInstance(context).setSymbolMoreTable(table);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace( e );
        }
        // The right-to-left swaps return new lists, so the persisted table keeps its entries; any
        // failure leaves the table unconverted.
        if( table != null && !table.isEmpty() ){
            try {
                String langCode = KbdStatus.createInstance(context).getLanguageCode();
                boolean isRTL = Language.isRtlLanguage(langCode);
                if( isRTL ){
                    table = toArabicQuestionMark(table);
                    table = toArabicComma(table);
                }
            } catch(Throwable e){}
        }

        return table;
    }

    public static void setSymbolTable(Context context, List<String> table){
        PrefUtil pref = PrefUtil.getInstance(context);
        List<String> defTable = pref.getDefaultSymbolMoreTable();
        // A null table, or one whose size differs from the default, is dropped without saving,
        // matching the count check in getSymbolTable.
        if( table != null && table.size() == defTable.size()){
            PrefUtil.getInstance(context).setSymbolMoreTable(table);
        }
    }
    public static List<String> getDefaultTable(Context context) {
        return PrefUtil.getInstance(context).getDefaultSymbolMoreTable();
    }

    public static List toArabicQuestionMark(List table){
        int idx = table.indexOf("?");
        if (idx < 0) {
            idx = table.indexOf("\uff1f");
        }
        if( idx >= 0 ){
            List newTable = new ArrayList();
            newTable.addAll(table);
            newTable.remove(idx);
            newTable.add(idx, "\u061f");
            return newTable;
        } else {
            return table;
        }
    }

    public static List toArabicComma(List table) {
        int idx = table.indexOf(",");
        if (idx < 0) {
            idx = table.indexOf("\u3001");
        }
        if( idx >= 0 ){
            List newTable = new ArrayList();
            newTable.addAll(table);
            newTable.remove(idx);
            newTable.add(idx, "\u060c");
            return newTable;
        } else {
            return table;
        }
    }

    public static String getDisplayText(String key){
        // Counts UTF-16 chars, not code points; labels longer than four chars are cut to the first
        // four, e.g. "abcdef" shows as "abcd".
        int countOfCodePoints = key.length();
        int textLength = 4;
        if (textLength < countOfCodePoints) {
            key = key.substring(0, textLength);
        }
        return key;
    }

    public static float getTextSizeInDP(String text, boolean isFullRow) {
        // Adds one to the computed size, e.g. a two-character label outside a full row gives 12 +
        // 1 = 13.
        return computeTextSize(text, isFullRow)+1;
    }

    public static float computeTextSize(String text, boolean isFullRow) {
        int cnt = countCodePoints(text);
        float size = 24;
        String tmpText = text;
        // Text that is a prefix of either fixed string keeps 24; the empty string is a prefix of
        // both, so an empty label also stays 24.
        if(!"\uD83D\uDE0D".startsWith(tmpText) && !"\u2022\u025e\u2022".startsWith(tmpText)){
            // In a full row, every label except a single code point shrinks to 9; elsewhere only
            // labels of two or more code points shrink to 12.
            if( isFullRow ){
                if( cnt != 1 ){
                    size = 9;
                }
            } else {
                if( cnt > 1 ){
                    size = 12;
                }
            }
        }

        return size;

    }

    public static int countCodePoints(String text){
        int i = 0;
        int count = 0;
        while (i < text.length()) {
            // Steps over a surrogate pair as one unit, so a character outside the Basic
            // Multilingual Plane counts once.
            i += Character.charCount(text.codePointAt(i));
            count++;
        }
        return count;
    }

}
