package com.obdevan.keyboard.keyboard.automata;

import com.obdevan.keyboard.keyboard.TextComposer;
import com.obdevan.keyboard.keyboard.jni.TrChineseDB;

/**
 * Pinyin: the letters typed are the reading, looked up in the Pinyin dictionary.
 */
public class AutomataPinyin extends ChineseAutomata {
    public static final KeyMapping PINYIN_MAP[] = buildMap();

    private static KeyMapping[] buildMap() {
        KeyMapping[] map = new KeyMapping[26];
        for (int i = 0; i < 26; i++) {
            char letter = (char) ('a' + i);
            map[i] = new KeyMapping(letter, letter, letter);
        }
        return map;
    }

    /** Collects the letters of the reading (a reading is at most 32 letters). */
    public static class PinyinComposer extends TextComposer {
        @Override
        public boolean doCompose(int code) {
            if (code < 'a' || code > 'z') return false;
            if (buffer.length() < 32) buffer.append((char) code);
            return true;
        }
    }

    public TextComposer composer = new PinyinComposer();

    @Override
    public KeyMapping[] getMappings() {
        return PINYIN_MAP;
    }

    @Override
    public TextComposer getComposer() {
        return composer;
    }

    @Override
    public int getDictType() {
        return TrChineseDB.DICT_PINYIN;
    }
}
