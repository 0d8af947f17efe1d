/*
 * Reads voice rows from the GoogleCloudTTSVoiceData table into GoogleCloudTTSVoiceData objects,
 * either all rows or only those with a given lang. Both queries follow the same steps: acquire a
 * pooled query, bind its arguments, run it on the database passed in at construction, and map each
 * row by column name. The cursor is closed and the query released in a finally block. The voice
 * database supplies itself as that database when it first creates this DAO.
 */
package com.alvolor.talkingtranslator.tts.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GoogleCloudTTSVoiceDaoImpl implements GoogleCloudTTSVoiceDao {
    // Database shared with its owner; every query runs on its connection.
    public final RoomDatabase database;

    public GoogleCloudTTSVoiceDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<GoogleCloudTTSVoiceData> getVoiceList() {
        final String _sql = "SELECT * FROM GoogleCloudTTSVoiceData";
        // There is nothing to bind, so the pooled query is acquired with zero argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws when called from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are resolved once per query; a renamed or missing column throws
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfVoiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_type");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfVoiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_name");
            // The list is presized to the cursor's row count; an empty table yields an empty list,
            // never null.
            final List<GoogleCloudTTSVoiceData> _result = new ArrayList<GoogleCloudTTSVoiceData>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once. With no
            // ORDER BY, the row order is whatever SQLite returns.
            while (_cursor.moveToNext()) {
                final GoogleCloudTTSVoiceData _item;
                _item = new GoogleCloudTTSVoiceData();
                // id and voice_type are NOT NULL in the schema, so they are read directly with no
                // null check.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // Nullable text columns keep null instead of becoming an empty string.
                if (_cursor.isNull(_cursorIndexOfLang)) {
                    _item.lang = null;
                } else {
                    _item.lang = _cursor.getString(_cursorIndexOfLang);
                }
                _item.voiceType = _cursor.getInt(_cursorIndexOfVoiceType);
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _item.gender = null;
                } else {
                    _item.gender = _cursor.getString(_cursorIndexOfGender);
                }
                if (_cursor.isNull(_cursorIndexOfVoiceName)) {
                    _item.voiceName = null;
                } else {
                    _item.voiceName = _cursor.getString(_cursorIndexOfVoiceName);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query returns to the pool, even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<GoogleCloudTTSVoiceData> getVoiceList(final String lang) {
        // The = comparison on text is exact and case-sensitive, so "en" does not match "EN".
        final String _sql = "SELECT * FROM GoogleCloudTTSVoiceData WHERE lang = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null lang binds SQL NULL, and lang = NULL is never true, so the result is empty even
        // if some rows have a null lang.
        if (lang == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lang);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfVoiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_type");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfVoiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_name");
            // The row mapping below is identical to the unfiltered query's, so a change to one
            // must also be made to the other.
            final List<GoogleCloudTTSVoiceData> _result = new ArrayList<GoogleCloudTTSVoiceData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GoogleCloudTTSVoiceData _item;
                _item = new GoogleCloudTTSVoiceData();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfLang)) {
                    _item.lang = null;
                } else {
                    _item.lang = _cursor.getString(_cursorIndexOfLang);
                }
                _item.voiceType = _cursor.getInt(_cursorIndexOfVoiceType);
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _item.gender = null;
                } else {
                    _item.gender = _cursor.getString(_cursorIndexOfGender);
                }
                if (_cursor.isNull(_cursorIndexOfVoiceName)) {
                    _item.voiceName = null;
                } else {
                    _item.voiceName = _cursor.getString(_cursorIndexOfVoiceName);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because every field maps to an int or String column; the voice database registers this
    // list for the DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
