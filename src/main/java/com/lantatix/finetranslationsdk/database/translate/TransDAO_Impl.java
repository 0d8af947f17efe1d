/*
 * Implements TransDAO on the Room database it is given. The constructor compiles an insert adapter
 * and a shared delete statement once, and each call reuses them. Every method first asserts that
 * the caller is not in a suspending transaction. Writes run inside their own transaction and
 * return the new row id or the deleted count; the lookup maps at most one row by column name. The
 * interface's deleteData(FineTransData) ends in the three-key delete here.
 */
package com.lantatix.finetranslationsdk.database.translate;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantatix.finetranslationsdk.database.data.FineTransData;

import java.util.Collections;
import java.util.List;

/**
 * Reads, stores and deletes tb_trans_data rows; each query is mapped by hand from column indexes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransDAO_Impl implements TransDAO {
    // Source of the transactions that wrap each write and the query that reads.
    private final RoomDatabase __db;

    // Holds the compiled INSERT OR REPLACE and binds one entity per call.
    private final EntityInsertionAdapter<FineTransData> __insertionAdapterOfFineTransData;

    // Pooled delete: acquire hands out the compiled statement and release returns it for the next
    // call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteData;

    public TransDAO_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFineTransData = new EntityInsertionAdapter<FineTransData>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) turns an m_id of 0 into NULL so SQLite assigns a fresh id. A row
                // that clashes on the unique index (word, word_langcode, trans_langcode) is
                // deleted and replaced: caching "hello" en→ko again with m_id 0 leaves one row
                // with a new id.
                return "INSERT OR REPLACE INTO `tb_trans_data` (`m_id`,`m_type`,`word`,`word_langcode`,`trans`,`trans_langcode`,`translit`,`src_translit`,`dic_html`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final FineTransData entity) {
                // m_id is bound as is; 0 means not yet stored, per the nullif above.
                statement.bindLong(1, entity.m_id);
                // m_type is a boxed Integer, so null must be bound explicitly as NULL.
                if (entity.m_type == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.m_type);
                }
                bindText(statement, 3, entity.word);
                bindText(statement, 4, entity.word_langcode);
                bindText(statement, 5, entity.trans);
                bindText(statement, 6, entity.trans_langcode);
                bindText(statement, 7, entity.translit);
                bindText(statement, 8, entity.src_translit);
                bindText(statement, 9, entity.dic_html);
            }
        };
        this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM " + FineTransData.TABLE + " WHERE word = ? AND word_langcode = ? AND trans_langcode = ?";
            }
        };
    }

    // bindString does not take null, so every nullable string goes through this helper.
    private static void bindText(SupportSQLiteProgram statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public long insertData(final FineTransData data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the inserted row's id, which the caller can keep as m_id.
            final long _result = __insertionAdapterOfFineTransData.insertAndReturnId(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // If the insert threw, the transaction ends without being marked successful and rolls
            // back.
            __db.endTransaction();
        }
    }

    @Override
    public int deleteData(final String word, final String wordLangcode, final String transLangcode) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteData.acquire();
        // Keys are bound before the transaction. A null key never matches, since = NULL is not
        // true in SQL, so a null argument deletes nothing.
        bindText(_stmt, 1, word);
        bindText(_stmt, 2, wordLangcode);
        bindText(_stmt, 3, transLangcode);
        try {
            __db.beginTransaction();
            try {
                // Given the unique index and that = never matches NULL, the count is 0 or 1.
                final int _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        } finally {
            // The outer finally returns the statement to the pool even when the delete or the
            // transaction fails.
            __preparedStmtOfDeleteData.release(_stmt);
        }
    }

    @Override
    public FineTransData getCacheData(final String word, final String wordLangcode, final String transLangcode) {
        final String _sql = "SELECT * FROM " + FineTransData.TABLE + " WHERE word = ? AND word_langcode = ? AND trans_langcode = ? LIMIT 1";
        // 3 is the number of ? placeholders, which must match the binds below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        bindText(_statement, 1, word);
        bindText(_statement, 2, wordLangcode);
        bindText(_statement, 3, transLangcode);
        __db.assertNotSuspendingTransaction();
        // The cursor is read directly, without copying it first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name, so column order in SELECT * does not matter; a
            // missing column throws.
            final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "m_id");
            final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "m_type");
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfWordLangcode = CursorUtil.getColumnIndexOrThrow(_cursor, "word_langcode");
            final int _cursorIndexOfTrans = CursorUtil.getColumnIndexOrThrow(_cursor, "trans");
            final int _cursorIndexOfTransLangcode = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_langcode");
            final int _cursorIndexOfTranslit = CursorUtil.getColumnIndexOrThrow(_cursor, "translit");
            final int _cursorIndexOfSrcTranslit = CursorUtil.getColumnIndexOrThrow(_cursor, "src_translit");
            final int _cursorIndexOfDicHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "dic_html");
            final FineTransData _result;
            // LIMIT 1 plus moveToFirst yields at most one entity; with no match the method returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new FineTransData();
                _result.m_id = _cursor.getInt(_cursorIndexOfMId);
                // isNull keeps a SQL NULL as Java null instead of 0.
                _result.m_type = _cursor.isNull(_cursorIndexOfMType) ? null : _cursor.getInt(_cursorIndexOfMType);
                _result.word = _cursor.isNull(_cursorIndexOfWord) ? null : _cursor.getString(_cursorIndexOfWord);
                // word_langcode, translit, src_translit and dic_html are NOT NULL in the table,
                // and these are read without an isNull check.
                _result.word_langcode = _cursor.getString(_cursorIndexOfWordLangcode);
                _result.trans = _cursor.isNull(_cursorIndexOfTrans) ? null : _cursor.getString(_cursorIndexOfTrans);
                _result.trans_langcode = _cursor.isNull(_cursorIndexOfTransLangcode) ? null : _cursor.getString(_cursorIndexOfTransLangcode);
                _result.translit = _cursor.getString(_cursorIndexOfTranslit);
                _result.src_translit = _cursor.getString(_cursorIndexOfSrcTranslit);
                _result.dic_html = _cursor.getString(_cursorIndexOfDicHtml);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released whether or not mapping threw.
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Empty: the DAO uses no type converters.
        return Collections.emptyList();
    }
}
