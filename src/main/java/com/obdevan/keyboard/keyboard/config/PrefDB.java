/*
 * Stores string preferences as key/value rows in one SQLite table, in a database file in the app
 * files directory, reached through a lazily created singleton. The constructor opens the file and
 * creates the table when it is absent. getValue reads one matching row, and setValue inserts or
 * updates it inside a transaction.
 */
package com.obdevan.keyboard.keyboard.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.Sqlite3;
import com.obdevan.keyboard.util.LogUtil;

import java.io.File;

/**
 * - Key/value preference store backed by a SQLite table
 */
public class PrefDB extends Sqlite3 {
    /**
     * Also the zip entry name DBBackupManager requires for a valid restore; its db_ prefix routes
     * it to the files directory.
     */
    public static final String DB_FILE_NAME = "db_finead_kbd_preference";

    private static final String TB_PREFERENCE_NAME = "TB_KBD_PREFERENCE";
    private static final String TB_PREFERENCE_KEY = "PREF_KEY";
    private static final String TB_PREFERENCE_VALUE = "PREF_VALUE";

    /**
     * The key column has no UNIQUE constraint, so one row per key rests on setValue updating
     * existing keys instead of inserting.
     */
    public static final String[] createTableSql = {"CREATE TABLE IF NOT EXISTS '" + TB_PREFERENCE_NAME + "'"
            + " ('" + TB_PREFERENCE_KEY + "' TEXT  NOT NULL"
            + ", " + " '" + TB_PREFERENCE_VALUE + "' TEXT )"
    };

    public static final String[] columns = {TB_PREFERENCE_KEY, TB_PREFERENCE_VALUE};

    /**
     * Created once per process; after a restore DBBackupManager calls reOpen on this same
     * instance.
     */
    public static PrefDB instance;

    public static PrefDB getInstance(Context context) {

        // The lock covers the null check and creation, so concurrent first calls build a single
        // instance.
        synchronized (PrefDB.class) {
            if (instance == null) {
                String dbPath = getDbFilePath(context);
                instance = new PrefDB(context.getApplicationContext(), dbPath);
            }
        }
        return instance;
    }

    public PrefDB(Context context, String path) {
        super(context, path, null);
        // When open fails, table creation is skipped.
        if (!open()) return;

        for (int i = 0; i < createTableSql.length; i++) {
            execSQL(createTableSql[i]);
        }
    }

    @Override
    public String getDBPath() {
        // Recomputed from the context each time, e.g. <filesDir>/db_finead_kbd_preference.
        return getDbFilePath(mContext);
    }

    public static String getDbFilePath(Context context) {
        String dbFilePath = context.getFilesDir().getAbsolutePath() + File.separator;
        return dbFilePath + DB_FILE_NAME;
    }

    public final void closeCursor(Cursor cursor) {
        if (cursor == null) return;
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * - Key값에 대한 데이터가 database pref table안에 존재하는지 확인
     */
    public boolean contains(String key) {
        return getValue(key) != null;
    }

    /**
     * Returns an entry for the first matching row (limit 1), or null for a null key, no row or a
     * query error. A row whose value is SQL NULL still yields an entry, so contains reports true
     * for it.
     */
    public synchronized PrefEntry getValue(String key) {

        if (key == null) return null;
        PrefEntry prefEntry = null;

        Cursor cursor = null;
        try {
            cursor = mDb.query(TB_PREFERENCE_NAME, columns, TB_PREFERENCE_KEY + " =? ", new String[]{key}, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                // Index 1 is PREF_VALUE, following the order of columns.
                String value = cursor.getString(1);
                prefEntry = new PrefEntry(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return prefEntry;
    }

    /**
     * Returns false for a null or empty key or when an exception escapes; otherwise the lookup
     * chooses insert or update. The nested getValue call re-enters the same monitor, which Java
     * allows.
     */
    public synchronized boolean setValue(String key, String value) {
        LogUtil.e(null, "DB SET VALUE :" + key);
        if (TextUtils.isEmpty(key)) return false;

        try {
            PrefEntry entry = getValue(key);
            ContentValues contentValues = new ContentValues();
            contentValues.put(TB_PREFERENCE_VALUE, value);
            mDb.beginTransactionNonExclusive();

            try {
                if (entry == null) { // 값 없을 때 create
                    contentValues.put(TB_PREFERENCE_KEY, key);
                    mDb.insert(TB_PREFERENCE_NAME, null, contentValues);
                } else {
                    mDb.update(TB_PREFERENCE_NAME, contentValues, TB_PREFERENCE_KEY + " =? ", new String[]{key});
                }

                // Without this mark, endTransaction in finally rolls the write back.
                mDb.setTransactionSuccessful();

            } finally {
                mDb.endTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Immutable key/value pair whose value may be null.
     */
    public static class PrefEntry {
        public final String key;
        public final String value;

        public PrefEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
