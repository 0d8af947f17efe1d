/*
 * Stores keyboard theme history in an SQLite file with three tables: a history table of theme JSON
 * keyed by theme key, a one-row table for the most recent theme, and a table of design-theme
 * versions keyed by theme id. Callers get the shared instance through getInstance, whose
 * constructor creates the tables. saveHistory writes to both history tables, trims the history
 * table to the newest rows and updates mRecentHistory. getRecentHistory serves from that cached
 * item. Database errors are printed and swallowed, so reads fall back to null or an empty list.
 */
package com.obdevan.keyboard.keyboard.config;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.activity.util.Sqlite3;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Range lint is suppressed because getColumnIndex results go straight into getString. Every
 * column read is in the requested projection.
 */
@SuppressLint("Range")
public class KbdThemeHistoryDB extends Sqlite3 {
    public static final String TAG = KbdThemeHistoryDB.class.getSimpleName();
    private static final String TABLE_THEME_DESIGN = "TB_THEME_DESIGN";
    private static final String TABLE_NAME = "TB_THEME_HISTORY";
    private static final String TABLE_NAME_2 = "TB_THEME_RECENT_HISTORY";
    private static final String DB_FILE_NAME = "db_finead_kbd_theme_history";
    private static final String FIELD_ID = "THEME_ID";
    private static final String FIELD_KEY = "THEME_KEY";
    private static final String FIELD_VALUE = "THEME_VALUE";
    private static final String FIELD_VERSION = "THEME_VERSION";
    private static final String WHERE_KEY = FIELD_KEY + " =? ";
    /**
     * Used with the id from getDeleteLimitId to drop every history row older than that cutoff.
     */
    private static final String WHERE_OVER_COUNT = FIELD_ID + " < ? ";
    private static final String[] FIELD_THEME_DESIGN = new String[]{FIELD_ID, FIELD_VERSION, FIELD_VALUE};
    private static final String[] FIELD_SET = new String[]{FIELD_ID, FIELD_KEY, FIELD_VALUE};
    private static KbdThemeHistoryDB singleton;
    /**
     * Cache of the newest history item. It is filled lazily by getRecentHistory or set by
     * saveHistory.
     */
    private ThemeHistoryItem mRecentHistory;
    /**
     * Both history tables use AUTOINCREMENT ids, so a higher id means a later save. The design
     * table's id is the theme id itself, so replace overwrites that theme's row.
     */
    private final static String[] DEF_TABLE_SQL = {
            "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ('" +
                    FIELD_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT,'" +
                    FIELD_KEY + "' TEXT  NOT NULL,  '" +
                    FIELD_VALUE + "' TEXT )",
            "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME_2 + "' ('" +
                    FIELD_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT,'" +
                    FIELD_KEY + "' TEXT  NOT NULL,  '" +
                    FIELD_VALUE + "' TEXT )",
            "CREATE TABLE IF NOT EXISTS '" + TABLE_THEME_DESIGN + "' ('" +
                    FIELD_ID + "' INTEGER PRIMARY KEY UNIQUE,'" +
                    FIELD_VERSION + "' TEXT  NOT NULL,  '" +
                    FIELD_VALUE + "' TEXT )"
    };

    /**
     * Cap on history rows returned by loadHistory and the offset used when trimming.
     */
    private static final int MAX_ROW_COUNT = 100;

    /**
     * Double creation is prevented by locking on the class. The first caller's context decides the
     * file path, and only the application context is kept.
     */
    public static KbdThemeHistoryDB getInstance(Context context) {
        synchronized (KbdThemeHistoryDB.class) {
            if (singleton == null) {
                singleton = new KbdThemeHistoryDB(context.getApplicationContext(), makeDBFilePath(context));
            }
            return singleton;
        }
    }

    private static String makeDBFilePath(Context context) {
        String FILES_PATH = context.getFilesDir().getAbsolutePath() + File.separator;
        return FILES_PATH + DB_FILE_NAME;
    }

    public KbdThemeHistoryDB(Context context, String dbPath) {
        super(context, dbPath, null);
        // Tables are created only when open() succeeds. CREATE TABLE IF NOT EXISTS makes rerunning
        // this on an existing file harmless.
        boolean isOpened = open();
        if (isOpened) {
            for (int i = 0; i < DEF_TABLE_SQL.length; i++) {
                execSQL(DEF_TABLE_SQL[i]);
            }
        }
    }

    @Override
    public String getDBPath() {
        return makeDBFilePath(mContext);
    }

