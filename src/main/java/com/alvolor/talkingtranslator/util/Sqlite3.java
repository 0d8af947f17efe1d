/*
 * Wraps SQLiteOpenHelper with a fixed schema version and a list of setup statements supplied by
 * each subclass, run on create and on each upgrade. open() obtains the writable database into mDb
 * and then calls prepareStatements, a hook subclasses override; most query helpers use mDb
 * directly and expect open() to have succeeded, while getDB and the getCursor pair open lazily.
 * Static helpers check for a database file, copy one of the same name from the app's assets, and
 * build a database name from the package.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Sqlite3 extends SQLiteOpenHelper {

	public static final String TAG = Sqlite3.class.getSimpleName();

    /**
     * Integer forms of the 1 and 0 stored in flag columns.
     */
    public final static int TRUE = 1;
    public final static int FALSE = 0;

    /**
     * DATABASE VERSION 버전을 업데이트 하면 실행 되는 데이터 변경
     */
    private final static int DATABASE_VERSION = 5;

    /**
     * Reports only whether the file exists at the app's database path; it neither opens nor
     * validates it.
     */
    public static synchronized boolean checkDatabase(Context context, String fName) {

        boolean bCreated = false;
        try {
            File file = context.getDatabasePath(fName);
            bCreated = file.exists();

        } catch(Exception e) {
            e.printStackTrace();
        }
        return bCreated;
    }
    
    /**
     * Copies the asset of the same name into the database path in 1 KB chunks, overwriting any
     * existing file; a missing asset or a write error is printed, and a copy that fails midway
     * leaves the bytes written so far.
     */
    public static synchronized void copyDatabase(Context context, String fName) {
		Logger2.info(TAG, "copyDatabase >>> dbName : " + fName);
        InputStream ins = null;
        OutputStream out = null;

        try {
            ins = context.getAssets().open(fName);

            File outDb = context.getDatabasePath(fName);
            // On a fresh install no database was opened yet, so the folder may not exist.
            outDb.getParentFile().mkdirs();
            String outPath= outDb.getAbsolutePath();

            out = new FileOutputStream(outPath);
            byte[] buff = new byte[1024];

            int len;
            while((len = ins.read(buff)) > 0) {
                out.write(buff, 0, len);
            }

            out.flush();
            out.close();
            out = null;

            ins.close();
            ins = null;


        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try { if(out != null) out.close(); } catch(Exception ignore) {}
            try { if(ins != null) ins.close(); } catch(Exception ignore) {}
        }

    }
    
    public static synchronized void createDatabase(Context context, String fName) {
        
        createDatabase(context, fName, false);
    }

    /**
     * Copies only when the file is absent, unless bForce replaces an existing one.
     */
    public static synchronized void createDatabase(Context context, String fName, boolean bForce) {

        boolean bExist = checkDatabase(context, fName);
        Logger2.info(TAG, "createdatabase >>> dbName :" + fName + "\tdbexist : " + bExist + "\tisForce : " + bForce);
        if(bExist == false || bForce) {
            try {
                copyDatabase(context, fName);
                
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
	/**
	 * Uses the last dot-separated segment of the package. Example: package "com.sample.app" with
	 * prefix "usettings" gives "app_dbusettings".
	 */
	public static String makeDBName(Context context, String prefix) {
		String pkg = context.getPackageName();
		pkg = pkg.substring(pkg.lastIndexOf('.')+1);
		
		return pkg + "_db" + prefix;
	}

	/**
	 * Doubles each single quote for use inside a quoted SQL literal: it's becomes it''s.
	 */
	public static String makeStringForSQL(String szSTR) {
		return szSTR.replaceAll("'", "''");
	}
    
    protected Context mContext;
    protected SQLiteDatabase mDb;
    protected String[] mDefaultQueries;
    
    /**
     * Filled by subclasses in prepareStatements when they use precompiled statements; getStatement
     * indexes into it.
     */
    protected SQLiteStatement[] mStmts;

    
    public Sqlite3(Context context, String dbName, String[] qquries) {
		// No cursor factory; passing DATABASE_VERSION makes the helper call onCreate or onUpgrade
		// on the first open.
		super(context, dbName, null, DATABASE_VERSION);
        this.mContext = context;
        this.mDefaultQueries = qquries; 
    }
    
    public void closeCursor(Cursor c) {
        if(c == null) return;
        
        try {
            c.close();
            
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns a cursor already moved to its first row, or null when the query throws; the caller
     * owns and must close it.
     */
    public Cursor selectRow(String table, String[] fields, String where, String order) {
        Cursor c = null;

        try {
            c = mDb.query(table, fields, where, null, null, null, order);
            c.moveToFirst();

        } catch(Exception e) {
            c = null;
        }
        return c;
    }

    
    /**
     * The where text is used without arguments; null counts all rows, and any error yields 0.
     */
    public int getRowCount(String table, String where){
        int count = 0;
        try {
            Cursor c = mDb.query( table, new String[]{"count(*) as cnt"}, where, null, null, null, null );
            c.moveToFirst();
            
            count = c.getInt(0);
    
            c.close();
            c = null;
        } catch(Exception e) { count = 0; }
        
        return count;
    }
    
    
    public void deleteFrom(String table, String where) {
        try {
            mDb.delete(table, where, null);
            
        } catch(Exception e) {  }
    }
        
    
    /**
     * Clears bindings so a reused statement starts empty; a null array or an out-of-range index
     * returns null instead of throwing.
     */
    public SQLiteStatement getStatement(int nIdx) {
    	SQLiteStatement ret = null;
        try {
            mStmts[nIdx].clearBindings();
            ret = mStmts[nIdx];
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        
        return ret;
    }    
    
    
    public boolean prepareStatements() {
        return true;
    }
    
    /**
     * The path is bound as an argument, but the alias is concatenated into the SQL, so atchName
     * has to be a plain identifier.
     */
    public synchronized void attachDatabase(String dbFileName, String atchName){
        try {
            SQLiteDatabase db = getDB();
            String dbPath = mContext.getDatabasePath(dbFileName).getAbsolutePath();
    
            db.execSQL("attach database ? as " + atchName, new String[]{dbPath});
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Opens on first use and returns null when opening fails.
     */
    public SQLiteDatabase getDB() {
    	SQLiteDatabase ret = mDb;
    	
    	if(mDb == null) {
    		if(open()) {
    			ret = mDb;
    		} else {
    			ret = null;
    		}
    	}
    	
    	return ret;
    }


    /**
     * close db
     */
    public synchronized void close() {
        // super.close closes the helper's database; mDb is then closed and cleared, with errors
        // ignored.
        super.close();
        try {

            mDb.close();
            mDb = null;

        } catch(Exception e) { }
    }
    
    /**
     * Reflects only the mDb field, set by open and cleared by close.
     */
    public boolean isOpen() {
    	return (mDb != null);
    }
    
    public synchronized Cursor getCursor(String table, String[] columns, String selection, String[] selectionArgs, String groupby, String having, String sortOrder, String limit) {
        Cursor mCursor = null;
        try {
            // Only SQLException is caught here; other exceptions reach the caller.
            mCursor = getDB().query(table, columns, selection, selectionArgs, groupby, having, sortOrder, limit);

        } catch(SQLException ex) {
            Logger2.error(TAG, "getCursor >>> " + ex.getLocalizedMessage());
        }
        return mCursor;
    }
    
    public synchronized Cursor getCursor(String query) {
		Cursor mCursor = null;
		try {

			mCursor = getDB().rawQuery(query, null);

		} catch (Exception ex) {
			Logger2.error(TAG, "getCursor >>> " + ex.getLocalizedMessage());
		}
		return mCursor;
	}
    
    /**
     * Needs open() to have succeeded; returns false on any failure.
     */
    public boolean execSQL(String sql) {
        boolean bRet = false;
        
        try {
            mDb.execSQL(sql);
            bRet = true;
            
        } catch(Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        
        return bRet;
    }
    
    /**
     * execute default queries
     */
    public final void executeDefaultQueries(SQLiteDatabase db) {
        
        try {
            if(mDefaultQueries != null && mDefaultQueries.length > 0) {
            
                int size = mDefaultQueries.length;
                for(int i=0; i<size; i++) {

                    try {
                        // Each statement has its own try, so one failing statement does not stop
                        // the ones after it.
                        db.execSQL(mDefaultQueries[i]);
                        
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return whether the cursor is open and has the given column
     */
    public boolean isExistedColumn(Cursor c, String tblName){
        // tblName is looked up among the cursor's column names; a null or closed cursor gives
        // false.
        return c != null && !c.isClosed() && c.getColumnIndex(tblName) != -1;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        executeDefaultQueries(db);        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    	if(newVersion > oldVersion) {
    		
    		// Reruns the whole setup list, so its statements have to tolerate tables that already
    		// exist.
    		executeDefaultQueries(db);
    	}
    }

    /**
     * open
     */
    public boolean open() {
        boolean bRet = true;

        try {

            // May run onCreate or onUpgrade before returning.
            mDb = getWritableDatabase();


        } catch(Exception e) {
            mDb = null;
        }
        if(mDb != null) {
            // Opening counts as failed if the subclass cannot prepare its statements.
            bRet = prepareStatements();

        } else {
            bRet = false;
        }

        // On failure the helper is closed and mDb left null, so isOpen reports false and getDB
        // tries again later.
        if(bRet == false) {
            try { close(); }
            catch(Exception ignore) {}
            finally { mDb = null; }
        }
        return bRet;
    }

}
