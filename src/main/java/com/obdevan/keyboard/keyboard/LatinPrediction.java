/*
 * Predicts words from a language's read-only SQLite word list, with one cached instance per
 * language code whose database opens on first use. getSuggests first asks for the ten most
 * frequent words that start with the typed text. When none match and at least two letters were
 * typed, it scans frequent words of nearby length that share the first letter, keeps those one
 * edit away, and ranks them by frequency, then by the key distance recorded by
 * updateProximityInfo. Korean input is turned into two-set key letters for the query and back into
 * Hangul afterwards, and a typed capital carries over to other words.
 */
package com.obdevan.keyboard.keyboard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;

import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyRow;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.dict.HangulKeymap;
import com.obdevan.keyboard.keyboard.glideinput.GlideInputDB;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.TextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Word prediction for the language typed in, from the language's downloaded word list (the glide
 * word list: words and their frequencies; Korean words as two-set keys): the most frequent words
 * that start with what was typed, or, when none does, the words one letter off (mistype
 * corrections, those of a neighbouring key first).
 */
public class LatinPrediction {
    /**
     * Gets null when nothing was looked up (no word list, a null or empty key, or an exception
     * before the first query); the flag is true when the words are one-edit corrections, which can
     * be an empty list.
     */
    public interface SuggestCallback {
        void onSuggestResult(List<String> list, boolean isMistypeCorrection);
    }

    /**
     * Prefix matches are capped in the SQL; corrections are cut to MAX_CORRECTIONS only after
     * sorting.
     */
    private static final int MAX_SUGGESTIONS = 10;
    private static final int MAX_CORRECTIONS = 5;
    /**
     * Guarded by the class lock in getInstance and closeAll; closeAll closes every database and
     * forgets the instances.
     */
    private static final HashMap<String, LatinPrediction> instances = new HashMap<>();
    /** Where each letter key of the keyboard shown is (its centre), for ranking corrections. */
    private static final HashMap<Character, PointF> keyCenters = new HashMap<>();

    /**
     * The application context is kept because instances live on in a static map.
     */
    private final Context context;
    private final String langCode;
    /**
     * Stays null while the language's file is missing, so open() tries again on each call.
     */
    private SQLiteDatabase db;

    private LatinPrediction(Context context, String langCode) {
        this.context = context.getApplicationContext();
        this.langCode = langCode;
    }

    /**
     * The context only matters the first time a language code is seen.
     */
    public static synchronized LatinPrediction getInstance(Context context, String langCode) {
        LatinPrediction prediction = instances.get(langCode);
        if (prediction == null) {
            prediction = new LatinPrediction(context, langCode);
            instances.put(langCode, prediction);
        }
        return prediction;
    }

