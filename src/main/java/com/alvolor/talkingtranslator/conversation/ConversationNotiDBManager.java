/*
 * Stores the daily conversation reminder times in a one-table SQLite database and exposes one
 * shared instance through getInstance, which opens the database when it is first built.
 * setDefaultNotiTime seeds the two default times once, only while reminders are enabled and the
 * defaults have not been applied yet. Rows are read into ConversationNotiData through
 * readNotiList, and toContentValues writes only the time, so SQLite assigns ids. Because time is
 * UNIQUE, addNoti quietly skips a time that is already stored, and updateNoti reports -1 when an
 * update would clash.
 */
package com.alvolor.talkingtranslator.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvolor.talkingtranslator.data.ConversationNotiData;
import com.alvolor.talkingtranslator.receiver.ConversationNotiReceiver;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.Sqlite3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConversationNotiDBManager extends Sqlite3 {

    /* default constant variables */
    public static ConversationNotiDBManager instance;

    /* db file */
    static public final String DB_CONVERSATION_NOTI = "conversation_noti.db";

    /* tables */
    static public final String TABLE_NOTI = "tb_conversation_noti";

    /* columns */
    static public final String COL_ID = "id";
    /**
     * Holds a millisecond timestamp; the UNIQUE constraint on it is what makes duplicate inserts
     * no-ops.
     */
    static public final String COL_TIME = "time";

    /* create table SQL */
    static public final String CREATE_NOTI_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTI + " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_TIME + " INTEGER NOT NULL UNIQUE)";

    static public final String[] createTableSql = {
            CREATE_NOTI_TABLE
    };

    /**
     * Constructor
     */
    public ConversationNotiDBManager(Context context, String dbPath, String[] createTableList) {
        super(context, dbPath, createTableList);
        // The database is opened as soon as the object exists, so callers can use getDB()
        // immediately.
        open();
    }

    /**
     * Default 회화문 조회시간 추가
     */
    public void setDefaultNotiTime() {
        // Seeds only when reminders are enabled and the default flag is still false; after one run
        // the flag below stops any reseeding.
        if (!AppPreferences.getInstance(mContext).isDefaultSettingToTodayConversationNoti() && AppPreferences.getInstance(mContext).isEnableTodayConversationNoti()) {
            List<ConversationNotiData> list = getDefaultNotiTimes();
            for (ConversationNotiData data : list) {
                // Each time goes through ConversationNotiReceiver before it is inserted, so the
                // stored row carries whatever time that call leaves in the data.
                ConversationNotiReceiver.setTimeForNextAlarm(mContext, data);
                addNoti(data);
            }

            AppPreferences.getInstance(mContext).setDefaultSettingToTodayConversationNoti(true);
        }
    }

    /**
     * Lazy thread-safe 방식
     *
     * @return ConversationNotiDBManager
     */
    public static ConversationNotiDBManager getInstance(Context context) {
        synchronized (ConversationNotiDBManager.class) {
            if (instance == null) {
                String dbPath = context.getDatabasePath(DB_CONVERSATION_NOTI).getAbsolutePath();
                // Keeps the application context rather than the caller's, so the singleton does
                // not hold onto an Activity.
                instance = new ConversationNotiDBManager(context.getApplicationContext(), dbPath, createTableSql);
            }
            return instance;
        }
    }

    /**
     * Default Time List
     */
    public List<ConversationNotiData> getDefaultNotiTimes() {
        List<ConversationNotiData> result = new ArrayList<>();

        // 오전 8시 30분
        ConversationNotiData data = new ConversationNotiData();
        // Each entry uses today's date with the hour and minute replaced. For example, run on any
        // day it yields that day's 08:30:00.000 and 18:30:00.000, even if those moments are
        // already past.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        data.setTime(calendar.getTimeInMillis());
        result.add(data);

        // 오후 6시 30분
        data = new ConversationNotiData();
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        data.setTime(calendar.getTimeInMillis());
        result.add(data);

        return result;
    }

    /**
     * Get Noti List
     */
    public List<ConversationNotiData> getNotiList() {
        Cursor c = null;
        List<ConversationNotiData> dataList;
        try {
            // Selects every column and row in storage order; the cursor is closed in the finally
            // block even if reading throws.
            c = getDB().query(TABLE_NOTI, null, null, null, null, null, null);
            dataList = readNotiList(c);
        } finally {
            closeCursor(c);
        }
        return dataList;
    }

    /**
     * Read Noti List
     */
    public final List readNotiList(Cursor c) {
        // A null cursor gives an empty list rather than null, so callers can always iterate.
        if (c == null) {
            return new ArrayList<ConversationNotiData>();
        }

        List<ConversationNotiData> data = new ArrayList<ConversationNotiData>(c.getCount());

        if (c.moveToFirst()) {
            do {
                ConversationNotiData track = new ConversationNotiData();
                long id = c.getLong(c.getColumnIndex(COL_ID));
                long time = c.getLong(c.getColumnIndex(COL_TIME));
                track.setId(id);
                track.setTime(time);
                data.add(track);
            } while (c.moveToNext());
        }

        return data;
    }

    /**
     * Add Noti
     */
    public long addNoti(ConversationNotiData data) {
        /* NOTE) exist -> ignore
                 none   -> insert */
        return getDB().insertWithOnConflict(TABLE_NOTI, null, toContentValues(data), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Update Noti
     */
    public long updateNoti(ConversationNotiData data) {
        long result;
        try {
            String[] whereArray = {Long.toString(data.getId())};
            /* NOTE) conflict -> fail (-1) */
            result = getDB().updateWithOnConflict(TABLE_NOTI, toContentValues(data), COL_ID + "=?", whereArray, SQLiteDatabase.CONFLICT_FAIL);
        } catch (Exception e) {
            // Any exception, including a unique-time conflict under CONFLICT_FAIL, is reported as
            // -1; otherwise the result is the number of rows changed.
            return -1;
        }
        return result;
    }

    /**
     * Delete Noti
     */
    public int deleteNoti(ConversationNotiData data) {
        // Only the id is used; the time in data is ignored.
        return deleteById(data.getId());
    }

    /**
     * Delete By ID
     */
    public final int deleteById(long id) {
        String[] whereArray = {Long.toString(id)};
        return getDB().delete(TABLE_NOTI, COL_ID + "=?", whereArray);
    }

    /**
     * Content Value
     */
    public ContentValues toContentValues(ConversationNotiData data) {
        // The id is left out on purpose, so inserts get an AUTOINCREMENT id and updates never
        // change a row's id.
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(COL_TIME, data.getTime());
        return contentValues;
    }
}
