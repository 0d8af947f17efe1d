/*
 * Stores, removes and reads bookmark rows through one RoomDatabase. The constructor builds one
 * insertion adapter and three shared delete statements that later calls reuse. Each delete method
 * acquires its statement, binds arguments and passes it to executeUpdate, which runs it in a
 * transaction and then releases it. The list and count reads acquire a RoomSQLiteQuery, map cursor
 * rows by column index and release the query when done. isBookmarked instead returns a Flow that
 * keeps its query until the flow's callable is finalized.
 */
package com.alvolor.talkingtranslator.database.bookmark;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access to the bookmark table. Each query is mapped by hand from column indexes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDao_Impl implements BookmarkDao {
    // The one database that every adapter, shared statement and query in this class is bound to.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<BookmarkEntity> __insertionAdapterOfBookmarkEntity;
    // Each shared statement is compiled once and reused, so every acquire() must be matched by a
    // release(), which executeUpdate does.
    private final SharedSQLiteStatement __preparedStmtOfDeleteBookmarkByData;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public BookmarkDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid; an entity
                // with id 7 keeps 7. OR IGNORE makes a constraint conflict skip the row without
                // raising an error.
                return "INSERT OR IGNORE INTO `bookmark` (`id`,`langMode`,`org`,`orgLangCode`,`transLangCode`,`translatedText`,`timestamp`,`phraseId`,`situationId`,`categoryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BookmarkEntity entity) {
                // Positions 1 to 10 must follow the column list in createQuery; moving a column
                // there means renumbering every bind below.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getLangMode());
                statement.bindString(3, entity.getOrg());
                statement.bindString(4, entity.getOrgLangCode());
                statement.bindString(5, entity.getTransLangCode());
                statement.bindString(6, entity.getTranslatedText());
                statement.bindLong(7, entity.getTimestamp());
                // The three nullable fields are bound as SQL NULL when absent rather than as a
                // value.
                if (entity.getPhraseId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPhraseId());
                }
                if (entity.getSituationId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSituationId());
                }
                if (entity.getCategoryId() == null) {
                    statement.bindNull(10);
                } else {
                    // categoryId is a boxed integer, widened to long for binding.
                    statement.bindLong(10, entity.getCategoryId());
                }
            }
        };
        this.__preparedStmtOfDeleteBookmarkByData = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // All five text and mode fields must match, so every row holding that same
                // translation is removed at once, whatever its id.
                return "DELETE FROM bookmark WHERE langMode = ? AND org = ? AND orgLangCode = ? AND transLangCode = ? AND translatedText = ?";
            }
        };
        this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM bookmark WHERE id = ?";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM bookmark";
            }
        };
    }

    @Override
    public void insert(final BookmarkEntity bookmark) {
        // Room's guard against running this blocking call while a suspending transaction is open.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Under OR IGNORE a conflicting bookmark leaves the table unchanged and this returns
            // normally.
            __insertionAdapterOfBookmarkEntity.insert(bookmark);
            __db.setTransactionSuccessful();
        } finally {
            // The transaction commits only if setTransactionSuccessful ran; an exception from
            // insert rolls it back.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBookmarkByData(final int langMode, final String org, final String orgLangCode, final String transLangCode, final String translatedText) {
        __db.assertNotSuspendingTransaction();
        // The acquired statement is released by executeUpdate, so no other path may return before
        // that call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmarkByData.acquire();
        _stmt.bindLong(1, langMode);
        _stmt.bindString(2, org);
        _stmt.bindString(3, orgLangCode);
        _stmt.bindString(4, transLangCode);
        _stmt.bindString(5, translatedText);
        executeUpdate(__preparedStmtOfDeleteBookmarkByData, _stmt);
    }

    @Override
    public void deleteBookmark(final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmark.acquire();
        _stmt.bindLong(1, id);
        executeUpdate(__preparedStmtOfDeleteBookmark, _stmt);
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        // No arguments are bound, so the acquired statement goes straight to executeUpdate.
        executeUpdate(__preparedStmtOfClearAll, __preparedStmtOfClearAll.acquire());
    }

    /** Runs an acquired statement in a transaction and hands it back to its pool. */
    private void executeUpdate(SharedSQLiteStatement _shared, SupportSQLiteStatement _stmt) {
        // The outer try releases the statement even when the update or the commit throws; release
        // comes after endTransaction.
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            _shared.release(_stmt);
        }
    }

    @Override
    public List<BookmarkEntity> getAllBookmarks() {
        // Rows with the highest id come first; ids from nullif grow with each insert, so the
        // latest inserts usually lead.
        final String _sql = "SELECT * FROM bookmark ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow fails here if a column is missing, instead of reading a wrong
            // index later.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLangMode = CursorUtil.getColumnIndexOrThrow(_cursor, "langMode");
            final int _cursorIndexOfOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "org");
            final int _cursorIndexOfOrgLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "orgLangCode");
            final int _cursorIndexOfTransLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transLangCode");
            final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfPhraseId = CursorUtil.getColumnIndexOrThrow(_cursor, "phraseId");
            final int _cursorIndexOfSituationId = CursorUtil.getColumnIndexOrThrow(_cursor, "situationId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            // The list is sized to the row count up front.
            final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Arguments follow the BookmarkEntity constructor order; nullable columns are
                // checked with isNull so NULL is read back as null and not as 0 or an empty value.
                _result.add(new BookmarkEntity(
                        _cursor.getInt(_cursorIndexOfId),
                        _cursor.getInt(_cursorIndexOfLangMode),
                        _cursor.getString(_cursorIndexOfOrg),
                        _cursor.getString(_cursorIndexOfOrgLangCode),
                        _cursor.getString(_cursorIndexOfTransLangCode),
                        _cursor.getString(_cursorIndexOfTranslatedText),
                        _cursor.getLong(_cursorIndexOfTimestamp),
                        _cursor.isNull(_cursorIndexOfPhraseId) ? null : _cursor.getString(_cursorIndexOfPhraseId),
                        _cursor.isNull(_cursorIndexOfSituationId) ? null : _cursor.getString(_cursorIndexOfSituationId),
                        _cursor.isNull(_cursorIndexOfCategoryId) ? null : _cursor.getInt(_cursorIndexOfCategoryId)));
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is returned to its pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flow<Boolean> isBookmarked(final int langMode, final String org, final String orgLangCode, final String transLangCode, final String translatedText) {
        // EXISTS yields exactly one row holding 0 or 1.
        final String _sql = "SELECT EXISTS (SELECT 1 FROM bookmark WHERE langMode = ? AND org = ? AND orgLangCode = ? AND transLangCode = ? AND translatedText = ?)";
        // The 5 is the number of placeholders that are bound below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        _statement.bindLong(1, langMode);
        _statement.bindString(2, org);
        _statement.bindString(3, orgLangCode);
        _statement.bindString(4, transLangCode);
        _statement.bindString(5, translatedText);
        // The flow runs the query again each time the bookmark table changes.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"bookmark"}, new Callable<Boolean>() {
            @Override
            @NonNull
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // A missing row is treated as false, and any nonzero value as true.
                    return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released only when this callable is collected, because the flow may
                // run it again after every change.
                _statement.release();
            }
        });
    }

    @Override
    public int getBookmarkCount() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM bookmark", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // COUNT(*) always returns one row; the 0 covers a cursor that has none.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, since every column is bound and read as a long or a
        // string.
        return Collections.emptyList();
    }
}
