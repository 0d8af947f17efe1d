package com.obdevan.keyboard.finead.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.Sqlite3;
import com.obdevan.keyboard.finead.data.ADCache;
import com.obdevan.keyboard.util.LogUtil;

/**
 * Key/value cache stored in SQLite. The ttl column holds an absolute expiry time in epoch
 * milliseconds, and a ttl of 0 means the row never expires.
 */
public class ADCacheManager extends Sqlite3 {

	// DB 정보
	public static final String TB_CACHE = "tb_cache";

	public static final String[] createTableSql = {
			"CREATE TABLE IF NOT EXISTS 'tb_cache' ('key' TEXT  NOT NULL,  'value' TEXT,  'ttl' INTEGER )"
	};

	public static final String ADCACHE_DB_NAME = "ad_cache_db";
	public static ADCacheManager instance = null;

	public static final String[] columns = new String[]{
			"key",
			"value",
			"ttl"
	};

	/**
	 * Returns null when the database cannot be opened. The field then stays null, so the next call
	 * tries again instead of keeping a dead instance.
	 */
	public static synchronized ADCacheManager getInstance(Context context) {
		if(instance == null){
			instance = new ADCacheManager(context, ADCACHE_DB_NAME);
			if (instance != null && !instance.open()) {
				instance = null;
			}
		}
		return instance;
	}

	public ADCacheManager(Context context, String dbname) {
		super(context, dbname, null);

		// The table is created only after a successful open. The SQL uses IF NOT EXISTS, so
		// running it on every construction is harmless.
		if (!open())return;
		for (int i = 0; i < createTableSql.length; i++) {
			execSQL(createTableSql[i]);
		}
	}

	/**
	 * 디비에 값을 insert or update 하는 함수
	 * @param _id key
	 * @param value value
	 * @param ttl time to live
	 * @return 성공 실패여부
	 */
	public final synchronized boolean putCache(String _id, String value, long ttl){

		LogUtil.e(null, "DB SET VALUE :" + _id);

		try {

			// A null or empty key returns false without touching the database.
			if(!TextUtils.isEmpty(_id)) {
				ContentValues values = null;
				ADCache cache = null;
				if (!TextUtils.isEmpty(_id)) {
					values = new ContentValues();
					cache = getCache(_id);
					values.put("value", value);
					values.put("ttl", ttl);
				} else {
					return deleteCacheData(_id);
				}

				// The existence check above decides between insert and update. The key column has
				// no unique constraint, so this check is what keeps one row per key.
				mDb.beginTransactionNonExclusive();
				try {
					if(cache == null) {
						values.put("key", _id);
						mDb.insert(TB_CACHE, null, values);
					}else{
						mDb.update(TB_CACHE, values, "key =? ", new String[] {_id});
					}
					mDb.setTransactionSuccessful();
				} finally {
					mDb.endTransaction();
				}
			}else{
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * key 로 db 에서 값을 가져오는 함수
	 * @param _id key
	 * @return ADCache
	 */
	public final synchronized ADCache getCache(String _id) {

		// Expired rows are purged before every lookup, so a row whose nonzero ttl is already past
		// is never returned. A put on an expired key therefore inserts a new row.
		doDeleteExpireCacheData();

		if (_id == null) {
			return null;
		}

		Cursor cursor = null;
		try {
			cursor = mDb.query(TB_CACHE, columns, "key =? ", new String[] { _id }, null, null,
					null, "1");
			if (cursor != null && cursor.moveToFirst()) {
				String value = cursor.getString(1);
				long ttl = cursor.getLong(2);
				return new ADCache(_id, value, ttl);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			closeCursor(cursor);
		}

		return null;
	}
	public final void closeCursor(Cursor c){
		try{
			if(c==null)return;
			c.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	// delete a cache entry by key
	public boolean deleteCacheData(String cacheKey) {
		boolean isSuccess = false;
		try {
			if(TextUtils.isEmpty(cacheKey))return false;
			int count = mDb.delete(TB_CACHE, "key =? ", new String[] { cacheKey });
			if(count > 0 ) isSuccess = true;
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return isSuccess;
	}

	// TTL 값에 따라 자동적으로 Cache 를 지우도록 한다
	// delete from [tb_cache] where [ttl] != 0 and [ttl] < [해당시간]
	public boolean doDeleteExpireCacheData() {

		try {
			long now = System.currentTimeMillis();

			// ttl is compared with the current time, so callers pass now plus a duration. For
			// example, now + 3600000 expires one hour later.
			int count = mDb.delete(TB_CACHE, "ttl != 0 and ttl < ?", new String[] {Long.toString(now)});

			if(count > 0) return true;
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return false;
	}


	/**
	 * 데이터 가져오기
	 * 저장 키는 최대한 겹치지 않도록 하자
	 * @param platform reward, toolbox 가 가장 무난
	 * @param ad_type ad id 등등(설정 기타 등등은 set 으로
	 * @return ADCache
	 */
	synchronized public ADCache getADCacheData(String platform, String ad_type){
		// Keys are "platform_ad_type". For example, "reward" and "id" give "reward_id", and a null
		// part is written as "null".
		String cacheKey = platform + "_" +ad_type;
		return getCache(cacheKey);
	}

	/**
	 * 데이터 설정하기
	 * @param platform 플랫폼 (redirect/ad_id/ ) 가장 무난한 reward, toolbox 로 사용
	 * @param ad_type  플래폼아래에 5000> Key, 게시타잎, 등 url 키는 쓰지말자
	 * @param cacheValue 데이터값
	 * @param ttl ttl 이 0 이면 지우지 않음
	 * @return true/ false
	 */
	synchronized public boolean setADCacheData(String platform, String ad_type, String cacheValue, long ttl){

		String cacheKey = platform + "_" +ad_type;
		return putCache(cacheKey, cacheValue, ttl);

	}

}
