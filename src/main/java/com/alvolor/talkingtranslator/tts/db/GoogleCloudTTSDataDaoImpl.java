/*
 * Stores and looks up rows of the GoogleCloudTTSData table through a Room database. update writes
 * one row holding speaking rate, pitch, voice name, sentence and audio content, and findByOption
 * reads back the first row whose four options equal the given ones. The insert statement is
 * compiled once and shared across update calls through acquire and release, while each lookup
 * takes its own pooled query. Both methods throw if called inside a suspending transaction. A row
 * written by update is found later only with the same float rate and pitch and identical strings.
 */
package com.alvolor.talkingtranslator.tts.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GoogleCloudTTSDataDaoImpl implements GoogleCloudTTSDao {
    // Room database that owns the connection and transactions used by both methods.
    public final RoomDatabase database;

    // One INSERT OR REPLACE statement shared by every update call; each acquire must be matched by
    // a release so the next call can reuse it.
    public final SharedSQLiteStatement insertAdapter;

    public GoogleCloudTTSDataDaoImpl(RoomDatabase database) {
        this.database = database;
        // The SQL is supplied through createQuery when the shared statement is first compiled.
        this.insertAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // On a unique or primary key conflict, OR REPLACE deletes the old row instead of
                // failing the insert.
                return "INSERT or REPLACE INTO GoogleCloudTTSData\n(speaking_rate, pitch, voice_name, sentence, audio_content)" + "VALUES\n(?, ?, ?, ?, ?)";
            }
        };
    }

    @Override
    public void update(final float speakingRate, final float pitch, final String voiceName,
            final String sentence, final String audioContent) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.insertAdapter.acquire();
        // Parameters bind by 1-based position in the INSERT's column order: rate, pitch, voice
        // name, sentence, audio content. Widening float to double is exact, so the stored number
        // equals the float passed in.
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, speakingRate);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, pitch);
        _argIndex = 3;
        // Null strings bind as SQL NULL, not as text.
        if (voiceName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, voiceName);
        }
        _argIndex = 4;
        if (sentence == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sentence);
        }
        _argIndex = 5;
        if (audioContent == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, audioContent);
        }
        // The insert runs in its own transaction; if executeInsert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the write back.
        this.database.beginTransaction();
        try {
            _stmt.executeInsert();
            this.database.setTransactionSuccessful();
        } finally {
            // Ending the transaction and releasing the shared statement happen even when the
            // insert throws, so the statement is never left held.
            this.database.endTransaction();
            this.insertAdapter.release(_stmt);
        }
    }

    @Override
    public GoogleCloudTTSData findByOption(final float speakingRate, final float pitch,
            final String voiceName, final String sentence) {
        // Rate and pitch compare exactly, so callers must pass the same float values used on
        // insert. voice_name and sentence are matched exactly, including letter case. A null
        // argument never matches.
        final String _sql = "SELECT * FROM GoogleCloudTTSData\nWHERE\nspeaking_rate = ? AND\npitch = ? AND\nvoice_name = ? AND\nsentence = ?\nLIMIT 1";
        // Pooled query with four argument slots; it goes back to the pool through release once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindDouble(_argIndex, speakingRate);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, pitch);
        _argIndex = 3;
        if (voiceName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, voiceName);
        }
        _argIndex = 4;
        if (sentence == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sentence);
        }
        this.database.assertNotSuspendingTransaction();
        // The false flag leaves the cursor as returned instead of copying it, and no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are resolved by name once; a missing column throws instead of
            // reading the wrong field.
            final int _cursorIndexOfSpeakingRate = CursorUtil.getColumnIndexOrThrow(_cursor, "speaking_rate");
            final int _cursorIndexOfPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch");
            final int _cursorIndexOfVoiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_name");
            final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
            final int _cursorIndexOfAudioContent = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content");
            final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
            final GoogleCloudTTSData _result;
            // With LIMIT 1 there is at most one row; no match returns null, so callers must handle
            // a miss.
            if (_cursor.moveToFirst()) {
                _result = new GoogleCloudTTSData();
                _result.speakingRate = _cursor.getFloat(_cursorIndexOfSpeakingRate);
                _result.pitch = _cursor.getFloat(_cursorIndexOfPitch);
                if (_cursor.isNull(_cursorIndexOfVoiceName)) {
                    _result.voiceName = null;
                } else {
                    _result.voiceName = _cursor.getString(_cursorIndexOfVoiceName);
                }
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _result.sentence = null;
                } else {
                    _result.sentence = _cursor.getString(_cursorIndexOfSentence);
                }
                if (_cursor.isNull(_cursorIndexOfAudioContent)) {
                    _result.audioContent = null;
                } else {
                    _result.audioContent = _cursor.getString(_cursorIndexOfAudioContent);
                }
                // no is read from the stored row even though the lookup never filters on it.
                _result.no = _cursor.getInt(_cursorIndexOfNo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on success and on failure alike.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because every column maps to float, int or String and needs no type
    // converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
