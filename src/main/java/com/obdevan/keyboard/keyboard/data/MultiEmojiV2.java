package com.obdevan.keyboard.keyboard.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The multi-emoji panel: groups of emoji that go together, by category (category 0 holds the
 * recently used ones). An entry "code|text" is only for the language of that code.
 */
public class MultiEmojiV2 {

    public static class EmojiCategory {
        /** The string resource name of the category's title. */
        public final String category;
        public final List<String> data;

        public EmojiCategory(String category, String... data) {
            this.category = category;
            this.data = new ArrayList<>(Arrays.asList(data));
        }
    }

    public final List<EmojiCategory> dataset = new ArrayList<>(Arrays.asList(
            new EmojiCategory("libkbd_label_emomulti_recent"),
            new EmojiCategory("libkbd_label_emomulti_love", "\u2764\ufe0f\ud83d\ude0d\ud83d\ude18", "\ud83d\udc95\ud83d\udc95\ud83d\udc95", "\ud83d\ude18\ud83d\udc8b\u2764\ufe0f", "\ud83e\udd70\ud83e\udd70", "\ud83d\udc91\u2764\ufe0f"),
            new EmojiCategory("libkbd_label_emomulti_happy", "\ud83d\ude02\ud83d\ude02\ud83d\ude02", "\ud83e\udd23\ud83d\udc4d", "\ud83d\ude06\ud83d\ude06", "\ud83e\udd73\ud83c\udf89\ud83c\udf8a", "\ud83d\ude0a\u2728"),
            new EmojiCategory("libkbd_label_emomulti_sad", "\ud83d\ude2d\ud83d\ude2d\ud83d\ude2d", "\ud83d\ude22\ud83d\udca7", "\ud83d\ude1e\ud83d\ude14", "\ud83d\udc94\ud83d\ude3f"),
            new EmojiCategory("libkbd_label_emomulti_greeting", "\ud83d\udc4b\ud83d\ude0a", "\ud83d\ude4f\ud83d\ude4f", "\ud83d\udc4d\ud83d\udc4d\ud83d\udc4d", "\ud83d\udc4f\ud83d\udc4f\ud83d\udc4f", "ko|\ud83d\udcaa\ud654\uc774\ud305")
    ));

    /** The entries for the language (entries for another language left out, language codes removed). */
    public static List<String> filterEmoji(List<String> data, String language) {
        ArrayList<String> list = new ArrayList<>();
        if (data == null) return list;
        for (String entry : data) {
            int bar = entry.indexOf('|');
            if (bar < 0) list.add(entry);
            else if (entry.substring(0, bar).equals(language)) list.add(entry.substring(bar + 1));
        }
        return list;
    }
}
