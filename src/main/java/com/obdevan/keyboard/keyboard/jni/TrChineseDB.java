package com.obdevan.keyboard.keyboard.jni;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The Chinese word dictionary the Chinese automata look their composing text up in. The data file
 * (downloaded for zh_tw) is UTF-8 text, one entry a line: dictionary type, reading, and the words
 * for that reading by frequency, tab separated and the words space separated. Type F lines give
 * the words that follow a character. Types: 0 Zhuyin, 1 Cangjie, 2 quick Cangjie (readings of at
 * most two radicals, the simplified mode), 3 Pinyin.
 */
public class TrChineseDB {
    public static final int DICT_ZHUYIN = 0;
    public static final int DICT_CANGJIE = 1;
    public static final int DICT_QUICK_CANGJIE = 2;
    public static final int DICT_PINYIN = 3;

    private static TrChineseDB instance;

    private final HashMap<String, String> words = new HashMap<>();
    private final HashMap<String, String> following = new HashMap<>();
    private int dictType = DICT_ZHUYIN;

    public static synchronized TrChineseDB getInstance() {
        if (instance == null) instance = new TrChineseDB();
        return instance;
    }

    /** Loads the dictionary file; false when it cannot be read. */
    public synchronized boolean open(String path) {
        words.clear();
        following.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                if (parts.length < 3) continue;
                String list = parts[2].trim().replace(' ', '\n');
                if ("F".equals(parts[0])) following.put(parts[1], list);
                else words.put(parts[0] + "\t" + parts[1], list);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void setDictType(int type) {
        dictType = type;
    }

    /** Quick Cangjie: readings of at most two radicals. */
    public synchronized boolean isSimplifiedModeEnabled() {
        return dictType == DICT_QUICK_CANGJIE;
    }

    /** The words for the reading in the current dictionary, one a line ("" for none). */
    public synchronized CharSequence getWords(CharSequence reading) {
        if (reading == null) return "";
        String list = words.get(dictType + "\t" + reading);
        return list == null ? "" : list;
    }

    /** The words that usually follow the character, one a line ("" for none). */
    public synchronized String getFollowingWords(char ch) {
        String list = following.get(String.valueOf(ch));
        return list == null ? "" : list;
    }
}
