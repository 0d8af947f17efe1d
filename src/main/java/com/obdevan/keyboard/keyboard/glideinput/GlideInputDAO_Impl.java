/*
 * Runs the glide word query and maps each row to a WordEntry. The first and last labels are bound
 * into LIKE patterns, so the rows returned are words that start with one and end with the other,
 * most frequent first. The cursor and the pooled statement are released in finally, whether
 * mapping succeeds or throws.
 */
package com.obdevan.keyboard.keyboard.glideinput;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obdevan.keyboard.keyboard.data.WordEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read-only access to the glide word list, mapped by hand from column indexes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GlideInputDAO_Impl implements GlideInputDAO {
    // The database that created this DAO; every query runs on it.
    public final RoomDatabase database;

    public GlideInputDAO_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<WordEntry> getWordList(final String firstLabel, final String lastLabel) {
        // Each placeholder is joined to '%' inside SQL; for example, "g" and "s" match "gks".
        // SQLite LIKE ignores ASCII case by default, so "r" also matches words that start with
        // "R".
        final String _sql = "SELECT * FROM word_table WHERE word LIKE ? || '%' AND word LIKE '%' || ? ORDER BY frequency DESC";
        // Borrows a pooled statement sized for two arguments, which must be released afterwards.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindString(1, firstLabel);
        _statement.bindString(2, lastLabel);
        this.database.assertNotSuspendingTransaction();
        // The null cancellation signal means the query cannot be cancelled once started.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up once, not per row; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfWordIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "word_initial");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            // Presized to the row count; it stays empty, not null, when nothing matches.
            final List<WordEntry> _result = new ArrayList<WordEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new WordEntry(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfWord),
                        _cursor.getString(_cursorIndexOfWordIndex), _cursor.getInt(_cursorIndexOfFrequency)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
