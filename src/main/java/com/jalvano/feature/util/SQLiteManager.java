/*
 * Keeps the photo search's recent keywords in a one-table SQLite database, reached through a
 * single shared instance. Each keyword is the table's primary key and is stored with the time it
 * was last added. Adding a keyword writes or overwrites its row and then trims the table to the
 * MAX_RECENT newest. Reading sorts by that time, newest first.
 */
package com.jalvano.feature.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo search's recent keywords, newest first (a keyword searched again moves to the top).
 */
public class SQLiteManager extends SQLiteOpenHelper {
    public static final String DB_NAME = "jalvano_theme.db";
    public static final String TABLE_RECENT = "recent_search_key";
    public static final int MAX_RECENT = 20;

    private static SQLiteManager instance;

    private SQLiteManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized SQLiteManager getInstance(Context context) {
        // Uses the application context, so the shared instance keeps no screen's context alive.
        if (instance == null) instance = new SQLiteManager(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (keyword TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecentSearchKey(String keyword) {
        // Blank keywords are skipped, but the stored text is not trimmed, so "cat" and "cat "
        // become separate entries. Matching is also case-sensitive under SQLite's default text
        // comparison.
        if (keyword == null || keyword.trim().isEmpty()) return;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("time", System.currentTimeMillis());
        // Replacing on a primary-key conflict overwrites an existing keyword's time, which moves
        // that keyword to the top of the list.
        db.insertWithOnConflict(TABLE_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Trim: with 20 keywords already stored, adding a new 21st deletes the one with the oldest
        // time.
        db.execSQL("DELETE FROM " + TABLE_RECENT + " WHERE keyword NOT IN (SELECT keyword FROM " + TABLE_RECENT
                + " ORDER BY time DESC LIMIT ?)", new Object[]{MAX_RECENT});
    }

    public void deleteRecentSearchKey(String keyword) {
        getWritableDatabase().delete(TABLE_RECENT, "keyword = ?", new String[]{keyword});
    }

    public void deleteRecentSearchKeyList() {
        getWritableDatabase().delete(TABLE_RECENT, null, null);
    }

    public List<String> getRecentSearchKeyList() {
        List<String> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_RECENT, new String[]{"keyword"}, null, null, null, null, "time DESC")) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }
}
