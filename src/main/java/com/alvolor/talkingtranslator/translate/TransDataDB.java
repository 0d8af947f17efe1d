/*
 * Keeps two SQLite tables behind one shared instance. The first is a history of translation
 * results trimmed to about MAX_CNT_DATA rows. The second is a cache keyed by word, source language
 * code and target language code, which stores the whole FineTransData as Gson JSON. getDatabase
 * must be called first: it creates and opens the instance and returns null when opening fails.
 * insertData trims old history before each insert, getRecentDataList reads it back newest first,
 * and insertCacheData asks getCacheData whether to skip, update or insert. Most errors are caught
 * and printed, and the caller gets -1, null, an empty list or false instead.
 */
package com.alvolor.talkingtranslator.translate;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.google.gson.Gson;
import com.alvolor.talkingtranslator.AppUtils;
import com.alvolor.talkingtranslator.util.Sqlite3;

import java.util.ArrayList;

@SuppressLint("Range")
public class TransDataDB extends Sqlite3 
{
	//////////////////////////////////////////////////////////////////////
	// Declare Static Variable
	//////////////////////////////////////////////////////////////////////
	public static final int MAX_CNT_DATA = 100;	//캐쉬의 경우 횟수 제한은 로직에서 처리	

	//////////////////////////////////////////////////////////////////////
	// Declare Variable
	//////////////////////////////////////////////////////////////////////
	private final static String mszTB_TRANS_DATA = "tb_trans_data";
	private final static String mszTB_TRANS_CACHE_DATA = "tb_trans_cache_data";
	/**
	 * Both statements go to the Sqlite3 constructor; IF NOT EXISTS lets them run again on an
	 * existing file without touching stored rows.
	 */
	private final static String [] sDefaultQuerys = {
									//결과 데이터 저장 테이블 	
									"CREATE TABLE IF NOT EXISTS " +	mszTB_TRANS_DATA+
									"( " +
									"m_id INTEGER PRIMARY KEY NOT NULL, " +
									"m_type INTEGER, " +
									"word text, " +
									"word_langcode text, " +
									"trans text, " +
									"trans_langcode text" +
									");",
	
									// DB caching용 Data 테이블 
									"CREATE TABLE IF NOT EXISTS " +	mszTB_TRANS_CACHE_DATA+
									"( " +
									"m_id INTEGER PRIMARY KEY NOT NULL, " +
									"word text, " +
									"word_langcode text, " +
									"trans_langcode text, "+
									"trans_data text" +							
									");"
											
	
	};
	
	/**
	 * Shared by all callers of getDatabase; it is set back to null after a failed open so the next
	 * call tries again.
	 */
	private static TransDataDB singletone = null;

	
	//////////////////////////////////////////////////////////////////////
	// Declare Method
	//////////////////////////////////////////////////////////////////////	
	public static synchronized TransDataDB getDatabase(Context context)
    {
        if( singletone == null )
        {
        	singletone = new TransDataDB( context, Sqlite3.makeDBName(context, "trans_data"), sDefaultQuerys );
            if( singletone.open() == false )
                singletone = null;
        }

        return singletone;
    }
 
	private TransDataDB(Context context, String szDBName, String[] defaultQuerys) 
	{		
		super(context, szDBName, defaultQuerys);
		
	}
	
	/**
	 * Returns the m_id of the nPos-th newest history row, or 0 when fewer rows exist. Example:
	 * nPos 99 with 150 rows sorts by m_id descending, keeps 99 and reads the last one. With 40
	 * rows, moveToPosition(98) fails and 0 is returned. When nPos is 0 or less, moveToPosition
	 * gets -1, which also fails.
	 */
	private int getRecentDataID( int nPos )
	{
        String[] columns = new String[] { 
    			   "m_id"
    			};

        Cursor ccur = null;
        int nID = 0;
        String strOrderBy = ( nPos > 0 ) ? "m_id desc limit "+nPos : "m_id desc";
        
        try
        {
        	ccur = mDb.query(mszTB_TRANS_DATA, columns, null, null, null, null, strOrderBy);

           	if ( ccur.moveToPosition( nPos - 1 ))
           	{
           		nID = ccur.getInt( ccur.getColumnIndex( "m_id" ) );
           	}
        }
        catch ( Exception e )
        {
        	e.printStackTrace();
        }
        finally
		{
        	if (ccur != null) 
            {
        		ccur.close();
            }
            ccur = null;
		}
		return nID;
	}

