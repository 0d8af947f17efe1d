/*
 * Keeps a per-day, per-ad impression count in a SQLite file named fineAdLog.log in the app's files
 * directory, through one lazily created static instance. The constructor opens the database and
 * creates the FineAdLog table if needed. get reads one row, getAllLog reads all rows,
 * insertOfUpdate adds to a row's count or inserts a new row, and delete removes matching rows.
 * Query and write errors are printed and swallowed, so callers see null, an empty list or an
 * unchanged table.
 */
package com.obdevan.keyboard.finead;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdevan.keyboard.activity.util.Sqlite3;

import java.io.File;
import java.util.ArrayList;

public class FineAdLog extends Sqlite3 {
    public static String dbFilePath;


    public static FineAdLog instance = null;

    /**
     * Holds the application context rather than the caller's; after releaseInstance closes and
     * clears the instance, the next call opens a fresh one.
     */
    public static FineAdLog getInstance(Context context) {

        if (instance == null) {
            context = context.getApplicationContext();
            instance = new FineAdLog(context, makeDBFilePath(context));
        }
        return instance;
    }

    public static String makeDBFilePath(Context context) {
        // The path is computed once and cached in a static, so contexts passed on later calls do
        // not change it.
        if (dbFilePath == null) {
            dbFilePath = context.getFilesDir().getAbsolutePath();
            dbFilePath += File.separator;
            dbFilePath += "fineAdLog.log";
        }

        return dbFilePath;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public FineAdLog(Context context, String databaseName) {
        super(context, databaseName, null);

        // If opening fails, table creation is skipped, and later queries fail inside their try
        // blocks and return null or empty results.
        if (!open()) {
            return;
        }

        for (int i = 0; i < createTableSql.length; i++) {
            execSQL(createTableSql[i]);
        }
    }

    /**
     * The cursor readers index by this order: 0 is the date, 1 is the ad id, and 2 is the show
     * count.
     */
    public static final String[] columns = {"yyyymmdd", "adId", "showCnt"};
    /**
     * The table has no unique key, so each date and ad id pair stays a single row only because
     * insertOfUpdate updates existing rows instead of inserting.
     */
    public static String[] createTableSql = {
            "CREATE TABLE IF NOT EXISTS FineAdLog (yyyymmdd TEXT ,adId TEXT ,showCnt INTEGER );"
    };

    public final void closeCursor(Cursor cursor) {
        if (cursor == null) return;

        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 일자와 광고 ID에 맞는 로그 데이터 조회
     *
     * @param yyyymmdd 조회할 일자(yyyymmdd)
     * @param adId     광고 ID
     * @return 로그 항목, 없으면 null
     */
    public FineAdLogItem get(String yyyymmdd, String adId) {
        FineAdLogItem result = null;
        Cursor cursor = null;
        try {
            // The limit of 1 returns only the first matching row if duplicates exist.
            cursor = mDb.query("FineAdLog", columns, "yyyymmdd = ? AND adId =  ? ", new String[]{yyyymmdd, adId}, null, null, null, "1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = new FineAdLogItem();
                    result.yyyymmdd = cursor.getString(0);
                    result.adId = cursor.getString(1);
                    result.showCount = cursor.getInt(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 전체 로그데이터 리턴
     */
    public ArrayList<FineAdLogItem> getAllLog() {
        ArrayList<FineAdLogItem> items = new ArrayList<FineAdLogItem>();

        FineAdLogItem item;
        Cursor cursor = null;
        try {
            // No ordering is requested, so rows come back in the database's own order.
            cursor = mDb.query("FineAdLog", columns, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        item = new FineAdLogItem();
                        item.yyyymmdd = cursor.getString(0);
                        item.adId = cursor.getString(1);
                        item.showCount = cursor.getInt(2);
                        items.add(item);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return items;
    }

    /**
     * cnt만큼 추가 처리
     *
     * @param yyyymmdd 일자(yyyymmdd)
     * @param adId     광고 ID
     * @param cnt      추가할 노출 수
     */
    public void insertOfUpdate(String yyyymmdd, String adId, int cnt) {

        ContentValues values = new ContentValues();

        // An existing row gets its old count plus cnt, so 4 plus 2 stores 6; a new pair inserts
        // cnt as its first count, and if get fails and returns null, a new row is inserted.
        FineAdLogItem old = get(yyyymmdd, adId);
        if (old == null) {
            values.put("yyyymmdd", yyyymmdd);
            values.put("adId", adId);
            values.put("showCnt", cnt);
        } else {
            // Only showCnt is written on update, because the date and ad id come from the where
            // clause.
            values.put("showCnt", old.showCount + cnt);
        }

        try {
            if (old == null) {
                mDb.insert("FineAdLog", null, values);
            } else {
                mDb.update("FineAdLog", values, "yyyymmdd = ? AND adId =  ? ", new String[]{yyyymmdd, adId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 일자와 광고 ID에 맞는 로그 삭제
     *
     * @param yyyymmdd 일자(yyyymmdd)
     * @param adId     광고 ID
     */
    public void delete(String yyyymmdd, String adId) {
        try {
            // Removes every row with this date and ad id, including duplicates.
            mDb.delete("FineAdLog", "yyyymmdd = ? AND adId =  ? ", new String[]{yyyymmdd, adId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
