/*
 * Stores recently selected language codes in an SQLite database named from "lang", opened as a
 * lazily created shared instance. There are five tables, and getTableName picks one from a
 * language side (origin or target) and a category number. updateLangRecent inserts or refreshes a
 * code with the current time, and deleteLangRecent removes it. getLangRecentList reads codes
 * newest first and turns them into LangData through LangManager.
 */
package com.alvolor.talkingtranslator.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.data.LangManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LangDB extends Sqlite3 {

	public static LangDB database;
	
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    public @interface LangType {
        public static final int ORG = 0; // 출발어
        public static final int TRANS = 1; //도착어
    }

	
	/**
	 * Synchronized so concurrent first calls create one instance. If open() fails, the method
	 * returns null and leaves the field null, so the next call tries again.
	 */
	public static synchronized LangDB getDatabase(Context context) {
		if (database == null) {
			database = new LangDB(context, makeDBName(context, "lang" ), CREATE_TABLES);
			if( !database.open())
				database = null;
		}
		return database;
	}
	
	/**
	 * Every table uses langCode as its primary key, so each code appears at most once per table,
	 * with the time it was last selected.
	 */
	public static final String CREATE_TABLES[] = {
			"CREATE TABLE IF NOT EXISTS tb_recent_org( langCode text primary key UNIQUE, selectTime text not null);",
			"CREATE TABLE IF NOT EXISTS tb_recent_trans( langCode text primary key UNIQUE, selectTime text not null);",
            "CREATE TABLE IF NOT EXISTS tb_recent_conversation_org( langCode text primary key UNIQUE, selectTime text not null);",
            "CREATE TABLE IF NOT EXISTS tb_recent_conversation_trans( langCode text primary key UNIQUE, selectTime text not null);",
            "CREATE TABLE IF NOT EXISTS tb_recent_tts_setting_trans( langCode text primary key UNIQUE, selectTime text not null);"
	};

	public LangDB(Context context, String name, String[] createTables) {
		super(context, name, createTables);
	}
	

	//Conversation Tab(Chatting)에 사용할 언어는 Conversation 이라는 옵션값에 찍는다.
	public final String getTableName(int langType, int category) {
		// Category 2 maps to the two conversation tables, and category 3 always maps to the TTS
		// table whatever langType is. Any other category uses the default tables. For example,
		// (TRANS, 3) and (ORG, 3) both give tb_recent_tts_setting_trans. Any langType other than
		// ORG counts as the target side.
		if(category == 2) {
			if (langType == LangType.ORG)
				return "tb_recent_conversation_org";
			else
				return "tb_recent_conversation_trans";
		}else if(category == 3) {//TTS EDIT옵션에서 선택된 언어
			return "tb_recent_tts_setting_trans";
		}
		
		if (langType == LangType.ORG)
			return "tb_recent_org";
		else
			return "tb_recent_trans";


	}
	
	public void deleteLangRecent(String langCode, int langType, int category) {
		try
		{
			String[] args = {langCode};

			String table = getTableName(langType, category);
			final SQLiteDatabase db = getWritableDatabase();

            // The table name is spliced into the SQL, but it only ever comes from getTableName's
            // fixed names. The code is bound as a parameter. Deleting a code that is absent
            // changes nothing.
            db.execSQL("DELETE FROM " + table + " WHERE langCode" + " = ?",
                    args);
		}catch(SQLException e)
		{
			e.printStackTrace();
		}
	}
	
	public List<LangData> getLangRecentList(int langType, int category) {
		List<LangData> langRecentsList = new ArrayList<LangData>();
		Cursor cursor = null;
		try {
			String table = getTableName(langType, category);
			
			final SQLiteDatabase db = getWritableDatabase();
			// selectTime is compared as text. Millisecond timestamps with the same number of
			// digits still sort in time order, so the newest comes first.
			cursor = db.rawQuery(
					"SELECT langCode FROM " + table + " ORDER BY selectTime DESC", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					final String langCode = cursor.getString(0);

					//Conversation Tab(Chatting)에 필요한 언어이름(ex.알제리어)를 찾아옴
					if(category == 2 || category == 3){
						LangData langData = LangManager.getInstance(mContext).getByLangCodeForConversation(langCode);
						langRecentsList.add(langData);
					}else {
						LangData langData = LangManager.getInstance(mContext).getByLangCode(langCode);
						langRecentsList.add(langData);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return langRecentsList;
	}
	
	public void updateLangRecent(String langCode, int langType, int category) {
		try {
			String[] args = {langCode,
					String.valueOf(Calendar.getInstance().getTimeInMillis())};

			String table = getTableName(langType, category);
			final SQLiteDatabase db = getWritableDatabase();

			// INSERT OR REPLACE on the primary key turns a repeat selection into an update of
			// selectTime, which moves that code to the top of getLangRecentList.
			db.execSQL("INSERT OR REPLACE INTO " + table + " (langCode, selectTime) VALUES (?, ?)", args);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
