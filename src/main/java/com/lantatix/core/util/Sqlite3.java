/*
 * Base for app databases on SQLiteOpenHelper at schema version 2: a subclass supplies the creation
 * statements and may override prepareStatements to fill mStmts. open() must run first, since the
 * query helpers work on mDb, which it sets from getWritableDatabase; on first creation onCreate
 * runs each default query. Most helpers catch errors and return false, 0 or null instead of
 * throwing.
 */
package com.lantatix.core.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.File;
import com.lantatix.common.util.Logger;

public abstract class Sqlite3 extends SQLiteOpenHelper {
  protected Context mContext;
  protected SQLiteDatabase mDb;
  protected String[] mDefaultQueries;
  protected SQLiteStatement[] mStmts;
  /**
   * Shared across instances and filled only by the first makeDBFilePath call, so later file names
   * are ignored; app.db gives the files directory path, a separator, then app.db.
   */
  public static String dbFilePath;

  public Sqlite3(Context context, String dbFileName, String[] defaultQueries) {
    super(context, dbFileName, null, 2);
    mContext = context;
    mDefaultQueries = defaultQueries;
  }

  public static String makeDBFilePath(Context context, String dbFileName) {
    if (dbFilePath == null) {
      dbFilePath = context.getFilesDir().getAbsolutePath();
      dbFilePath = dbFilePath+File.separator;
      dbFilePath = dbFilePath + dbFileName;
    }
    return dbFilePath;
  }

  /**
   * Doubles each single quote for use inside a SQL string literal, so it's becomes it''s; a null
   * argument throws.
   */
  public static final String makeStringForSQL(String str) {
    return str.replaceAll("'", "''");
  }

  @Override
  public final synchronized void close() {
    super.close();
    try   {
      mDb.close();
      mDb = null;
      return;
    }   catch (Exception e)   {
    }
  }

  public final void deleteFrom(String table, String whereClause) {
    deleteFrom(table, whereClause, null);
  }

  public final void deleteFrom(String table, String whereClause, String[] whereArgs) {
    try    {
      mDb.delete(table, whereClause, whereArgs);
      return;
    }    catch (Exception e)    {
      Logger.printStackTrace(e);
    }
  }

  /** Closes the cursor if there is one; errors are ignored. */
  public void closeCursor(Cursor cursor) {
    try {
      if (cursor != null && !cursor.isClosed()) cursor.close();
    } catch (Exception e) {
    }
  }

  public final boolean execSQL(String sql) {

    try    {
      mDb.execSQL(sql);
      return true;
    }    catch (Exception e)    {
      Logger.printStackTrace(e);
    }
    return false;
  }

  public final int getRowCount(String table, String selection) {
    return getRowCount(table, selection, null);
  }

  /**
   * Counts rows with count(*) under the given filter; any error, such as a missing table or an
   * unopened database, yields 0.
   */
  public final int getRowCount(String table, String selection, String[] selectionArgs) {
    int i = 0;
    try    {
    	Cursor cursor = mDb.query(table, new String[] { "count(*) as cnt" }, selection, selectionArgs, null, null, null);
      cursor.moveToFirst();
      i = cursor.getInt(0);
      cursor.close();
      
    }    catch (Exception e)    {
    }
    return i;
  }

  /**
   * Clears earlier bindings before handing out the shared statement, and returns null if mStmts is
   * unset or the index is out of range.
   */
  public final SQLiteStatement getStatement(int index) {
    SQLiteStatement stmt = null;
    try {
      mStmts[index].clearBindings();
      stmt = mStmts[index];
    } catch (Exception e) {
      e.printStackTrace();
    }
    return stmt;
  }

  public final boolean isOpen() {
    return mDb != null;
  }

  public final boolean isTableExists(String tableName) {
    int i = getRowCount("sqlite_master", "type=  ? and name= ?", new String[] { "table", tableName });
    return i > 0;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    try {
      int i = mDefaultQueries.length;
      // Each query runs in its own try, so one failing statement is logged and the rest still run.
      for (int j = 0; ; j++){
        if (j >= i)
          break;
        try{
        	db.execSQL(mDefaultQueries[j]);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
      }
    } catch (Exception e){
    }
  }

  /**
   * Empty, so raising the version changes no existing schema.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * Succeeds only when the database opens and prepareStatements returns true; on failure the
   * helper is closed and mDb left null, so isOpen reports false.
   */
  public final boolean open(){
    boolean result = false;
    try    {
      mDb = getWritableDatabase();
    }    catch (Exception e)    {
      mDb = null;
    }
    if (mDb != null)
      result = prepareStatements();    
    if (!result)    {
      try      {
        close();
      }      catch (Exception e)      {
      }      finally      {
        mDb = null;
      }
      mDb = null;
    }
    return result;
  }

  public boolean prepareStatements()  {
    return true;
  }
}