    /** Keeps the letter keys' positions of the keyboard drawn, so corrections prefer neighbouring keys. */
    public static void updateProximityInfo(KeyboardDrawer keyboard) {
        if (keyboard == null || keyboard.mKeyboard == null) return;
        synchronized (keyCenters) {
            // Cleared first so keys of an earlier layout do not linger; only single-letter labels
            // are kept, lowercased, so two keys of the same letter leave the later one's centre.
            keyCenters.clear();
            for (KeyRow row : keyboard.mKeyboard.rows) {
                for (Key key : row.keys) {
                    if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                        keyCenters.put(Character.toLowerCase(key.label.charAt(0)), new PointF(key.touchRect.exactCenterX(), key.touchRect.exactCenterY()));
                    }
                }
            }
        }
    }

    /** How far apart the keys of the one letter the two words differ in are (0 when not known). */
    static float substitutionDistance(String typed, String word) {
        // Only same-length substitutions get a distance; insertions, deletions and unknown key
        // positions give 0, which sorts ahead of any measured distance among equally frequent
        // words.
        if (typed.length() != word.length()) return 0;
        for (int i = 0; i < typed.length(); i++) {
            // Only the first differing letter is measured; e.g. typed "cst" and word "cat" compare
            // the centres of the s and a keys.
            if (typed.charAt(i) != word.charAt(i)) {
                synchronized (keyCenters) {
                    PointF a = keyCenters.get(typed.charAt(i));
                    PointF b = keyCenters.get(word.charAt(i));
                    return a == null || b == null ? 0 : (float) Math.hypot(a.x - b.x, a.y - b.y);
                }
            }
        }
        return 0;
    }

    public static synchronized void closeAll() {
        for (LatinPrediction prediction : instances.values()) {
            prediction.close();
        }
        instances.clear();
    }

    /**
     * A second call does nothing, since db is already null.
     */
    public synchronized void close() {
        if (db != null) db.close();
        db = null;
    }

    /**
     * Synchronized with close so a lookup never gets a database that is being closed.
     */
    private synchronized SQLiteDatabase open() {
        if (db == null) {
            File file = GlideInputDB.getFile(context, langCode);
            if (file == null || !file.exists()) return null;
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return db;
    }

    /** Tells the callback the words predicted for the key (null when there is no word list). */
    public void getSuggests(String key, SuggestCallback callback) {
        List<String> result = null;
        boolean correction = false;
        try {
            SQLiteDatabase database = open();
            if (database != null && key != null && key.length() > 0) {
                // Korean words are stored as two-set key letters, so the key is converted and
                // matched with GLOB (case-sensitive, * wildcard); other languages are lowercased
                // and matched with LIKE and %.
                boolean korean = "ko".equalsIgnoreCase(langCode);
                String typed = korean ? HangulKeymap.korToEngType(key).toString() : key.toLowerCase();
                result = query(database, "SELECT word FROM word_table WHERE word " + (korean ? "GLOB" : "LIKE") + " ? ORDER BY frequency DESC LIMIT " + MAX_SUGGESTIONS,
                        new String[]{typed + (korean ? "*" : "%")});
                // E.g. typed "cst" finds no word starting with "cst", so frequent words of 2 to 4
                // letters starting with "c" are checked, and "cat" is kept.
                if (result.isEmpty() && typed.length() > 1) {
                    correction = true;
                    result = new ArrayList<>();
                    final HashMap<String, Integer> frequency = new HashMap<>();
                    // rawQuery binds the arguments as strings, so CAST makes the length bounds
                    // compare as numbers; the bounds match isOneEditAway's limit of one letter's
                    // difference in length.
                    try (Cursor cursor = database.rawQuery("SELECT word, frequency FROM word_table WHERE word LIKE ? AND length(word) BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER) ORDER BY frequency DESC LIMIT 300",
                            new String[]{typed.substring(0, 1) + "%", String.valueOf(typed.length() - 1), String.valueOf(typed.length() + 1)})) {
                        while (cursor.moveToNext()) {
                            String word = cursor.getString(0);
                            // The lowercased word is compared, but the word as stored is what is
                            // suggested.
                            if (isOneEditAway(typed, word.toLowerCase())) {
                                result.add(word);
                                frequency.put(word, cursor.getInt(1));
                            }
                        }
                    }
                    final String typedWord = typed;
                    // The more frequent word first; among words as frequent, a neighbouring key's letter.
                    Collections.sort(result, new Comparator<String>() {
                        @Override
                        public int compare(String a, String b) {
                            // Every word in the result got a frequency in the same loop, so the
                            // lookups are never null; b before a puts the higher frequency first.
                            int byFrequency = Integer.compare(frequency.get(b), frequency.get(a));
                            if (byFrequency != 0) return byFrequency;
                            return Float.compare(substitutionDistance(typedWord, a.toLowerCase()), substitutionDistance(typedWord, b.toLowerCase()));
                        }
                    });
                    // Copied so the list no longer views the full sorted list.
                    if (result.size() > MAX_CORRECTIONS) result = new ArrayList<>(result.subList(0, MAX_CORRECTIONS));
                }
                // Korean results are converted back to Hangul and skip the capital handling.
                if (korean) {
                    for (int i = 0; i < result.size(); i++) {
                        result.set(i, HangulKeymap.engTypeToKor(result.get(i)).toString());
                    }
                } else if (Character.isUpperCase(key.charAt(0))) { // a typed capital stays on the word picked
                    // All caps only when more than one letter was typed and all are uppercase:
                    // "TH" gives "THE", while "T" or "Th" gives "The".
                    boolean allCaps = key.length() > 1 && key.equals(key.toUpperCase());
                    for (int i = 0; i < result.size(); i++) {
                        result.set(i, allCaps ? result.get(i).toUpperCase() : TextHelper.capitalizeString(result.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            // The callback still runs with whatever the result held when the exception was thrown.
            LogUtil.printStackTrace(e);
        }
        if (callback != null) callback.onSuggestResult(result, correction);
    }

    private static List<String> query(SQLiteDatabase database, String sql, String[] args) {
        ArrayList<String> list = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) list.add(cursor.getString(0));
        }
        return list;
    }

    /** One letter changed, added or left out. */
    static boolean isOneEditAway(String a, String b) {
        // The typed word itself is not a correction, and a length gap above one needs at least two
        // edits.
        if (a.equals(b) || Math.abs(a.length() - b.length()) > 1) return false;
        int i = 0, j = 0, edits = 0;
        while (i < a.length() && j < b.length()) {
            if (a.charAt(i) == b.charAt(j)) {
                i++;
                j++;
                continue;
            }
            // At a mismatch the longer word skips a letter (an added or missing letter); with
            // equal lengths both skip (a changed letter).
            if (++edits > 1) return false;
            if (a.length() > b.length()) i++;
            else if (a.length() < b.length()) j++;
            else {
                i++;
                j++;
            }
        }
        // Letters left unread count as edits: "ca" against "cat" ends with one letter of "cat"
        // unread, so 0 + 0 + 1 <= 1 holds.
        return edits + (a.length() - i) + (b.length() - j) <= 1;
    }
}
