/*
 * Extends SQLiteOpenHelper with a version-2 database handle kept in mDb, plus helpers that log or
 * print SQL errors instead of throwing them. Subclasses call open() in their constructor. It gets
 * a writable database, which runs onCreate with the default queries when the file is first created
 * and onOpen on each open. It then calls prepareStatements, which subclasses may override to fill
 * mStmts. If either step fails, the helper is closed and mDb is left null.
 */
package com.obdevan.keyboard.activity.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.obdevan.keyboard.util.LogUtil;

abstract public class Sqlite3 extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 2;
	protected SQLiteDatabase mDb;
	protected Context mContext;
	protected String[] mDefaultQueries;
	protected SQLiteStatement[] mStmts;

	public Sqlite3(Context context, String szDBName, String[] DEFAULT_QUERY)
	{
		super(context, szDBName, null, DATABASE_VERSION);
		mContext = context.getApplicationContext();
		mDefaultQueries = DEFAULT_QUERY;
	}


	public static String makeStringForSQL(String szSTR)
	{
		// Doubles each single quote so a value can sit inside a quoted SQL literal; for example
		// it's becomes it''s.
		return szSTR.replaceAll("'", "''");
	}


	@Override
	public synchronized void close()
	{
		// Closes the helper first and then the handle; an error from the second close is ignored.
		super.close();
		try
		{
			mDb.close();
			mDb = null;
		}
		catch (Exception e)
		{
		}
	}


	public void deleteFrom(String szTable, String szWhere)
	{
		deleteFrom(szTable, szWhere, null);
	}


	public void deleteFrom(String szTable, String szWhere, String[] arrWhereValues)
	{
		try { mDb.delete(szTable, szWhere, arrWhereValues); } catch (Exception e) { LogUtil.e("Exception", e.toString()); }
	}


	public boolean execSQL(String szSQL)
	{
		try
		{
			mDb.execSQL(szSQL);
			return true;
		}
		catch (Exception e)
		{
			LogUtil.e("Exception", e.toString());
		}

		return false;
	}

	public String getDBPath() {
		return null;
	}

	public int getRowCount(String szTable, String szWhere) {
		return getRowCount(szTable, szWhere, null);
	}


	public int getRowCount(String szTable, String szWhere, String[] arrValues)
	{
		int nRowCount = 0;

		try
		{
			// count(*) gives exactly one row; any error, including a null mDb, leaves the result
			// at 0.
			Cursor c = mDb.query(szTable, new String[] { "count(*) as cnt" }, szWhere, arrValues, null, null, null);
			c.moveToFirst();
			nRowCount = c.getInt(0);
			c.close();
		}
		catch (Exception e)
		{}

		return nRowCount;
	}


	public SQLiteStatement getStatement(int nID)
	{
		try {
			// Clears the previous bindings so a reused statement starts empty; a null array or an
			// id out of range returns null.
			mStmts[nID].clearBindings();
			return mStmts[nID];
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	public boolean isOpen()
	{
		if (mDb != null)
			return true;

		return false;
	}


	public boolean isTableExists(String szTable)
	{
		// sqlite_master lists the schema objects, so a count above 0 means a table with that name
		// exists.
		int nRowCount = getRowCount("sqlite_master", "type=  ? and name= ?", new String[] { "table", szTable });
		return nRowCount > 0;
	}


	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			int nSize = mDefaultQueries.length;
			for (int i = 0; i < nSize; ++i)
			{
				try
				{
					// A failing default query is printed and skipped so the remaining queries
					// still run.
					db.execSQL(mDefaultQueries[i]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					continue;
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Write-ahead logging is turned off on every open, so the database keeps rollback
		// journaling.
		db.disableWriteAheadLogging();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}


	public boolean open()
	{
		boolean bOpen = false;

		try
		{
			mDb = getWritableDatabase();
		}
		catch (Exception e)
		{
			mDb = null;
		}

		if (mDb != null)
			bOpen = prepareStatements();

		// When the database or its statements could not be prepared, the helper is closed so no
		// half-open handle remains.
		if (!bOpen)
		{
			try
			{
				close();
			}
			catch (Exception e)
			{
			// pass
			}
			finally
			{
				mDb = null;
			}
		}

		return bOpen;
	}


	public boolean prepareStatements()
	{
		return true;
	}


	public void reOpen()
	{
		// Closing first means mDb ends as a fresh handle, or null if the reopen fails.
		close();
		open();
	}
}
