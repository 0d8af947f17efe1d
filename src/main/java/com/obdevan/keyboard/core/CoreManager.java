/*
 * Keeps the keyboard core's settings as string key/value rows in one SQLite table, tb_config, in a
 * database file under the app's files directory. Every typed getter and setter goes through
 * getConfigValue and setConfigValue, which store booleans as "TRUE" or "FALSE" and longs as
 * decimal text. The app key and default layout version fall back to manifest meta-data. Up to ten
 * recent keyword ad responses are kept as one Gson JSON value, with one entry per keyword,
 * ignoring case.
 */
package com.obdevan.keyboard.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.Sqlite3;
import com.obdevan.keyboard.core.finead.realtime.data.RKADResponse;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig2;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 코어 서비스 관련된 데이터를 관리할 클래스
 */
public class CoreManager extends Sqlite3
{
	public static CoreManager instance ;
	public Context context ;
	public static String dbFilePath ;
	public static final String CONFIG_LAST_KEYWORD_AD = "CONFIG_LAST_KEYWORD_AD";
	public static final String CONFIG_USER_AGENT = "CONFIG_USER_AGENT";
	public static final String CONFIG_APP_KEY = "appKey";
	public static final String ACTION_KEYWORD_AD_CLICK = "com.obdevan.keyboard.finead.keyword.KeywordADClick";
	/**
	 * Opens the database and runs each create statement. If open returns false it returns before
	 * creating the table. IF NOT EXISTS keeps existing rows when the table is already there.
	 */
	public CoreManager(Context context, String path)
	{
		super(context, path, null);
		this.context = context;
		boolean b = open();
		if( b == false) {
			return;
		}
		for( int i = 0 ; i < createSqls.length ; i ++ ) 
		{
			execSQL(createSqls[i]);
			
		}
	}
	
	public static CoreManager getInstance (Context context) 
	{
		// Only the first call builds the instance, so later calls ignore their context argument.
		if( instance == null )
		{
			instance = new CoreManager(context, makeDBFilePath(context) );
		}
		
		return instance ;
	}
	
	public static String makeDBFilePath(Context context)
	{
		// The path is cached in a static field after the first call, for example
		// "<filesDir>/core_config".
		if( dbFilePath == null ) 
		{
			dbFilePath = context.getFilesDir().getAbsolutePath() ;
			dbFilePath =dbFilePath + File.separator ;
			dbFilePath =dbFilePath + "core_config" ;
		}
		return dbFilePath ;
	}

	public static final String[] columns = {"_key", "_value"};


	public static String[] createSqls = {

			"CREATE TABLE IF NOT EXISTS 'tb_config' ('_key' VARCHAR(50) PRIMARY KEY  NOT NULL , '_value' TEXT)"
	};
	
