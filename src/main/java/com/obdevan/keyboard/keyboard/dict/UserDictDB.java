/*
 * Stores words and emojis the user typed in a SQLite file and reads them back to rank suggestions.
 * There is one table for words and one for emojis, each holding word, length, type count and last
 * use time. getInstance creates the single shared instance, which opens the file and creates both
 * tables if missing. saveUserWord records the last searched emoji reported by EmojiSearchDB, then
 * the word itself, through upsertWord, which inserts a row or raises its count. search reads the
 * word table; reOrderEmojiByRecentUsed reads the emoji table.
 */
package com.obdevan.keyboard.keyboard.dict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.Sqlite3;
import com.obdevan.keyboard.keyboard.data.EmojiSearchDB;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserDictDB extends Sqlite3 {

    public static String dbFilePath;
    public static UserDictDB instance;

    /**
     * Holds one row of either table, read by position in COLUMNS order. createFrom returns null if
     * any column cannot be read.
     */
    public static class UserWord {
        public String word = "";
        public int wLen = 0;
        public int typeCount = 0;
        public long useTime = 0;

        public static UserWord createFrom(Cursor cursor) {
            try {
                UserWord w = new UserWord();
                w.word = cursor.getString(0);
                w.wLen = cursor.getInt(1);
                w.typeCount = cursor.getInt(2);
                w.useTime = cursor.getLong(3);

                return w;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static final String EMOJI_TABLE = "TB_USER_EMOJI_DICT";
    private static final String DICT_TABLE = "TB_USER_DICT";
    public static final String[] COLUMNS = new String[]{"word", "wLen", "typeCount", "useTime"};

    /**
     * Both tables share one schema with word as the primary key, which is what makes a repeated
     * insert in upsertWord fail.
     */
    public static String[] CREATE_TABLE_SQLS = new String[] {
            "CREATE TABLE IF NOT EXISTS 'TB_USER_DICT' ('word' VARCHAR(1024) PRIMARY KEY  NOT NULL  , 'wLen' INTEGER DEFAULT (0), 'typeCount' INTEGER DEFAULT (0), 'useTime' INTEGER DEFAULT (0) );", // 단어
            "CREATE TABLE IF NOT EXISTS 'TB_USER_EMOJI_DICT' ('word' VARCHAR(1024) PRIMARY KEY  NOT NULL  , 'wLen' INTEGER DEFAULT (0), 'typeCount' INTEGER DEFAULT (0), 'useTime' INTEGER DEFAULT (0) );"     // 이모지
    };

    /**
     * Computed once and cached in a static, so later contexts reuse the first path.
     */
    public static String makeDBFilePath(Context context) {
        if ( dbFilePath == null ) {
            dbFilePath = context.getDatabasePath("userKbdDict.db").getAbsolutePath();
        }

        return dbFilePath;
    }

    public static UserDictDB getInstance( Context context ) {
        synchronized (UserDictDB.class) {
            if (instance == null) {
                instance = new UserDictDB(context, makeDBFilePath(context));
            }

            return instance;
        }
    }

    /**
     * If open fails, the tables are not created, but the object is still returned.
     */
    public UserDictDB(Context context, String dbFilePath) {
        super(context, dbFilePath, null);

        if ( !open() ) return;

        for (int i=0; i<CREATE_TABLE_SQLS.length; i++) {
            execSQL(CREATE_TABLE_SQLS[i]);
        }
    }

    /**
     * Clears only the word table and keeps the emoji table.
     */
    public void deleteAll() {
        try {
            mDb.delete(DICT_TABLE, "", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes words last used more than three months ago. Emojis are untouched.
     */
    public void deleteOldDb() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -3);
            long time = cal.getTimeInMillis();

            mDb.delete(DICT_TABLE, "useTime < ?", new String[]{String.valueOf(time)});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves emojis typed more than four times to the front, most recently used first and then by
     * count. The rest keep their original order. For A, B, C where only C has count 6, the result
     * is C, A, B. Lists with fewer than two entries come back unchanged, and a query error keeps
     * the original order.
     */
    public List<String> reOrderEmojiByRecentUsed(List<String> list) {
        if ( list == null || list.size() < 2 ) {
            return list;
        }

        String tableName = EMOJI_TABLE;
        ArrayList<UserWord> tmpList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        // Adds one placeholder per emoji, so three emojis give "?,?,?".
        for (String e : list) {
            if ( sb.length() != 0 ) {
                sb.append(",");
            }
            sb.append("?");
        }

        String join = sb.toString();

        Cursor cursor = null;
        try {
            String order = "useTime desc, " + "typeCount desc";
            String selectQuery = "SELECT " + TextUtils.join(",", COLUMNS) + " FROM " + tableName + " WHERE typeCount > 4 AND word in (" +  join + ") " + " ORDER BY " + order;
            cursor = mDb.rawQuery(selectQuery, list.toArray(new String[0]));

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UserWord userWord = UserWord.createFrom(cursor);
                    if ( userWord != null ) {
                        tmpList.add(userWord);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        ArrayList<String> results = new ArrayList<>();
        for (UserWord userWord : tmpList) {
            results.add(userWord.word);
        }

        for (String word : list) {
            if ( !results.contains(word) ) {
                results.add(word);
            }
        }

        return results;
    }
    public final void closeCursor(Cursor cursor) {
        if ( cursor == null ) {
            return;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveUserWords(List<String> list) {
        for (String word : list) {
            saveUserWord(word, 1);
        }
    }

    /**
     * A null word returns before anything else. Otherwise any emoji reported by
     * extractLastSearchedEmoji is saved, even for short words, and the remembered emoji is cleared
     * on every call. Words shorter than two characters after trimming are not stored.
     */
    public void saveUserWord(String word, int incUseCount) {
        if ( word == null ) return;
        word = word.trim();

        String lastEmoji = EmojiSearchDB.extractLastSearchedEmoji(word);
        if ( lastEmoji != null && lastEmoji.length() > 0 ) {
            saveEmojiWord(lastEmoji);
        }

        EmojiSearchDB.clearLastSearchedEmoji();

        if ( word.length() < 2 ) return;

        String tableName = DICT_TABLE;
        upsertWord(tableName, word, incUseCount);
    }

    public final void saveEmojiWord(String word) {
        if ( word == null || word.length() < 1 ) return;

        upsertWord(EMOJI_TABLE, word, 1);
    }

    /**
     * Tries an insert first. If that throws, for example on an existing word, typeCount is added
     * to the stored count and useTime is refreshed, so a count of 3 plus 1 becomes 4. A new row
     * starts at typeCount.
     */
    public final void upsertWord(String tableName, String word, int typeCount) {
        try {
            ContentValues cv = new ContentValues();
            long now = Calendar.getInstance().getTimeInMillis();
            cv.put("word", word);
            cv.put("typeCount", typeCount);
            cv.put("wlen", word.length());
            cv.put("useTime", now);

            try {
                mDb.insertOrThrow(tableName, null, cv);
            } catch (Throwable e) {
                mDb.execSQL("UPDATE "+tableName+" SET typeCount  = typeCount + " + typeCount + " , useTime = ? WHERE word = ?", new String[]{String.valueOf(now), word});
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds words that start with the input, are strictly longer and were typed more than once.
     * The most recently used row stays first; the rest are re-sorted by count, highest first. For
     * "hel" with "hello" (newest, 2), "help" (5) and "helm" (3), the result is hello, help, helm.
     */
    public ArrayList<String> search(String word) {
        String tableName = DICT_TABLE;
        ArrayList<String> results = new ArrayList<String>();
        ArrayList<UserWord> tmpList = new ArrayList<UserWord>();

        int condLen = word.length();
        Cursor cursor = null;
        UserWord maxWord = null;   // 가장 사용빈도가 높은, 및 최근에 사용한 단어
        try {
            String selection = "word like ? AND wLen > ? AND typeCount > ? "; // 사용빈도가 X보다 큰 단어만 추천한다.
            String[] selectionArgs = new String[] { word + "%", String.valueOf(condLen), String.valueOf(1)};
            String limit = null;
            String order = "useTime desc, " + "typeCount desc";
            String nullValue = null;
            cursor = mDb.query(tableName, COLUMNS, selection, selectionArgs, nullValue, nullValue, order, limit);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UserWord userWord = UserWord.createFrom(cursor);
                    if ( userWord != null ) {
                        if ( maxWord == null ) {
                            maxWord = userWord;
                        }
                        else {
                            tmpList.add(userWord);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        if ( maxWord != null ) {
            if ( tmpList.size() > 1 ) {
                Collections.sort(tmpList, new Comparator<UserWord>() {
                    @Override
                    public int compare(UserWord o1, UserWord o2) {
                        return o2.typeCount - o1.typeCount;
                    }
                });
            }
            tmpList.add(0, maxWord);
        }

        for (UserWord userWord : tmpList) {
            results.add(userWord.word);
        }

        return results;
    }
}
