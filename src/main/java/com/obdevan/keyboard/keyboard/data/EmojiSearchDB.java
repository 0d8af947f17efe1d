package com.obdevan.keyboard.keyboard.data;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji looked up by a word (English and Korean keywords, prefix match), for the emoji search and
 * the emoji candidates. The last search is remembered, so that the user dictionary can learn the
 * emoji of a word that was typed after it was searched.
 */
public class EmojiSearchDB {
    public interface OnEmojiSearchListener {
        void onEmojiSearchDone(String keyword, List<List<String>> result);
    }

    /** Keywords (space separated) and their emoji (space separated). */
    private static final String[][] KEYWORDS = {
            {"love \uc0ac\ub791 \uc88b\uc544 \u611b amor", "\u2764\ufe0f \ud83d\ude0d \ud83e\udd70 \ud83d\ude18 \ud83d\udc95"},
            {"happy \ud589\ubcf5 \uae30\ubed0 \uc88b\ub2e4 joy", "\ud83d\ude0a \ud83d\ude04 \ud83d\ude01 \ud83e\udd73"},
            {"lol \uc6c3\uaca8 \u314b\u314b \u314e\u314e haha", "\ud83d\ude02 \ud83e\udd23 \ud83d\ude06"},
            {"sad \uc2ac\ud37c \uc2ac\ud504 \u3160\u3160 cry", "\ud83d\ude22 \ud83d\ude2d \ud83d\ude1e"},
            {"angry \ud654\ub098 \uc9dc\uc99d", "\ud83d\ude20 \ud83d\ude21 \ud83e\udd2c"},
            {"ok \uc624\ucf00\uc774 \uc88b\uc544\uc694 yes", "\ud83d\udc4c \ud83d\udc4d \ud83d\ude46"},
            {"thanks \uace0\ub9c8\uc6cc \uac10\uc0ac thank", "\ud83d\ude4f \ud83d\ude0a \ud83d\udc90"},
            {"hello \uc548\ub155 hi bye \uc798\uac00", "\ud83d\udc4b \ud83d\ude0a"},
            {"sleep \uc7a0 \uc878\ub824 \uc790", "\ud83d\ude34 \ud83d\udca4 \ud83d\udecf"},
            {"food \ubc25 \ubc30\uace0\ud30c \uba39", "\ud83c\udf5a \ud83c\udf54 \ud83c\udf55 \ud83d\ude0b"},
            {"coffee \ucee4\ud53c", "\u2615"},
            {"beer \ub9e5\uc8fc \uc220", "\ud83c\udf7a \ud83c\udf7b"},
            {"birthday \uc0dd\uc77c \ucd95\ud558 congrats", "\ud83c\udf82 \ud83c\udf89 \ud83c\udf81 \ud83e\udd73"},
            {"sorry \ubbf8\uc548 \uc8c4\uc1a1", "\ud83d\ude47 \ud83d\ude14"},
            {"wow \ub300\ubc15 \ud5d0 omg", "\ud83d\ude2e \ud83d\ude32 \ud83e\udd2f"},
            {"cool \uba4b\uc838 \uc9f1", "\ud83d\ude0e \ud83d\udc4d"},
            {"fire \ubd88 hot", "\ud83d\udd25"},
            {"heart \ud558\ud2b8", "\u2764\ufe0f \ud83d\udc96 \ud83d\udc95"}
    };

    public static EmojiSearchDB singleton = new EmojiSearchDB();

    private static String lastKeyword;
    private static String lastEmoji;

    /** The emoji for the word, each as its forms (skin tones from EmojiDataSet). */
    public List<List<String>> searchByLang(String key, String languageCode) {
        ArrayList<List<String>> result = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) return result;
        String word = key.trim().toLowerCase();
        for (String[] entry : KEYWORDS) {
            for (String keyword : entry[0].split(" ")) {
                if (keyword.startsWith(word) || word.startsWith(keyword)) {
                    for (String emoji : entry[1].split(" ")) {
                        List<String> forms = EmojiDataSet.singleton.getEmojiSetByEmoji(emoji);
                        if (forms == null) {
                            forms = new ArrayList<>();
                            forms.add(emoji);
                        }
                        if (!result.contains(forms)) result.add(forms);
                    }
                    break;
                }
            }
        }
        synchronized (EmojiSearchDB.class) {
            lastKeyword = word;
            lastEmoji = result.isEmpty() ? null : result.get(0).get(0);
        }
        return result;
    }

    /** Searches on a background thread and tells the listener on the main thread (it shows the result in views). */
    public static void searchAsync(final String keyword, final OnEmojiSearchListener listener) {
        new Thread() {
            @Override
            public void run() {
                final List<List<String>> result = singleton.searchByLang(keyword, null);
                if (listener != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEmojiSearchDone(keyword, result);
                    }
                });
            }
        }.start();
    }

    /** The first emoji found when the word was last searched; null when the last search was another word. */
    public static synchronized String extractLastSearchedEmoji(String word) {
        if (word == null || lastKeyword == null || !lastKeyword.equals(word.trim().toLowerCase())) return null;
        return lastEmoji;
    }

    public static synchronized void clearLastSearchedEmoji() {
        lastKeyword = null;
        lastEmoji = null;
    }
}
