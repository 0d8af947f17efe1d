/*
 * Looks up stored corrections in the tb_correction table of one shared database. getInstance
 * builds the single manager on first use, getTrans queries rows by the source-language column, and
 * readColumnValues pulls the target-language column out of the resulting cursor and then closes
 * it.
 */
package com.alvolor.talkingtranslator.correct;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvolor.talkingtranslator.translate.data.TransData;
import com.alvolor.talkingtranslator.util.Sqlite3;

import java.util.ArrayList;
import java.util.List;

public class CorrectSQLiteManager extends Sqlite3 {

	public static final String DB_CORRECT = "correction.db";
	public static CorrectSQLiteManager instance;

	public CorrectSQLiteManager(Context context, String strDBPath) {
		super(context, strDBPath, null);

		// DB파일 셋팅.
		Sqlite3.createDatabase(context, DB_CORRECT);
		open();

	}

	public static CorrectSQLiteManager getInstance(Context context) {

		// Creation runs under the class lock, so concurrent first calls build only one manager,
		// and that manager keeps the application context rather than the caller's.
		synchronized (CorrectSQLiteManager.class) { // synchronized (static
													// method)

			if (instance == null) {

				String strFullPath = context.getDatabasePath(DB_CORRECT).getAbsolutePath();

				instance = new CorrectSQLiteManager(context.getApplicationContext(), strFullPath);
			}

			return instance;
		}

	}

	public String getTrans(TransData data) {
		// 따옴표를 이스케이프하여 문자열 리터럴을 벗어나지 않도록 한다.
		String word = data.word == null ? null : data.word.replace("\"", "\"\"");
		// Matches rows where the column named by word_langcode equals the word under SQLite LIKE,
		// which ignores ASCII case; the first non-empty value from the trans_langcode column is
		// returned, otherwise null.
		String query = "SELECT * FROM tb_correction WHERE " + data.word_langcode + "  like \"" + word + "\"";
		Cursor cursor = getCursor(query);
		List list = readColumnValues(cursor, data.trans_langcode);
		if (list.size() > 0)
			return (String) list.get(0);
		return null;
	}

	/**
	 * Collects the non-empty string values of one column from the remaining rows, skipping rows
	 * that lack the column. An error is printed and ends the scan early, and the cursor is closed
	 * in every case, so callers must not reuse it.
	 */
	public final List readColumnValues(Cursor cursor, String strColumn) {

		List list = new ArrayList();

		try {
			if (cursor != null && !cursor.isClosed()) {

				while (cursor.moveToNext()) {

					// 컬럼이 없는 경우가 있으므로 존재 여부를 먼저 확인한다.
					String strValue = "";

					if (isExistedColumn(cursor, strColumn)) {
						strValue = cursor.getString(cursor.getColumnIndex(strColumn));
					}

					if (!TextUtils.isEmpty(strValue))
						list.add(strValue);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return list;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}

}
