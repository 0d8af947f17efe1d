/*
 * Stores string settings as key/value rows in one SQLite table, built on Sqlite3 and its mDb
 * handle. The constructor opens the database and creates the table if needed. After that, reads go
 * through getConfigValue, which getConfigLongValue parses, and writes go through setConfigValue or
 * deleteConfig. Every access method is synchronized on the instance, so calls on one object from
 * different threads run one at a time.
 */
package com.lantatix.core.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import com.lantatix.common.util.Logger;

public class FineSimpleDB extends Sqlite3 {
    public static final String TBL_COLUMN_KEY = "_key";
    public static final String TBL_COLUMN_VALUE = "_value";

    public static final String[] columnNames = new String[] {TBL_COLUMN_KEY, TBL_COLUMN_VALUE};

    protected static final String COMMON_DB_NAME = "fine_common_db";

    public String tableName;

    /**
     * 생성자
     * @param mContext
     * @param dbName
     * @param tblName
     */
    public FineSimpleDB(Context mContext, String dbName, String tblName){
        super(mContext, makeDBFilePath(mContext, dbName), null);

        this.mContext = mContext;
        tableName = tblName;

        // The table is only created when open() returns true.
        if(open()) {
            // The key is the primary key, so there is at most one row per key, declared as
            // VARCHAR(50); the value is free text.
            String[] createScripts = {
                "CREATE TABLE IF NOT EXISTS '" + tableName + "' ('" + TBL_COLUMN_KEY + "' VARCHAR(50) PRIMARY KEY  NOT NULL , '" + TBL_COLUMN_VALUE + "' TEXT)",
            };

            for (String createScript : createScripts) {
                execSQL(createScript);
            }
        }
    }

    /**
     * 커서를 닫는다.
     * @param cur
     */
    public final synchronized void closeCursor(Cursor cur) {
        try {
            if(cur != null) {
                cur.close();
            }
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    /**
     * 설정값을 삭제한다.
     * @param key
     */
    public final synchronized void deleteConfig(String key){
        try {
            // Empty keys are ignored and nothing happens while mDb is null; deleting an absent key
            // changes no rows.
            if (!TextUtils.isEmpty(key)) {
                if(mDb != null) {
                    Logger.e("FineNoticeManager", "deleteConfig : " + key);
                    mDb.delete(tableName, TBL_COLUMN_KEY + " = ? ", new String[]{key});
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final synchronized long getConfigLongValue(String key, long defaultValue){
        String config = getConfigValue(key);
        // Missing, empty or non-numeric values give defaultValue: a stored "42" gives 42, while
        // "abc" gives the default.
        if(!TextUtils.isEmpty(config)) {
            try {
                return Long.parseLong(config);
            }catch (Exception e){
                Logger.printStackTrace(e);
            }
        }

        return defaultValue;
    }

    public final synchronized String getConfigValue(String key){
        Cursor cS = null;
        try {
            cS = mDb.query(tableName, columnNames, TBL_COLUMN_KEY + " = ?", new String[]{key}, null, null, null);
            // Only the first matching row is read; no row or any error gives null, and the cursor
            // is closed in every case.
            if (cS != null && cS.moveToFirst()) {
                return cS.getString(cS.getColumnIndex(TBL_COLUMN_VALUE));
            }
        } catch (Exception e){
            Logger.printStackTrace(e);
        }finally {
            closeCursor(cS);
        }
        return null;
    }

    public final synchronized void setConfigValue(String key, String value){
        try {
            // Empty keys and values are ignored, so this method cannot store an empty string;
            // deleteConfig clears a key.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                String oldValue = getConfigValue(key);

                ContentValues values = new ContentValues();
                values.put(FineSimpleDB.TBL_COLUMN_KEY, key);
                values.put(FineSimpleDB.TBL_COLUMN_VALUE, value);

                // A prior read chooses between insert and update: with no existing value a row is
                // inserted, otherwise the row for key is overwritten.
                if(TextUtils.isEmpty(oldValue)) {
                    mDb.insert(tableName, null, values);
                }
                else {
                    mDb.update(tableName, values, FineSimpleDB.TBL_COLUMN_KEY + " = ? ", new String[]{key});
                }

                Logger.e("FineNoticeManager", "setConfigValue )) key : " + key + " / value : " + value);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