    /**
     * Accepts null so finally blocks can call it when a query never produced a cursor.
     */
    private void closeCursor(Cursor a_cursor) {
        if (a_cursor != null) {
            try {
                a_cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every row with this key from the main history table only. The recent table is left
     * untouched.
     */
    public void deleteThemeByKey(String key) {
        try {
            mDb.delete(TABLE_NAME, WHERE_KEY, new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public ThemeHistoryItem getRecentHistory() {
        Gson gson = new Gson();
        Cursor cursor = null;
        try {
            // Queries only while the cache is empty. If the stored row fails to parse, the cache
            // stays null and the next call queries again.
            if (mRecentHistory == null) {
                String orderIdDesc = FIELD_ID + " " + "desc";
                // A limit of "1" with descending id returns just the newest row.
                String query_sql = "1";
                cursor = mDb.query(TABLE_NAME_2, FIELD_SET, null, null, null, null, orderIdDesc, query_sql);
                while (cursor != null && cursor.moveToNext()) {
                    try {
                        String keyValueStr = cursor.getString(cursor.getColumnIndex(FIELD_VALUE));
                        String themeKey = cursor.getString(cursor.getColumnIndex(FIELD_KEY));
                        ThemeHistoryItem history = ThemeHistoryItem.fromString(gson, keyValueStr);
                        if (history != null) {
                            history.setHashKey(themeKey);
                            mRecentHistory = history;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return mRecentHistory;
    }

    /**
     * Returns null for an empty key, a missing row or unparseable JSON. Unlike loadHistory, it
     * does not set the hash key on the result.
     */
    public ThemeHistoryItem getThemeHistory(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Gson gson = new Gson();
        Cursor cursor = null;
        ThemeHistoryItem ret = null;
        try {
            cursor = mDb.query(TABLE_NAME, FIELD_SET, FIELD_KEY + " = ?", new String[]{key}, null, null, null);
            // Only the first row is read. saveHistory deletes old rows for a key before inserting,
            // so normally there is one.
            if (cursor != null && cursor.moveToFirst()) {
                String keyValueStr = cursor.getString(cursor.getColumnIndex(FIELD_VALUE));
                ThemeHistoryItem history = ThemeHistoryItem.fromString(gson, keyValueStr);
                if (history != null) {
                    ret = history;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    @NonNull
    public List<ThemeHistoryItem> loadHistory() {
        List<ThemeHistoryItem> list = new ArrayList<>();
        Gson gson = new Gson();
        Cursor cursor = null;
        try {
            String orderIdDesc = FIELD_ID + " " + "desc";
            String query_sql = String.valueOf(MAX_ROW_COUNT);
            cursor = mDb.query(TABLE_NAME, FIELD_SET, null, null, null, null, orderIdDesc, query_sql);
            while (cursor != null && cursor.moveToNext()) {
                try {
                    String keyValueStr = cursor.getString(cursor.getColumnIndex(FIELD_VALUE));
                    String key = cursor.getString(cursor.getColumnIndex(FIELD_KEY));
                    ThemeHistoryItem history = ThemeHistoryItem.fromString(gson, keyValueStr);
                    if (history != null) {
                        history.setHashKey(key);
                        list.add(history);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    public void saveHistory(ThemeHistoryItem history) {
        try {
            String themeKey = history.getHashKey();
            String themeJson = history.toJsonString();
            // Deleting the old row first gives a re-saved theme a new, higher id, so it moves to
            // the top of loadHistory.
            deleteThemeByKey(themeKey);
            ContentValues cv = new ContentValues();
            cv.put(FIELD_KEY, themeKey);
            cv.put(FIELD_VALUE, themeJson);
            mDb.insert(TABLE_NAME, null, cv);
            // The where clause "1" matches every row, so the recent table ends up holding only
            // this entry.
            mDb.delete(TABLE_NAME_2, "1", null);
            mDb.insert(TABLE_NAME_2, null, cv);
            // If any step above throws, the remaining steps and the cache update are skipped.
            deleteOverCount();
            mRecentHistory = history;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the row at offset MAX_ROW_COUNT in newest-first order, or 0 when there are
     * not that many rows. With ids 1 to 105, the order runs 105 down to 1, and offset 100 gives id
     * 5.
     */
    private int getDeleteLimitId() {
        int deleteLastId = 0;
        Cursor cursor = null;
        try {
            String orderIdDesc = FIELD_ID + " " + "desc";
            // SQLite reads "100,1" as skip 100 rows, return 1.
            String query_sql = MAX_ROW_COUNT + ",1";
            cursor = mDb.query(TABLE_NAME, new String[]{FIELD_ID}, null, null, null, null, orderIdDesc, query_sql);
            if (cursor != null && cursor.moveToFirst()) {
                deleteLastId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return deleteLastId;
    }

    private void deleteOverCount() {
        int lastId = getDeleteLimitId();
        // Zero means the table is under the cutoff. In the example, ids 1 to 4 are deleted and ids
        // 5 to 105 remain.
        if (lastId > 0) {
            try {
                mDb.delete(TABLE_NAME, WHERE_OVER_COUNT, new String[]{String.valueOf(lastId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no version is stored for the theme id.
     */
    @Nullable
    public String getDesignThemeVersion(int themeId) {
        String ret = null;
        Cursor cursor = null;
        try {
            // The id is unique, so this limit only reinforces the single-row result.
            String query_sql = "1";
            cursor = mDb.query(TABLE_THEME_DESIGN, FIELD_THEME_DESIGN, FIELD_ID + "=?", new String[]{String.valueOf(themeId)}, null, null, null, query_sql);
            while (cursor != null && cursor.moveToNext()) {
                try {
                    ret = cursor.getString(cursor.getColumnIndex(FIELD_VERSION));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    public void saveDesignThemeVersion(int themeId, String version) {
        try {
            // Null or empty versions are not stored. The existing row, if any, is then left as it
            // was.
            if (!TextUtils.isEmpty(version)) {
                ContentValues cv = new ContentValues();
                cv.put(FIELD_ID, themeId);
                cv.put(FIELD_VERSION, version);
                // Inserts a row, or replaces the one already holding this theme id because of the
                // UNIQUE primary key.
                mDb.replace(TABLE_THEME_DESIGN, null, cv);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

}
