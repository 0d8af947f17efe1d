/*
 * Stores string key/value settings in one SQLite table kept in a database file under the app's
 * files directory, shared through a single lazily created instance. The constructor opens the
 * database and runs the table-creation statement. Reads go through getValue, which fetches at most
 * one row by key, and writes go through setValue, which looks the key up first and then inserts or
 * updates inside a transaction. The typed helpers turn stored text into ints or strings and back,
 * and lock on the instance.
 */
package com.jalvano.feature.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lantatix.core.util.Sqlite3;

import java.io.File;

/**
 * 설정값 정보를 DB에 저장하는 방식
 *
 */
public class PrefDB extends Sqlite3 {

    /**
     * File name joined to the files directory path in getInstance to form the database path.
     */
    private static final String DB_FILE_NAME = "db_theme_preference";
    private static final String TABLE_NAME = "TB_THEME_PREFERENCE";
    private static final String FIELD_KEY = "PREF_KEY";
    private static final String FIELD_VALUE = "PREF_VALUE";
    /**
     * Single placeholder bound to the key as a selection argument instead of being concatenated
     * into the SQL.
     */
    private static final String WHERE_KEY = FIELD_KEY + " =? ";
    /**
     * Column order matters: getValue reads the value at cursor index 1.
     */
    private static final String[] FIELD_SET = new String[] { FIELD_KEY, FIELD_VALUE};
    private static PrefDB singletone = null;

    public static final String KEY_LAST_SELECTED_SEARCH_OPTION = "KEY_LAST_SELECTED_SEARCH_OPTION";
    public static final String KEY_RECENT_PHOTO_SEARCH_KEY = "libthm_recent_photo_search_key";
    public static final String KEY_RECENT_THEME_ACTIVITY_TAB = "KEY_RECENT_THEME_ACTIVITY_TAB";

    public static class PrefItem {
        public final String key;
        public final String value;

        public PrefItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass. The application context is kept so the instance does not hold a
     * shorter-lived context.
     */
    public static PrefDB getInstance(Context context) {
        synchronized (PrefDB.class) {
            if (singletone == null) {
                String dir = context.getFilesDir().getAbsolutePath() + File.separator;
                String path = dir + DB_FILE_NAME;
                singletone = new PrefDB(context.getApplicationContext(), path);
            }
            return singletone;
        }
    }

    /**
     * The key column is NOT NULL but has no unique constraint, so setValue keeps one row per key
     * by checking before inserting; IF NOT EXISTS lets this run on every construction.
     */
    private static final String[] DEF_TABLE_SQL = new String[]{
            "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' (" +
                    "'" + FIELD_KEY + "' TEXT  NOT NULL, " +
                    " '" + FIELD_VALUE + "' TEXT " +
                    ")"
    };

    /**
     * True whenever a row exists, even one whose stored value is null.
     */
    public boolean contains(String key) {
        PrefItem item = getValue(key);
        return item != null;
    }

    /**
     * The default is returned only when no row exists; a row holding a null value yields null.
     */
    public synchronized String getString(String key, String defValue) {
        String ret = defValue;
        PrefItem item = getValue(key);
        try {
            ret = item != null ? item.value : defValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * With no row, item is null and reading item.value throws, so the catch leaves defValue;
     * non-numeric text such as "abc" also falls back to defValue.
     */
    public synchronized int getInt(String key, int defValue) {
        int ret = defValue;
        PrefDB db = getInstance(mContext);
        PrefItem item = db.getValue(key);
        try {
            ret = Integer.parseInt(item.value);
        } catch (Exception e) {
            // 값이 없거나 숫자가 아니면 기본값 사용
        }
        return ret;
    }

    /**
     * Empty or null keys are ignored; the number is stored as decimal text, so 42 becomes "42".
     */
    public synchronized void setInt(String key, int value) {
        if (key == null || key.length() < 1) return;
        PrefDB db = getInstance(mContext);
        db.setValue(key, String.valueOf(value));
    }

    public PrefItem getValue(String key) {
        synchronized (this) {
            if (key == null) return null;

            Cursor cursor = null;
            PrefItem item = null;
            try {
                // The limit "1" returns only the first matching row. A failed query is printed and
                // yields null, the same as an absent key.
                cursor = mDb.query(TABLE_NAME, FIELD_SET, WHERE_KEY, new String[]{key}, null, null, null, "1");
                if (cursor != null && cursor.moveToFirst()) {
                    String value = cursor.getString(1);
                    item = new PrefItem(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
            return item;
        }
    }

    /**
     * Returns true once the transaction finishes, false for an empty key or when any step throws.
     */
    public boolean setValue(String key, String value) {
        synchronized (this) {
            LogUtil.e(null, "DB SET VALUE :" + key);
            if (TextUtils.isEmpty(key)) return false;
            try {
                // The lookup runs under the same lock as the write, so another caller on this
                // instance cannot insert the key between this check and the insert.
                PrefItem item = getValue(key);
                ContentValues cv = new ContentValues();

                cv.put(FIELD_VALUE, value);
                mDb.beginTransactionNonExclusive();

                try {
                    if (item == null) {
                        // The key is written only on insert; an update changes just the value
                        // column.
                        cv.put(FIELD_KEY, key);
                        mDb.insert(TABLE_NAME, null, cv);
                    } else {
                        mDb.update(TABLE_NAME, cv, WHERE_KEY, new String[]{key});
                    }

                    mDb.setTransactionSuccessful();
                } finally {
                    // Ending the transaction without setTransactionSuccessful rolls the insert or
                    // update back.
                    mDb.endTransaction();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * The table-creation statements run only when open() reports success.
     */
    public PrefDB(Context context, String path) {
        super(context, path, null);

        if (open()) {
            for (int i = 0; i < DEF_TABLE_SQL.length; i++) {
                execSQL(DEF_TABLE_SQL[i]);
            }
        }
    }
}
