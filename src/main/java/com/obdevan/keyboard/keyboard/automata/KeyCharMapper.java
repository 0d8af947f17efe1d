/*
 * Maps a few numeric key codes to a pair of symbols, picking the second symbol when shift is held.
 */
package com.obdevan.keyboard.keyboard.automata;

import java.util.HashMap;

/**
 * 특수 키(예: 55, 56, 71..) 전용 매핑.
 */
public class KeyCharMapper {

    public static final String[][] KEY_SYMBOL_PAIRS = new String[][] {
            { String.valueOf(55), "，《" },
            { String.valueOf(56), "。》" },
            { String.valueOf(76), "/？" },
            { String.valueOf(71), "【{" },
            { String.valueOf(72), "】}" },
    };

    /**
     * Keys are decimal code strings. The map is filled once, lazily, under the class lock; lookups
     * happen outside the lock.
     */
    public static final HashMap symbolCache = new HashMap();


    static public char getCharForKey(int code, boolean shift){
        synchronized (KeyCharMapper.class) {
            if (symbolCache.isEmpty()) {
                for (String[] pair : KEY_SYMBOL_PAIRS) {
                    symbolCache.put(pair[0], pair[1]);
                }
            }
        }
        try{
            String spec = (String) symbolCache.get(String.valueOf(code));
            if (spec != null && spec.length() > 1) {
                // For example, code 55 gives '，' unshifted and '《' shifted. Unknown codes return
                // char 0.
                return spec.charAt(shift ? 1 : 0);
            }
        }
        catch(Throwable e){
            e.printStackTrace();
        }

        return 0;
    }
}
