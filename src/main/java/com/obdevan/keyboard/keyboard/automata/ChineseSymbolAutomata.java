package com.obdevan.keyboard.keyboard.automata;

import android.view.KeyEvent;

import java.util.HashMap;

/**
 * 중국어 자판의 문장 부호 키 매핑.
 */
public class ChineseSymbolAutomata {

    // 키코드 → (기본, 두 번째) 문장 부호 쌍.
    public static final String SYMBOL_TABLE[][] = {
            {String.valueOf(KeyEvent.KEYCODE_COMMA), "，《"},
            {String.valueOf(KeyEvent.KEYCODE_PERIOD), "。》"},
            {String.valueOf(KeyEvent.KEYCODE_SLASH), "/？"},
            {String.valueOf(KeyEvent.KEYCODE_LEFT_BRACKET), "【{"},
            {String.valueOf(KeyEvent.KEYCODE_RIGHT_BRACKET), "】}"},
    };

    /**
     * 키코드 문자열 → 문장 부호 쌍 (처음 사용할 때 채워진다).
     */
    public final static HashMap symbolMap = new HashMap();

    /**
     * 키코드에 대응하는 문장 부호를 반환한다. 없으면 '\0'.
     */
    public static char getCharForKey(int keyCode, boolean isUpper) {
        // The map is filled lazily under the class lock, so concurrent first calls never insert
        // into the HashMap at the same time.
        synchronized (ChineseSymbolAutomata.class) {
            if (symbolMap.isEmpty()) {
                for (String[] m : SYMBOL_TABLE) {
                    symbolMap.put(m[0], m[1]);
                }
            }
        }

        try {
            // Keys are decimal keycode strings, as built from SYMBOL_TABLE.
            String symbolGroup = (String) symbolMap.get(String.valueOf(keyCode));
            // Each entry needs two characters: index 0 is used normally and index 1 when isUpper.
            // An unknown key or a shorter entry gives '\0'.
            if (symbolGroup == null || symbolGroup.length() <= 1) return '\0';

            int pos = 0;
            if (isUpper) pos = 1;
            return symbolGroup.charAt(pos);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return '\0';
    }
}
