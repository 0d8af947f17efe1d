package com.obdevan.keyboard.keyboard.automata;

import com.obdevan.keyboard.keyboard.TextComposer;
import com.obdevan.keyboard.keyboard.jni.TrChineseDB;

/**
 * Cangjie: each letter key types one radical (A 日 ... Y 卜) and the radicals typed are looked
 * up as a Cangjie code. In quick mode (速成) a code is at most two radicals.
 */
public class CangjieAutomata extends ChineseAutomata {
    public static final KeyMapping CANGJIE_MAP[] = buildMap("日月金木水火土竹戈十大中一弓人心手口尸廿山女田難卜");

    private static KeyMapping[] buildMap(String radicals) {
        KeyMapping[] map = new KeyMapping[radicals.length()];
        for (int i = 0; i < radicals.length(); i++) {
            char radical = radicals.charAt(i);
            map[i] = new KeyMapping(radical, radical, (char) ('a' + i));
        }
        return map;
    }

    public TextComposer composer = new HanziComposer();
    public boolean quickMode = false;

    @Override
    public KeyMapping[] getMappings() {
        return CANGJIE_MAP;
    }

    @Override
    public TextComposer getComposer() {
        return composer;
    }

    @Override
    public int getDictType() {
        return quickMode ? TrChineseDB.DICT_QUICK_CANGJIE : TrChineseDB.DICT_CANGJIE;
    }

    public boolean isQuickMode() {
        return quickMode;
    }
}
