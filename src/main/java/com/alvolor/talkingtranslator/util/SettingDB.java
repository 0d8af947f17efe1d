/*
 * Keeps the app's local SQLite store: a key/value settings table and a table of translated source
 * texts with bookmark and auto-save flags, both made by the statements handed to the base helper.
 * Callers get one shared instance from getDatabase, which opens the file through the base class,
 * and every read and write then goes through mDb. Settings pass through getValue and setValue,
 * which the typed helpers wrap, and the today-word entry pairs a Gson JSON value with an expiry
 * stamp. List rows are written with INSERT OR REPLACE, with subqueries carrying old column values
 * into the new row, and the list methods are synchronized on the instance.
 */
package com.alvolor.talkingtranslator.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.google.gson.Gson;
import com.alvolor.talkingtranslator.AppUtils;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.translate.data.TransData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class SettingDB extends Sqlite3{

	private final static String TABLE_SETTINGS = "tb_settings";

	/**
	 * Holds the epoch millis after which the stored today word counts as stale; written by
	 * setTodayWord and read by isTodayWordExpired.
	 */
	public final String KEY_TODAY_WORD_EXPIRE = "KEY_TODAY_WORD_EXPIRE";

	/**
	 * 60 * 10 * 1000 = 600,000 ms; the L suffix makes the product a long.
	 */
	public final long EXPIRE_MS = (60 * 10 * 1000L); // 10분
	
	public final String KEY_TODAY_WORD_DATA = "KEY_TODAY_WORD_DATA";
	public final String KEY_CLIP_WORD = "KEY_CLIP_WORD";
	public final String KEY_CLIP_TRANS = "KEY_CLIP_TRANS";
	public final String KEY_TRANS_LANG_CODE = "KEY_TRANS_LANG_CODE";
	public final String KEY_MY_LANG_CODE = "KEY_MY_LANG_CODE";
	
	/**
	 * Rows are keyed by the source text itself; the flag columns hold 1 or 0, and the time columns
	 * hold DATETIME('now') text.
	 */
	private final static String TABLE_TRANSDATA = "tb_list";
	private final static String COL_ORG = "org";
	private final static String COL_ORG_LANG_CODE = "orgLangCode";
	private final static String COL_TRANS_LANG_CODE = "transLangCode";
	private final static String COL_BOOKMARK = "isBookmark";
	private final static String COL_AUTO_SAVE = "isAutoSave";
	private final static String COL_TRAN_TIME = "tranTime";
	private final static String COL_BOOKMARK_TIME = "bookmarkTime";


	/**
	 * The single shared instance set by getDatabase; it stays null until an open succeeds.
	 */
	public static SettingDB instance = null;

	/**
	 * Run by the base onCreate and again on each version upgrade; IF NOT EXISTS makes the rerun
	 * leave existing tables and rows untouched, so a column added later has to be added through
	 * addColumn.
	 */
	public static final String[] createStatements = {
		"CREATE TABLE IF NOT EXISTS " + TABLE_SETTINGS + "( skey text primary key ," +
				"sval text not null);",
		"CREATE TABLE IF NOT EXISTS " + TABLE_TRANSDATA  +
			"( " + COL_ORG + " text primary key UNIQUE, " +
			COL_ORG_LANG_CODE + " text not null, " +
			COL_TRANS_LANG_CODE + " text not null, " +
			COL_BOOKMARK + " text not null, " +
			COL_AUTO_SAVE + " text not null, " +
			COL_TRAN_TIME + " text, " +
			COL_BOOKMARK_TIME + " text" + ");"
	};


	public SettingDB(Context context, String dbName, String[] strQueries) {
		super(context, dbName, strQueries);
	}

	/**
	 * Returns the cached instance or builds one named "<last package segment>_dbusettings"; when
	 * open fails the result is null and nothing is cached, so the next call tries again.
	 * Synchronized so two threads can't both create and open a helper.
	 */
	public static synchronized SettingDB getDatabase(Context context) {
		if(instance != null) {
			return instance;
		}

		SettingDB wrDB = new SettingDB(context, makeDBName(context, "usettings"), createStatements);

		if(wrDB == null || wrDB.open() == false) {
			instance = null;
			
		} else {
			instance = wrDB;
		}

		return instance;
	}


	/**
	 * Only a stored stamp strictly earlier than now counts as expired; a missing stamp, or one
	 * that won't parse as a long, gives false. Example: with stamp 1,600,000, now 1,600,001 gives
	 * true and now 1,600,000 gives false.
	 */
	public final boolean isTodayWordExpired() {
		boolean bExpired = false;

		try {

			long now = Calendar.getInstance().getTimeInMillis();
			String skExpireTime = getValue(KEY_TODAY_WORD_EXPIRE, null);
			if(TextUtils.isEmpty(skExpireTime) == false) {
				long nExpire = Long.parseLong(skExpireTime);

				if(now > nExpire) {
					bExpired = true;
				}
			}
		} catch(Exception e) {
			if(AppUtils.DEBUG) e.printStackTrace();
		}

		return bExpired;
	}
	
	/**
	 * Writes the JSON, then an expiry 10 minutes ahead. A null entry is saved as Gson's "null"
	 * JSON and still gets a fresh expiry, so getTodayWord later returns null for it.
	 */
	public void setTodayWord(FineTransData wrData) {
		try {
			
			if(wrData != null) {
				// This changes the caller's object too, since the trans field is reassigned in
				// place.
				wrData.trans = TransData.removeTranslitTrans(wrData.trans);
			}
			
			String skJson = new Gson().toJson(wrData);
			setValue(KEY_TODAY_WORD_DATA, skJson);
			setValue(KEY_TODAY_WORD_EXPIRE, String.valueOf(System.currentTimeMillis() + EXPIRE_MS));
		
		} catch(Exception e) {
			if(AppUtils.DEBUG) e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when expired, when nothing was stored, or when the JSON no longer fits
	 * FineTransData; with no expiry stamp the stored JSON is returned as is, because
	 * isTodayWordExpired then reports false.
	 */
	public FineTransData getTodayWord() {
		FineTransData wrData = null;
		
		if(isTodayWordExpired() == false) {
			String skJson = getValue(KEY_TODAY_WORD_DATA, null);
			try {
				// Gson returns null for a null string, so a missing KEY_TODAY_WORD_DATA row simply
				// gives null here.
				wrData = new Gson().fromJson(skJson, FineTransData.class);
			} catch(Exception e) {
				if(AppUtils.DEBUG) e.printStackTrace();
			}
		}
		
		return wrData;
	}

	public void setClipTrans(String skText) {
		setValue(KEY_CLIP_TRANS, skText);
	}

	public void setClipWord(String skText) {
		setValue(KEY_CLIP_WORD, skText);
	}

	public String getClipTrans() {
		return getValue(KEY_CLIP_TRANS, null);
	}

	public String getClipWord() {
		return getValue(KEY_CLIP_WORD, null);
	}

	public void setTransLang(String skLangCode) {
		setValue(KEY_TRANS_LANG_CODE, skLangCode);
	}

	public void setInterpretingOrgLang(String strLangCode) {
		setValue(KEY_MY_LANG_CODE, strLangCode);
	}
	
	public String getInterpretingOrgLang() {
		return getValue(KEY_MY_LANG_CODE, null);
	}
	
	public String getTransLang() {
		return getValue(KEY_TRANS_LANG_CODE, null);
	}

	public void enableClipboard(boolean bEnable) {
		setValue("KEY_CLIPBOARD", bEnable ? "true" : "false");
	}

	/**
	 * An absent row defaults to "true", so the clipboard feature is on until
	 * enableClipboard(false) is stored; any stored value other than "true" reads as off.
	 */
	public boolean isClipboard() {
		String skMode = getValue("KEY_CLIPBOARD", "true");

		return skMode.equals("true") ? true : false;
	}

	/*
	 * tb_settings
	 */
	public String getValue(String skKey, String defValue) {
		Cursor cursor = null;
		String sval = defValue;

		try {

			// Reads at most one row for the key; defValue is returned when the key is absent or
			// the query throws, while a stored empty string is returned as it is.
			cursor = mDb.query(TABLE_SETTINGS, new String[]{"sval"}, "skey = ?", new String[]{skKey}, null, null, null, "1");

			if(cursor != null) {
				if(cursor.moveToFirst()) {
					sval = cursor.getString(0);
				}
			}
		} catch(Exception e) {
			if(AppUtils.DEBUG) e.printStackTrace();
		} finally {
			if(cursor != null) {
				try {
					cursor.close();
				} catch(Exception ignore) {
				}
			}
		}
		return sval;
	}

	/**
	 * Parses the stored string as an int; a missing key round-trips defValue through its string
	 * form, and a non-numeric value makes valueOf throw so defValue is kept. Example: stored "12"
	 * gives 12; stored "abc" with default 3 gives 3.
	 */
	public int getValue(String skKey, int defValue) {
		int nval = defValue;
		try {
			nval = Integer.valueOf(getValue(skKey, String.valueOf(defValue)));
		} catch(Exception e) {
		}
		return nval;
	}

	/**
	 * Updates when the key already has a row, otherwise inserts, at the cost of one lookup per
	 * write. Returns false only when an exception escapes the write, for example a null sval on
	 * the insert path, which the not-null sval column rejects.
	 */
	public boolean setValue(String skKey, String sval) {

		ContentValues rec = new ContentValues();
		try {

			if(getValue(skKey, null) != null) {

				rec.put("sval", sval);
				mDb.update(TABLE_SETTINGS, rec, "skey = ?", new String[]{skKey});

			} else {

				rec.put("skey", skKey);
				rec.put("sval", sval);

				mDb.insertOrThrow(TABLE_SETTINGS, null, rec);

			}
			return true;
		} catch(Exception e) {
			if(AppUtils.DEBUG) e.printStackTrace();
		}
		return false;
	}

	/**
	 * Nothing is precompiled here, so open() proceeds once the writable database is obtained.
	 */
	public boolean prepareStatements() {


		return true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The base upgrade reruns createStatements, which only creates tables that are missing.
		super.onUpgrade(db, oldVersion, newVersion);
		Logger2.info("TalkingTAG", "onUpgrade");

		// 업그레이드 후 transLangCode 컬럼이 없으면 잠시 뒤에 추가
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Calling getWritableDatabase from inside onUpgrade would re-enter the helper's
				// open, which SQLiteOpenHelper refuses, so the column check is posted to run 100
				// ms later on the calling thread's Looper, after the open has finished.
				addColumnOn(SettingDB.this, COL_TRANS_LANG_CODE);

			}
		}, 100);
	}

	/**
	 * Learns the column names through an unfiltered SELECT and adds the column only when absent,
	 * so repeated calls change nothing. The DEFAULT '' is needed because SQLite won't add a NOT
	 * NULL column without a non-null default to a table that may already hold rows.
	 */
	public final synchronized void addColumn(String skColumnName) {
		Cursor cursor = null;

		try {
			cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_TRANSDATA, null);

			int nIdx = cursor.getColumnIndex(skColumnName);

			if(nIdx < 0) {

				String skQuery = "ALTER TABLE " + TABLE_TRANSDATA + " ADD COLUMN " + skColumnName
						+ " text DEFAULT '' NOT NULL";

				getWritableDatabase().execSQL(skQuery);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
	}

	// tb_list 에 컬럼이 없으면 추가
	public static void addColumnOn(SettingDB wrDB, String skColumnName) {
		wrDB.addColumn(skColumnName);
	}



	// tb_list 테이블 관련 함수
	public synchronized LinkedHashMap<String, Boolean> getList(String orgCode, String transCode) {
		// Defaults to rows saved without a target language only.
		return getList(orgCode, transCode, false);
	}
	/**
	 * Builds isAutoSave = 1 AND ((orgLangCode = ? AND transLangCode null or empty) [OR
	 * (orgLangCode = ? AND transLangCode = ?)]), newest tranTime first. Example: orgCode "en",
	 * transCode "ko", isChangeLang true matches en rows with no target plus en-to-ko rows; false
	 * gives only the former. Keys are source texts, unique by the primary key, and the
	 * LinkedHashMap keeps the query order. Errors are printed and whatever was read so far is
	 * returned.
	 */
	public synchronized LinkedHashMap<String, Boolean> getList(String orgCode, String transCode, boolean isChangeLang) {
		LinkedHashMap<String, Boolean> rtnValue = new LinkedHashMap<>();

		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT * FROM ").append(TABLE_TRANSDATA).append("\n");
			sb.append("WHERE ").append(COL_AUTO_SAVE).append(" = 1").append("\n");
			sb.append("AND ((").append(COL_ORG_LANG_CODE).append(" = ?").append(" ");
			sb.append("AND ifnull(length(").append(COL_TRANS_LANG_CODE).append("), 0) = 0").append(")").append("\n");

			String[] args;
			if (isChangeLang) {
				sb.append("OR (").append(COL_ORG_LANG_CODE).append(" = ?").append(" ");
				sb.append("AND ").append(COL_TRANS_LANG_CODE).append(" = ?")
                        .append("))\n");
				args = new String[]{String.valueOf(orgCode), String.valueOf(orgCode), String.valueOf(transCode)};
			} else {
				// Closes the outer parenthesis opened before the first group, so both branches
				// give balanced SQL; ORDER BY may follow the ")" without whitespace.
				sb.append(")");
				args = new String[]{String.valueOf(orgCode)};
			}
			// DATETIME('now') text has a fixed-width year-first form, so sorting it as a string
			// sorts it in time order.
			sb.append("ORDER BY ").append(COL_TRAN_TIME).append(" DESC");
			
			cursor = mDb.rawQuery(sb.toString(), args);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String org = cursor.getString(cursor.getColumnIndex(COL_ORG));
					// A flag other than 1, including null, reads as not bookmarked.
					boolean isBookmark = cursor.getInt(cursor.getColumnIndex(COL_BOOKMARK)) == 1;
					rtnValue.put(org, isBookmark);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}finally {
			if (cursor != null) {

				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return rtnValue;
	}

	/**
	 * Returns every bookmarked row, most recently bookmarked first, whether or not it is
	 * auto-saved; only the text, its language and the flag are filled in.
	 */
	public synchronized ArrayList<BookmarkModel> getListForBookmark() {
		ArrayList<BookmarkModel> rtnValue = new ArrayList<>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT * FROM ").append(TABLE_TRANSDATA).append("\n");
			sb.append("WHERE ").append(COL_BOOKMARK).append(" = 1").append("\n");
			sb.append("ORDER BY ").append(COL_BOOKMARK_TIME).append(" DESC");

			cursor = mDb.rawQuery(sb.toString(), null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					BookmarkModel wrItem = new BookmarkModel();
					wrItem.setOrg(cursor.getString(cursor.getColumnIndex(COL_ORG)));
					wrItem.setOrgLangCode(cursor.getString(cursor.getColumnIndex(COL_ORG_LANG_CODE)));
					wrItem.setBookmark(cursor.getInt(cursor.getColumnIndex(COL_BOOKMARK)) == 1);
					rtnValue.add(wrItem);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {

				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return rtnValue;
	}

	/**
	 *
	 * @param strOrg original text
	 * @return false 북마크 안됨, true 북마크 등록 됨
	 */
	public synchronized boolean isBookmark(String strOrg) {
		boolean isBookmark = false;
		Cursor cursor = null;
		try {
			String rawQuery = "SELECT "+ COL_BOOKMARK + " FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?";
			cursor = mDb.rawQuery(rawQuery, new String[]{String.valueOf(strOrg)});

			// A missing row gives false, as does a stored flag of 0.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				int nBookmark = cursor.getInt(cursor.getColumnIndex(COL_BOOKMARK));
				if (nBookmark == 1) {
					isBookmark = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
		return isBookmark;
	}

	/**
	 *
	 * @param wrData insert or replace
	 */
	public synchronized void setLIst(BookmarkModel wrData) {

        // Records a translation as the newest history entry. INSERT OR REPLACE swaps the whole
        // row, so every column is listed and the subqueries, evaluated before the old row is
        // removed, copy the current bookmark flag and bookmarkTime across. A new text gets
        // bookmark 0 and a null bookmarkTime; tranTime is reset to now and isAutoSave follows the
        // current preference.
        Cursor cursor = null;

		try {

            String org = String.valueOf(wrData.getOrg());
            String rawQuery = "SELECT "+ COL_BOOKMARK + " FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?";
            cursor = mDb.rawQuery(rawQuery, new String[]{org});
            // Only whether a row exists is used; it decides both the SQL shape and the number of
            // bound arguments below.
            boolean isExist = cursor != null && cursor.getCount() > 0;

            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO ").append(TABLE_TRANSDATA)
                    .append(" (")
                    .append(COL_ORG)
					.append(", ").append(COL_ORG_LANG_CODE)
					.append(", ").append(COL_TRANS_LANG_CODE)
					.append(", ").append(COL_BOOKMARK)
					.append(", ").append(COL_AUTO_SAVE)
					.append(", ").append(COL_TRAN_TIME)
					.append(", ").append(COL_BOOKMARK_TIME)
					.append(") VALUES ")
                    .append("(?,")
                    .append("?,")
                    .append("?,")
                    .append(isExist ? "(SELECT " + COL_BOOKMARK + " FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?)" : 0).append(",")
                    .append(AppPreferences.getInstance(mContext).isAutoSave() ? 1 : 0).append(",")
					.append("DATETIME('now')").append(",")
                    .append("(SELECT " + COL_BOOKMARK_TIME + " FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?))");

            // String.valueOf turns a null code into the text "null", so the not-null columns never
            // receive SQL NULL here.
            String orgLangCode = String.valueOf(wrData.getOrgLangCode());
            String transLangCode = String.valueOf(wrData.getTransLangCode());
            // Arguments must match the ? marks in order: org, orgLangCode, transLangCode, then org
            // for the bookmark subquery only when the row exists, then org for the bookmarkTime
            // subquery; five bindings or four.
            Object[] args = isExist
                    ? new Object[]{org, orgLangCode, transLangCode, org, org}
                    : new Object[]{org, orgLangCode, transLangCode, org};

            mDb.execSQL(sb.toString(), args);

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
	}



    /**
     *
     * @param wrData insert or replace
     */
    public synchronized void setBookmark(BookmarkModel wrData) {

	    // Nothing happens for null data or empty text, not even a toast.
	    if (wrData == null || TextUtils.isEmpty(wrData.getOrg())) {
	        return;
        }

        boolean isBookmark = isBookmark(wrData.getOrg());

        // The toast appears only when the requested flag differs from the stored one, and it is
        // shown before the write, so it appears even if the write then fails.
        if (isBookmark != wrData.isBookmark()) {
            if (wrData.isBookmark()) {
                ViewHelper.showToast(mContext, mContext.getString(StringResources.str_register_bookmark));
            } else {
                ViewHelper.showToast(mContext, mContext.getString(StringResources.str_unregister_bookmark));
            }
        }

        try {

            // Language codes and tranTime are copied from the existing row by subqueries; with no
            // existing row they come back NULL, and the not-null language columns make the
            // statement fail, which is only printed. Setting the flag stamps bookmarkTime with
            // now; clearing it keeps the old bookmarkTime.
            String org = wrData.getOrg();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO ").append(TABLE_TRANSDATA)
                    .append(" (")
                    .append(COL_ORG)
                    .append(", ").append(COL_ORG_LANG_CODE)
                    .append(", ").append(COL_TRANS_LANG_CODE)
                    .append(", ").append(COL_BOOKMARK)
                    .append(", ").append(COL_AUTO_SAVE)
                    .append(", ").append(COL_TRAN_TIME)
                    .append(", ").append(COL_BOOKMARK_TIME)
                    .append(") VALUES ")
                    .append("(?,")
                    .append("(SELECT " + COL_ORG_LANG_CODE + " FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?)").append(",")
                    .append("(SELECT " + COL_TRANS_LANG_CODE + " FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?)").append(",")
                    .append(wrData.isBookmark() ? 1 : 0).append(",")
                    .append(AppPreferences.getInstance(mContext).isAutoSave() ? 1 : 0).append(",")
                    .append("(SELECT " + COL_TRAN_TIME + " FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?)").append(",")
                    .append(wrData.isBookmark() ? "DATETIME('now')" : "(SELECT " + COL_BOOKMARK_TIME + " FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?)")
                    .append(")");

            // Four ? marks when bookmarking (org plus three subqueries), five when clearing,
            // because the bookmarkTime subquery adds one.
            Object[] args = wrData.isBookmark()
                    ? new Object[]{org, org, org, org}
                    : new Object[]{org, org, org, org, org};

            mDb.execSQL(sb.toString(), args);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



	/**
	 * Returns true unless the SQL throws, including when no row matched strOrg.
	 */
	public synchronized boolean deleteItem(String strOrg) {
		boolean bSuccess = true;
		try {

			String rawQuery = "DELETE FROM " + TABLE_TRANSDATA + " WHERE " + COL_ORG + " = ?";
			mDb.execSQL(rawQuery, new Object[]{String.valueOf(strOrg)});

		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;

		}

		return bSuccess;
	}

	/**
	 * Removes every non-bookmarked row, then clears isAutoSave on the bookmarked rows left, so
	 * getList returns nothing while getListForBookmark still lists them. The two statements run
	 * outside a transaction; if the second throws, false is returned with the deletion already
	 * applied.
	 */
	public synchronized boolean deleteList() {
		boolean bSuccess = true;
		try {
			String rawQuery1 = "DELETE FROM " + TABLE_TRANSDATA + " WHERE " + COL_BOOKMARK + " = 0";
			mDb.execSQL(rawQuery1);

			String rawQuery2 = "UPDATE " + TABLE_TRANSDATA + " SET " + COL_AUTO_SAVE + " = 0";
			mDb.execSQL(rawQuery2);

		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;

		}

		return bSuccess;
	}
}
