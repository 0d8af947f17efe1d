/*
 * Loads the Zhuyin and Cangjie keymap JSON with Gson and checks every key that carries an automata
 * letter against the automata's mapping table. check walks rows and keys and confirms that the
 * letter a key hands on matches its akey and ignores shift. It then finds that letter's mapping
 * and compares the mapping's label with the key's label. The tests compare the count of such keys
 * with the table length.
 */
package com.obdevan.keyboard.keyboard.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obdevan.keyboard.keyboard.automata.CangjieAutomata;
import com.obdevan.keyboard.keyboard.automata.ChineseAutomata;
import com.obdevan.keyboard.keyboard.automata.ZhuyinAutomata;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The Zhuyin and Cangjie keymaps show a symbol on each key and give the automata the QWERTY
 * letter the symbol sits on, so every symbol key must reach the automata as a mapped letter.
 */
public class ZhTwKeymapTest {

    /**
     * The path is relative to the working directory, so the test needs to run from the module
     * root.
     */
    private static Keyboard load(String name) throws Exception {
        try (Reader r = new InputStreamReader(
                Files.newInputStream(Paths.get("src/main/res/raw/" + name + ".json")), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Keyboard.class);
        }
    }

    /**
     * Linear search; null when no entry has that key.
     */
    private static ChineseAutomata.KeyMapping find(ChineseAutomata.KeyMapping[] map, char key) {
        for (ChineseAutomata.KeyMapping m : map) if (m.key == key) return m;
        return null;
    }

    private static int check(String name, ChineseAutomata.KeyMapping[] map) throws Exception {
        int symbols = 0;
        for (KeyRow row : load(name).rows) {
            for (Key key : row.keys) {
                // Keys without akey are neither checked nor counted.
                if (key.akey == null) continue;
                char letter = key.toAutomataKey(false);
                assertEquals(key.akey.charAt(0), letter);
                assertEquals(letter, key.toAutomataKey(true));
                ChineseAutomata.KeyMapping m = find(map, letter);
                assertNotNull(name + ": no mapping for " + letter, m);
                assertEquals(String.valueOf(m.label), key.label);
                symbols++;
            }
        }
        return symbols;
    }

    @Test
    public void everyZhuyinSymbolKeyTypesItsLetter() throws Exception {
        assertEquals(ZhuyinAutomata.BOPOMOFO_MAP.length, check("libkbd_keymap_zh_tw_zhuyin", ZhuyinAutomata.BOPOMOFO_MAP));
    }

    @Test
    public void everyCangjieRadicalKeyTypesItsLetter() throws Exception {
        assertEquals(CangjieAutomata.CANGJIE_MAP.length, check("libkbd_keymap_zh_tw_cangjie", CangjieAutomata.CANGJIE_MAP));
    }

    @Test
    public void aKeyWithoutAutomataLetterStillGivesItsLabel() {
        Key key = Key.create("q", 0, "q");
        assertEquals('q', key.toAutomataKey(false));
        // With no akey, the letter comes from the label, and shift gives its upper case.
        assertTrue(key.toAutomataKey(true) == 'Q');
    }
}