	public final void closeCursor( Cursor cursor )
	{
		if( cursor == null ) return ;
		try{
			cursor.close();
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	
	public final String getConfigValue(String key)
	{
		String ret = null ;
		
		Cursor lc = null ;
		try{
			// Gives the _value of the row whose primary key equals key. It returns null when there
			// is no row or when the query throws.
			lc = mDb.query("tb_config", columns, "_key = ?", new String[]{key} , null , null , null);
			if( lc != null && lc.moveToFirst())
			{
				ret = lc.getString(lc.getColumnIndex("_value"));
			}
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
		}finally{
			closeCursor(lc);
		}
		return ret ;
	}
	
	public final void setConfigValue(String key, String value) {
		LogUtil.e("CoreManager", "setConfigValue )) key : "+ key + " / value : " + value);
		// An empty key or value is ignored, so a setting cannot be cleared by writing an empty
		// string.
		if ( TextUtils.isEmpty(key) || TextUtils.isEmpty(value) ) {
			return;
		}
		
		// Empty values are never stored, so an empty result means no row exists and an insert is
		// needed. Otherwise the existing row is updated by its key.
		String v = getConfigValue(key);
		
		ContentValues values = new ContentValues();
		values.put("_key", key);
		values.put("_value", value);
		
		try{
			if( TextUtils.isEmpty(v)) {
				mDb.insert("tb_config", null, values);
			} else {
				mDb.update("tb_config", values, "_key = ? ", new String[]{key});
			}
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	
	public final void setConfigBoolean(String key, boolean value) {
		if( key == null || key.length() < 1 ) return ;
		setConfigValue(key, value ? "TRUE" : "FALSE");
	}
	
	public final void setConfigLong(String key, long value) {
		if( key == null || key.length() < 1 ) return ;
		setConfigValue(key, String.valueOf(value));
	}
	
	/**
	 * Any stored text other than exactly "TRUE", including a missing key, yields false.
	 * defaultValue is returned only when an exception escapes the try.
	 */
	public final boolean getConfigBoolean( String key , boolean defaultValue )
	{
		try{
			String v = getConfigValue(key);
			
			if( "TRUE".equals(v) ) return true ;
			else return false ;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue ;
	}
	
	public final long getConfigLong( String key , long defaultValue )
	{
		long longValue = defaultValue ;
		
		try{
			String v = getConfigValue(key);
			// Long.parseLong throws on null or non-numeric text, and that is caught, so a missing
			// key returns defaultValue, for example 0 from getXButtonSuspendTerm.
			longValue = Long.parseLong(v);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return longValue ;
	}

	// 설정값
	public boolean getFullVersion()
	{
		return getConfigBoolean( "KEY_INAPP_FULL" , false );
	}
	
	
	public void setFullVersion( boolean full )
	{
		setConfigBoolean("KEY_INAPP_FULL", full);
	}
	
	/**
	 * Needs a non-empty user agent and a stored KEY_INAPP_FULL row. Either "TRUE" or "FALSE"
	 * counts, because setFullVersion stores both. Returns true if an exception is thrown.
	 */
	public boolean isInit() {
		try {
			String userAgent = getUserAgent();
			String fullVersion = getConfigValue("KEY_INAPP_FULL");
			if(TextUtils.isEmpty(userAgent) || TextUtils.isEmpty(fullVersion)) {
				return false;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return true;
	}
	
	public void setUserAgent(String value) {
		
		setConfigValue(CONFIG_USER_AGENT, value);
	}
	
	public String getUserAgent() {
		return getConfigValue(CONFIG_USER_AGENT);
	}
	
	public void setAppKey(String appKey) {
		if(!TextUtils.isEmpty(appKey)) {
			setConfigValue(CONFIG_APP_KEY, appKey);
		}
	}
	
	public String getAppKey() {
		// The first non-empty value wins: the stored app key, then the meta-data under either
		// name. It is null if none are set.
		String appKey = getConfigValue(CONFIG_APP_KEY);
		
		if(TextUtils.isEmpty(appKey)) {
			appKey = getMetaDataString("com.obdevan.keyboard.AppKey");
		}
		
		if(TextUtils.isEmpty(appKey)) {
			appKey = getMetaDataString("com.lantatix.finesdk.AppKey");
		}
		
		
		return appKey;
	}
	
	/**
	 * 기본 키보드 레이아웃 버전을 반환합니다.
	 * `app key`와 마찬가지로 setDefaultKeyboardLayoutVersion() 메소드를 제공하지 않습니다.
	 * version 값이 잘못 설정될 경우 크래시의 가능성이 매우 높습니다.
	 */
	public String getDefaultKeyboardLayoutVersion() {
		String defaultKeyboardLayoutVersion = getMetaDataString("com.lantatix.finesdk.DefaultKeyboardLayoutVersion");
		if(TextUtils.isEmpty(defaultKeyboardLayoutVersion)) {
			throw new NullPointerException("" +
					"\n앱단 Menifest에 아래 코드를 추가해주세요.\n" +
					"<meta-data\n" +
					"   android:name=\"com.lantatix.finesdk.DefaultKeyboardLayoutVersion\"\n" +
					"   android:value=\"V1\" />");
		}
		
		// valueOf throws IllegalArgumentException when the text names no LayoutVersion constant,
		// so a bad version fails here. The raw string is what gets returned.
		KeyboardConfig2.LayoutVersion layoutVersion = KeyboardConfig2.LayoutVersion.valueOf(defaultKeyboardLayoutVersion);
		
		return defaultKeyboardLayoutVersion;
	}
	
	public final String getMetaDataString(String key) {
		ApplicationInfo info;
		try {
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// ApplicationInfo.metaData is null when the manifest has no meta-data. The
			// NullPointerException that follows is caught and null is returned.
			return info.metaData.getString(key);
			
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			
		}
		
		return null;
	}
	
	public static long mLastKeyInputTime = 0;
	public void setClickKeywordAD() {
		// Stores the lowercase text "true" from String.valueOf, unlike the "TRUE" that
		// setConfigBoolean writes.
		setConfigValue("CONFIG_CLICK_KEYWORD_AD", String.valueOf(true));
	}
	
	public void addLastKeywordAD(RKADResponse lastKeywordAD) {
		if(lastKeywordAD == null) return ;
		ArrayList list = getLastKeywordADList();
		if(list ==null) {
			list = new ArrayList();
		}
		int listSize = list.size() ;
		
		// Removes any earlier entry with the same keyword, so it moves to the end instead of being
		// duplicated.
		for(int i=0; i < listSize ; i ++) {
			if(lastKeywordAD.keyword.equalsIgnoreCase(((RKADResponse)list.get(i)).keyword)) {
				list.remove(i);
				// Breaking right after the removal is needed because listSize was taken before it,
				// and continuing would index past the shortened list.
				break ;
			}
		}
		
		// Drops the oldest entry at index 0 to keep ten at most. With ten entries and a new
		// keyword, one is dropped and the list stays at ten. When the keyword already existed, its
		// removal leaves nine, so nothing more is dropped.
		if(list.size() >= 10) {
			list.remove(0);
		}
		
		list.add(lastKeywordAD);
		String json = new Gson().toJson(list);
		
		if(!TextUtils.isEmpty(json)) {
			setConfigValue(CONFIG_LAST_KEYWORD_AD, json);
		}
	}
	
	public void removeLastKeywordAD(RKADResponse lastKeywordAD) {
		if(lastKeywordAD == null) return ;
		ArrayList list = getLastKeywordADList();
		if(list == null) return ;
		
		try {
			int listSize = list.size() ;
			for(int i=0; i < listSize ;  i ++) {
				if(lastKeywordAD.keyword.equalsIgnoreCase(((RKADResponse)list.get(i)).keyword)) {
					list.remove(i);
					break;
				}
			}
			
			// The list is written back even when no keyword matched.
			String json = new Gson().toJson(list);
			setConfigValue(CONFIG_LAST_KEYWORD_AD, json);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	
	public RKADResponse getLastKeywordAD() {
		ArrayList ADList = getLastKeywordADList();
		if(ADList != null && ADList.size() > 0) {
			// Picks one stored entry at random, with each index equally likely.
			int number =  new Random(System.currentTimeMillis()).nextInt(ADList.size());
			return (RKADResponse) ADList.get(number); 
		}
		return null;
	}
	public final ArrayList getLastKeywordADList() {
		try {
			String json = getConfigValue(CONFIG_LAST_KEYWORD_AD);
			LogUtil.e("CoreManager", "getLastADKeywordList ::: " +json);
			Type type = new TypeToken<List<RKADResponse>>() {
			}.getType();
			// Gson builds an ArrayList for a List type. A null stored value gives null, which
			// addLastKeywordAD replaces with an empty list.
			return (ArrayList) new Gson().fromJson(json, type);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}
	

	public long getXButtonSuspendTerm()
	{
		return getConfigLong( "xButtonSuspendTerm" , 0 );
	}
	
	
	public void setXButtonSuspendTerm(long value)
	{
		setConfigLong("xButtonSuspendTerm", value);
		
	}
	
	public void setLastScreenOffDate() {
		LogUtil.e("SCREEN_OFF_TEST", "setLastScreenOffDate :  "+ System.currentTimeMillis());
		// Stores the current time in milliseconds under the key exactly as spelled here.
		setConfigValue("CONFING_LAST_SCREEN_OFF_DATE", String.valueOf(System.currentTimeMillis()));
	}
	
}
