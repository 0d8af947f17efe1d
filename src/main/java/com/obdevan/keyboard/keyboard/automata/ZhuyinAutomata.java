/*
 * Gives ChineseAutomata a fixed 41-entry key table, one composer per instance and dictionary type
 * 0; all key handling, candidate lookup and selection come from the parent. The keys are lowercase
 * letters, digits and punctuation, each mapped to a Bopomofo letter or tone mark.
 */
package com.obdevan.keyboard.keyboard.automata;

import com.obdevan.keyboard.keyboard.TextComposer;

public class ZhuyinAutomata extends ChineseAutomata {
    /**
     * In every entry the code and the label hold the same value, and each key char appears only
     * once. Uppercase letters are lowercased by isValidKey before the lookup.
     */
    public static final KeyMapping BOPOMOFO_MAP[] = {
            new KeyMapping(0x3105,'\u3105', '1'), // 1ㄅ
            new KeyMapping(0x3109, '\u3109','2' ), // 2ㄉ
            new KeyMapping(0x02C7, '\u02c7','3' ), // 3ˇ
            new KeyMapping(0x02CB, '\u02cb','4' ), // 4ˋ
            new KeyMapping(0x3113, '\u3113','5' ), // 5ㄓ
            new KeyMapping(0x02CA, '\u02ca','6' ), // 6ˊ
            new KeyMapping(0x02D9, '\u02d9','7' ), // 7˙
            new KeyMapping(0x311A, '\u311a','8' ), // 8ㄚ
            new KeyMapping(0x311E, '\u311e','9' ), // 9ㄞ
            new KeyMapping(0x3122, '\u3122','0' ), // 0ㄢ
            new KeyMapping(0x3126, '\u3126','-' ), // -ㄦ
            new KeyMapping(0x3106, '\u3106','q' ), // Qㄆ
            new KeyMapping(0x310A, '\u310a','w' ), // Wㄊ
            new KeyMapping(0x310D, '\u310d','e' ), // Eㄍ
            new KeyMapping(0x3110, '\u3110','r' ), // Rㄐ
            new KeyMapping(0x3114, '\u3114','t' ), // Tㄔ
            new KeyMapping(0x3117, '\u3117','y' ), // Yㄗ
            new KeyMapping(0x3127, '\u3127','u' ), // Uㄧ
            new KeyMapping(0x311B, '\u311b','i' ), // Iㄛ
            new KeyMapping(0x311F, '\u311f','o' ), // Oㄟ
            new KeyMapping(0x3123, '\u3123','p' ), // Pㄣ
            new KeyMapping(0x3107, '\u3107','a' ), // Aㄇ
            new KeyMapping(0x310B, '\u310b','s' ), // Sㄋ
            new KeyMapping(0x310E, '\u310e','d' ), // Dㄎ
            new KeyMapping(0x3111, '\u3111','f' ), // Fㄑ
            new KeyMapping(0x3115, '\u3115','g' ), // Gㄕ
            new KeyMapping(0x3118, '\u3118','h' ), // Hㄘ
            new KeyMapping(0x3128, '\u3128','j' ), // Jㄨ
            new KeyMapping(0x311C, '\u311c','k' ), // Kㄜ
            new KeyMapping(0x3120, '\u3120','l' ), // Lㄠ
            new KeyMapping(0x3124, '\u3124',';' ), // ;ㄤ
            new KeyMapping(0x3108, '\u3108','z' ), // Zㄈ
            new KeyMapping(0x310C, '\u310c','x' ), // Xㄌ
            new KeyMapping(0x310f, '\u310f','c' ), // Cㄏ
            new KeyMapping(0x3112, '\u3112','v' ), // Vㄒ
            new KeyMapping(0x3116, '\u3116','b' ), // Bㄖ
            new KeyMapping(0x3119, '\u3119','n' ), // Nㄙ
            new KeyMapping(0x3129, '\u3129','m' ), // Mㄩ
            new KeyMapping(0x311D, '\u311d',',' ), //   ,ㄝ
            new KeyMapping(0x3121, '\u3121','.' ), //   .ㄡ
            new KeyMapping(0x3125, '\u3125','/' )  //   /ㄥ
    };

    /**
     * Held per instance and returned by every getComposer call, so the composing text carries over
     * between keys until resetState restarts it.
     */
    public TextComposer composer2 = new CompatJamoComposer();


    @Override
    public KeyMapping[] getMappings() {
        return BOPOMOFO_MAP;
    }

    @Override
    public TextComposer getComposer() {
        return composer2;
    }

    /**
     * Sent to TrChineseDB.setDictType each time a key is validated.
     */
    @Override
    public int getDictType() { return 0;}
}