	/**
	 * 결과 데이터 저장. 최근 레코드만 남기고 오래된 레코드는 삭제, m_type이 -1이면 저장하지 않음
	 */
	public long insertData( FineTransData ui )
	{
		if(ui == null)
			return -1;
		
		if(ui.m_type.intValue() == -1)
			return -1;

		//RECORD DATA Maximun 99 
		ContentValues rowdata = new ContentValues();
		
		// Deleting every id below the 99th newest leaves 99 rows, so the insert below brings the
		// count to 100; nID 0 means there is nothing to trim.
		int nID = getRecentDataID( MAX_CNT_DATA - 1 );
		if ( nID > 0 )
			AppUtils.e( "FineTransData Delete(" + nID + ") : " + doDeleteExceedData( nID ) );

		rowdata.put("m_type", ui.m_type );
		rowdata.put("word", ui.word );
		rowdata.put("word_langcode", ui.word_langcode);
		rowdata.put("trans", FineTransData.removeTranslitTrans(ui.trans) );
		rowdata.put("trans_langcode", ui.trans_langcode);
		// insertOrThrow is outside any try, so a failed insert throws to the caller instead of
		// returning -1.
		return mDb.insertOrThrow(mszTB_TRANS_DATA, null, rowdata);
	}

	/**
	 * 캐쉬 데이터 저장. 유효한 캐쉬가 이미 있으면 저장하지 않고, 기존 레코드가 있으면 갱신
	 */
	public long insertCacheData( FineTransData ui )
	{
		if(ui == null)
			return -1;

		ContentValues rowdata = new ContentValues();
		try {
			// An existing entry is kept, and -1 returned, when it has a non-empty word and trans.
			// It is overwritten when its trans is a single digit for target code "id". Example:
			// cached trans "7" with trans_langcode "id" sets the flag and leads to the update
			// below. A null trans_langcode throws, is caught, and leaves the flag false.
			FineTransData cacheData = getCacheData(ui);
			boolean bCacheExist = cacheData != null;
			boolean bOnlyOneIntegerTrans = false;
			if( bCacheExist ) {
				try {
					bOnlyOneIntegerTrans =  cacheData.trans_langcode.equals("id") &&
						TextUtils.isDigitsOnly(cacheData.trans) && cacheData.trans.length() == 1 ? true: false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if( !bOnlyOneIntegerTrans && bCacheExist && !TextUtils.isEmpty(cacheData.word) && !TextUtils.isEmpty(cacheData.trans) ){ 
				return -1;
			}

			rowdata.put("word", ui.word );
			rowdata.put("word_langcode", ui.word_langcode);
			rowdata.put("trans_langcode", ui.trans_langcode);
			String strJson = new Gson().toJson(ui);
			rowdata.put("trans_data", strJson);			
			
			// The WHERE clause matches the one used by getCacheData, so the row just found is the
			// one updated. update returns the number of changed rows, and insertOrThrow returns
			// the new row id.
			if(bCacheExist){
				String strCondition = "word = '"+addSlashes(ui.word)+"'"; 
				strCondition+= " and word_langcode = '"+ui.word_langcode+"'";
				strCondition+= " and trans_langcode = '"+ui.trans_langcode+"'";
				return mDb.update(mszTB_TRANS_CACHE_DATA, rowdata, strCondition, null );
			} else{
				return mDb.insertOrThrow(mszTB_TRANS_CACHE_DATA, null, rowdata);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Looks up the first row whose word and both language codes match ui, then parses its JSON
	 * back into a FineTransData. Returns null when there is no match or when any step throws.
	 */
	public FineTransData getCacheData(FineTransData ui){
		
		if( ui == null )
			return null; 
		
		String [] columns = new String[] { 
				"trans_data"
			};

	    Cursor ccur = null;
	    
	    try {
	    	String strCondition = "word = '"+addSlashes(ui.word)+"'"; 
	    	strCondition+= " and word_langcode = '"+ui.word_langcode+"'";
	    	strCondition+= " and trans_langcode = '"+ui.trans_langcode+"'";
	    	ccur = mDb.query(mszTB_TRANS_CACHE_DATA, columns, strCondition, null, null, null, null );	    	
			if (ccur.moveToFirst()) {
				String strJson = ccur.getString( ccur.getColumnIndex( "trans_data" ) );
			    return new Gson().fromJson(strJson,FineTransData.class);
			}else{
				return null;
			}
	    } catch (Exception e) {
			Log.e("TalkingTAG", e.getLocalizedMessage());
		} finally {
			if (ccur != null) {
				ccur.close();
			}
	    }
	    return null;
	}
	
	/**
	 * Doubles each apostrophe so the word can sit inside a single-quoted SQL literal, e.g. don't
	 * becomes don''t. Null and empty input come back unchanged.
	 */
	private String addSlashes(String comment) 
	{
		if( TextUtils.isEmpty(comment) ) 
			return comment;
		
	    String s = "'"; 
        String sWith = "''";
        
        comment = comment.replaceAll(s, sWith);

        return comment;    
	}
	
	/**
	 * DB에서 지정된 길이의 레코드 가져오기 
	 */
	public ArrayList<FineTransData> getRecentDataList( int maxcnt )
	{
		ArrayList<FineTransData> arrData = new ArrayList<FineTransData>();

        String[] columns = new String[] { 
			   "m_id",
			   "m_type",
			   "word",
			   "word_langcode",
			   "trans",
			   "trans_langcode"
			};

        Cursor ccur = null;
        String strOrderBy = ( maxcnt > 0 ) ? "m_id desc limit "+maxcnt : "m_id desc";
	    
	    try 
		{
	    	ccur = mDb.query(mszTB_TRANS_DATA, columns, null, null, null, null, strOrderBy);
			if (ccur.moveToFirst()) 
			{
				do
				{
					FineTransData rowData = new FineTransData();
					
					// m_id is read as a long and narrowed to int to fit the field.
					rowData.m_id = (int)ccur.getLong( ccur.getColumnIndex( "m_id" ));
					rowData.m_type = ccur.getInt( ccur.getColumnIndex( "m_type" ) );
					rowData.word = ccur.getString( ccur.getColumnIndex( "word" ) );
					rowData.word_langcode = ccur.getString( ccur.getColumnIndex( "word_langcode" ) );
					rowData.trans = ccur.getString( ccur.getColumnIndex( "trans" ) );
					rowData.trans_langcode = ccur.getString( ccur.getColumnIndex( "trans_langcode" ) );
				
					arrData.add(rowData);
					
				}
				while (ccur.moveToNext());
			}		
		} 
	    catch (Exception e) 
		{
			e.printStackTrace();
		} 
	    finally 
	    {
			if (ccur != null) 
            {
                ccur.close();
            }
            ccur = null;
		}
	    
		return arrData;
	}
	
	/**
	 * 해당 m_id보다 낮은 id 를 가진 모든 record 를 삭제
	 * 
	 * @param id 기준 m_id	
	 */
	private boolean doDeleteExceedData( int id )
	{
		int nResult = 0;
		String strQuery = "m_id < "+id;

		try
		{
			nResult = mDb.delete( mszTB_TRANS_DATA, strQuery, null );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ( nResult != 0 );
	}
		
	/**
	 * 결과 데이터 테이블 내 모든 레코드 제거 
	 */
	public boolean doDeleteAllData(){
		
		try {
			mDb.delete( mszTB_TRANS_DATA, null, null );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * The text is stored as given, as insertData also does. Returns true
	 * only if a row with this m_id changed.
	 */
	public boolean updateTraslation(long id, String uguide_trans)
	{
		int nResult  = 0;
		ContentValues values = new ContentValues();
		values.put("trans", uguide_trans);
		String strWhere = "m_id = " + id;
		try 
		{
			nResult = mDb.update(mszTB_TRANS_DATA, values, strWhere, null);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return (nResult != 0);
	}

	@Override
	public boolean prepareStatements() {
		return true;
	}
}
