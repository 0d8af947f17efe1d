package com.obdevan.keyboard.keyboard.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A keymap as read from a raw libkbd_keymap_* JSON file. A keymap may include another keymap by
 * its raw name and append long-press entries to its keys.
 */
public class Keyboard {
    public ArrayList<KeyRow> rows = new ArrayList<KeyRow>();
    public String include;
    public List<LongPressEntry> appendLongPress;
    public boolean isIgnoreNumberLongpress;
    public boolean isIgnoreShiftDelExtraPadding;
    public boolean alwaysNumberOn;
    public boolean isShowLanguageBtn;
    public Font font;

    /** A keyboard of one row a string, one key a character. */
    public static Keyboard create(String[] rowStrings) {
        Keyboard keyboard = new Keyboard();
        for (String rowString : rowStrings) {
            KeyRow row = new KeyRow();
            row.height = 1.0 / rowStrings.length;
            int count = rowString.codePointCount(0, rowString.length());
            for (int i = 0, off = 0; i < count; ++i) {
                int cp = rowString.codePointAt(off);
                String ch = new String(Character.toChars(cp));
                off += Character.charCount(cp);
                Key key = Key.create(ch, KeyCode.getKeycodeFromString(ch), ch);
                key.width = 1.0 / count;
                row.keys.add(key);
            }
            keyboard.rows.add(row);
        }
        return keyboard;
    }

    /** A copy of this keymap that can be changed without touching the original. */
    public Keyboard copyWithCreate() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), Keyboard.class);
    }

    /** Long-press characters appended to every key with the given code. */
    public static class LongPressEntry {
        public String code;
        public transient int codeInt;
        public List<String> value;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof LongPressEntry)) return false;
            LongPressEntry e = (LongPressEntry) o;
            return (code == null ? e.code == null : code.equals(e.code))
                    && (value == null ? e.value == null : value.equals(e.value));
        }

        @Override
        public int hashCode() {
            return (code == null ? 0 : code.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
        }
    }
}
