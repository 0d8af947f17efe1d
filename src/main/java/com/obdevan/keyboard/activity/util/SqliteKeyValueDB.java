/*
 * Keeps string settings as key-value rows in a tb_config table of a SQLite database opened through
 * Sqlite3. The constructor opens the database and creates the table if needed. After that,
 * getConfigValue, setConfigValue and deleteConfig read, write and remove one row per key.
 * setConfigValue reads the current value first to choose between insert and update. Errors are
 * logged and swallowed, so a failed read returns null and a failed write has no visible effect.
 */
package com.obdevan.keyboard.activity.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdevan.keyboard.util.LogUtil;

import java.io.File;

/**
 * 값을 저장하는 클래스
 * @Class SqliteKeyValueDB
 */
public class SqliteKeyValueDB extends Sqlite3 {
	private final String TAG = "SqliteKeyValueDB";

	/** 콘피그 테이블 */
	protected final String TABLE_CONFIG = "tb_config";

	/** 컬럼 키 */
	protected final String FIELD_KEY = "_key";   
	/** 컬럼 값 */
	protected final String FIELD_VAL = "_value";
	/** 컬럼 리스트 */
	protected final String[] FIELDS_CONFIG = {FIELD_KEY, FIELD_VAL};

	/** 테이블 생성 쿼리 */
	protected String[] DEF_TABLE_SQL = 
			{
		"CREATE TABLE IF NOT EXISTS 'tb_config' ('_key' VARCHAR(50) PRIMARY KEY  NOT NULL , '_value' TEXT)",
			};

	/** DB 파일 경로 */
	protected static String s_DBPath;

	/**
	 * 생성자
	 * @param context
	 * @param szDBName
	 */
	public SqliteKeyValueDB(Context context, String szDBName) {
		// Null default queries mean onCreate creates nothing, so the table is made by the loop
		// below.
		super(context, szDBName, null);

		if (open() == false)
			return;

		// DEF_TABLE_SQL is an instance field and is already set here, because field initialisers
		// run right after super returns.
		for (int i = 0; i < DEF_TABLE_SQL.length; ++i) {
			execSQL(DEF_TABLE_SQL[i]);
		}
	}

	/**
	 * DB 파일 경로 만들기
	 * @param context
	 * @param dbName
	 * @return String
	 */
	public static String makeDBFilePath(Context context, String dbName) {
		// The path is cached in a static field shared by every instance, so the first dbName is
		// kept. For example, calling with "a" and then with "b" returns the path ending in "a"
		// both times.
		if (s_DBPath == null) {
			s_DBPath = context.getFilesDir().getAbsolutePath();
			s_DBPath += File.separator;
			s_DBPath += dbName;
		}

		return s_DBPath;
	}


	/**
	 * 커서 닫기
	 * @param cur
	 * @return void
	 */
	public void closeCursor(Cursor cur) {
		if (cur == null)
			return;
		try {
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 환경값 삭제
	 * @param key
	 * @return void
	 */
	public void deleteConfig(String key) {
		if (TextUtils.isEmpty(key))
			return;

		try {

			// With no open database the delete is skipped without any message.
			if(mDb != null) {
				LogUtil.e(TAG, "deleteConfig : "+key);
				mDb.delete(TABLE_CONFIG, FIELD_KEY + " = ? ",  new String[]{key});
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 값 가져오기
	 * @param key
	 * @return String
	 */
	public String getConfigValue(String key) {
		String value = null;

		LogUtil.e(TAG, "getConfigValue )) key : "+key);
		Cursor cur = null;
		try {
			cur = mDb.query(TABLE_CONFIG, FIELDS_CONFIG, FIELD_KEY + " = ?", new String[] {key}, null, null, null);
			// The key is the primary key, so at most one row matches; when no row matches, value
			// stays null.
			if (cur != null && cur.moveToFirst()) {
				value = cur.getString(cur.getColumnIndex(FIELD_VAL));
				LogUtil.e(TAG, "getConfigValue )) value : "+value);
			}
		} catch(Exception e) {
			LogUtil.printStackTrace(e);
		} finally {
			closeCursor(cur);
		}

		return value;
	}

	/**
	 * 값 저장
	 * @param key
	 * @param value
	 * @return void
	 */
	public void setConfigValue(String key, String value) {

		LogUtil.e(TAG, "setConfigValue )) key : "+key+" / value : "+value);

		
		// Empty keys and empty values are refused, so an empty string is never stored; to remove a
		// key, use deleteConfig.
		if (TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) {
			return;
		}
		
		String oldValue = getConfigValue(key);
		
		LogUtil.e(TAG, "setConfigValue )) oldValue : "+oldValue);

		ContentValues values = new ContentValues();
		values.put(FIELD_KEY, key);
		values.put(FIELD_VAL, value);

		try {
			// A missing row reads as null and leads to an insert, while an existing row is updated
			// in place, keeping one row per key.
			if (TextUtils.isEmpty(oldValue)) {
				mDb.insert(TABLE_CONFIG, null, values);
			} else {
				mDb.update(TABLE_CONFIG, values, FIELD_KEY + " = ? ", new String[]{key});
			}
			LogUtil.e(TAG, "setConfigValue )) insert / update : "+value);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
}
