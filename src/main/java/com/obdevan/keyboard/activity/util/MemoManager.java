/*
 * Stores user memos in a SQLite table inside the app's files directory and turns its rows into
 * MemoData objects. getInstance builds one shared instance. Its constructor opens the database
 * through Sqlite3 and runs the CREATE TABLE IF NOT EXISTS statement, so the table exists before
 * any add, delete, update or list call. Every insert and update stamps register_date with the
 * current time in milliseconds, and the list is read newest first. Failures are printed and
 * reported as 0, false or null rather than thrown.
 */
package com.obdevan.keyboard.activity.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.data.MemoData;

import java.io.File;
import java.util.ArrayList;

/**
 * 메모 매니저
 * @Class MemoManager
 */
public class MemoManager extends Sqlite3
{
	/** DB 이름 */
	private static final String DB_NAME = "db_memo";

	/** 메모 테이블 */
	private static final String TABLE_MEMO = "tb_memo";

	// 메모 테이블 컬럼
	/** 번호 */
	private static final String FIELD_ID = "m_id";
	/** 메모 내용 */
	private static final String FIELD_MEMO = "memo";
	/** 등록 날짜 */
	private static final String FIELD_REGISTER_DATE = "register_date";
	
	/** 커서 필드 */
	private static final String[] FIELDS_MEMO = { FIELD_ID, FIELD_MEMO, FIELD_REGISTER_DATE };


	/** 테이블 생성 쿼리 */
	private static String[] DEF_TABLE_SQL = 
			{
		// 메모 테이블
		"CREATE TABLE IF NOT EXISTS 'tb_memo' ('m_id' INTEGER PRIMARY KEY  NOT NULL,  'memo' TEXT,  'register_date' NUMERIC DEFAULT (0))",
			};
	

	/** Context */
	private Context mContext;

	/** 싱글톤 인스턴스 */
	private static MemoManager mInstance;

	/** DB 파일 경로 */
	private static String s_DBPath;


	/**
	 * 커서 닫기
	 * @param cur
	 */
	private void closeCursor(Cursor cur)
	{
		if (cur == null)
			return;

		try {
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 싱글톤 인스턴스 얻기
	 * @param context
	 * @return MemoManager
	 */
	public static MemoManager getInstance(Context context)
	{
		// The first call's context and path are kept for the life of the process, and later
		// contexts are ignored.
		if (mInstance == null)
			mInstance = new MemoManager(context, makeDBFilePath(context));

		return mInstance;
	}

	
	/**
	 * 생성자
	 * @param context
	 * @param szDBName
	 */
	public MemoManager(Context context, String szDBName)
	{
		super(context, szDBName, null);

		mContext = context;
		// If opening fails the table is not created and mDb stays null; each later call then lands
		// in its catch block and returns its failure value.
		if (open() == false)
			return;

		for (int i = 0; i < DEF_TABLE_SQL.length; ++i)
		{
			execSQL(DEF_TABLE_SQL[i]);
		}
	}


	/**
	 * CursorData 생성 
	 * @param cur
	 * @return MemoData
	 */
	private MemoData getMemoDataByCursor(Cursor cur) 
	{
		if(cur==null) {
			return null;
		}

		MemoData data = new MemoData();
		try {
			// Columns are found by name, so the order of FIELDS_MEMO does not matter; any getter
			// failure makes the method return null, and the row is skipped by the list.
			data.setID(cur.getLong(cur.getColumnIndex(FIELD_ID)));
			data.setMemo(cur.getString(cur.getColumnIndex(FIELD_MEMO)));
			data.setRegisterDate(cur.getLong(cur.getColumnIndex(FIELD_REGISTER_DATE)));

			return data;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * DB 파일 경로 만들기
	 * @param context
	 * @return
	 */
	private static String makeDBFilePath(Context context)
	{
		// The path is built once and cached in a static field, so later calls return the first
		// result whatever context they pass.
		if (s_DBPath == null)
		{
			s_DBPath = context.getFilesDir().getAbsolutePath();
			s_DBPath += File.separator;
			s_DBPath += DB_NAME;
		}

		return s_DBPath;
	}


	/**
	 * 등록
	 * @param data
	 * @return long
	 */
	public long addMemo(MemoData data)
	{
		if(data==null) {
			return 0;
		}
		
		if(TextUtils.isEmpty(data.getMemo())) {
			return 0;
		}

		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_MEMO, data.getMemo());
			// The date carried by the caller's MemoData is not used; the row gets the insert time.
			values.put(FIELD_REGISTER_DATE, System.currentTimeMillis());
			
			// Returns the new row id, which SQLiteDatabase.insert reports as -1 on failure;
			// rejected input returns 0, so callers should treat any value of 0 or below as
			// failure.
			return mDb.insert(TABLE_MEMO, null, values);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	

	/**
	 * 삭제
	 * @param data
	 * @return boolean
	 */
	public boolean deleteMemo(MemoData data)
	{
		if(data==null) {
			return false;
		}
		
		// An id of 0 or below marks a memo that was never saved, so no delete is attempted.
		if(data.getID()<=0) {
			return false;
		}
		
		int nAffectedCount = 0;
		try {
			nAffectedCount = mDb.delete(TABLE_MEMO, FIELD_ID+" = ?", new String[]{String.valueOf(data.getID())});
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Zero affected rows means no memo had that id, and it is reported as false, the same as
		// an exception.
		if(nAffectedCount<=0) {
			return false;
		}

		return true;
	}
	

	@Override
	public String getDBPath()
	{
		return makeDBFilePath(mContext);
	}


	/**
	 * 메모 목록 가져오기
	 * return ArrayList<MemoData>
	 */
	public ArrayList<MemoData> getMemoDataList() 
	{
		ArrayList<MemoData> list = new ArrayList<MemoData>();

		Cursor cur = null;

		try {
			// Sorting by register_date descending puts the most recently added or edited memo
			// first.
			cur = mDb.query(TABLE_MEMO, FIELDS_MEMO, null, null, null, null, FIELD_REGISTER_DATE +" desc");
			if (cur != null && cur.moveToFirst()) 
			{
				do {
					try {
						MemoData data = getMemoDataByCursor(cur);
						if(data!=null) {
							list.add(data);
						}
					} catch(Exception e) {
						e.printStackTrace();	
					}
				} while(cur.moveToNext());
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
		}

		// An empty table yields null, not an empty list, so callers must check for null.
		if(list.isEmpty()) {
			return null;
		}
		
		return list;
	}


	/**
	 * 메모 수정
	 * @param data
	 * @return boolean
	 */
	public boolean updateMemo(MemoData data) 
	{
		if(data==null) {
			return false;		
		}
		
		if(TextUtils.isEmpty(data.getMemo())) {
			return false;		
		}

		ContentValues values = new ContentValues();
		values.put(FIELD_MEMO, data.getMemo());
		// Editing refreshes register_date, so an edited memo moves to the top of getMemoDataList.
		// For example, with memos saved at 1000 and 2000 ms, editing the first one at 3000 ms
		// lists it first.
		values.put(FIELD_REGISTER_DATE, System.currentTimeMillis());
		
		int nAffectedCount = 0;
		try {
			// Without a positive id no update runs and nAffectedCount stays 0, so the method
			// returns false.
			if(data.getID()>0) {
				nAffectedCount = mDb.update(TABLE_MEMO, values, FIELD_ID + " = ? ", new String[]{String.valueOf(data.getID())});
			}
		} catch(Exception e) {
			e.printStackTrace();	
		}
		
		if(nAffectedCount<=0) {
			return false;
		}
		
		return true;
	}
}
