/*
 * Implements HistoryDao as blocking calls on a Room database. Writes go through an insertion
 * adapter, an update adapter or one of three shared delete statements, and each write runs in its
 * own transaction. Reads bind values into a pooled query and copy cursor rows into HistoryEntity
 * or HistoryWithBookmark objects. All adapters and statements are built once in the constructor
 * and reused by every later call. Each query and write method first asserts that no suspending
 * transaction is active, and each read closes its cursor and releases its query in a finally
 * block.
 */
package com.alvolor.talkingtranslator.database.history;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

/**
 * Room access to the history table. Each query is mapped by hand from column indexes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
    // The database that every adapter and statement below is bound to; it also supplies the begin,
    // mark-successful and end transaction calls each method uses.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;
    private final EntityDeletionOrUpdateAdapter<HistoryEntity> __updateAdapterOfHistoryEntity;
    // Shared statements give out one compiled statement per acquire/release pair, so each method
    // releases its statement in a finally block to let the next caller reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldHistory;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

    public HistoryDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // With OR IGNORE, a row that would break a constraint, such as an id already in
                // use, is skipped without error, and insert() still returns normally. bind() below
                // must follow this placeholder order.
                return "INSERT OR IGNORE INTO `history` (`id`,`org`,`orgLangCode`,`transLangCode`,`translatedText`,`timestamp`,`langMode`,`messageType`,`feedback`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final HistoryEntity entity) {
                // id 0 becomes NULL through nullif, so SQLite assigns the next id.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getOrg());
                statement.bindString(3, entity.getOrgLangCode());
                statement.bindString(4, entity.getTransLangCode());
                statement.bindString(5, entity.getTranslatedText());
                statement.bindLong(6, entity.getTimestamp());
                statement.bindLong(7, entity.getLangMode());
                statement.bindLong(8, entity.getMessageType());
                statement.bindLong(9, entity.getFeedback());
            }
        };
        this.__updateAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Matches the row by its current id and rewrites every column, rewriting the id
                // with the same value. An entity whose id matches no row changes nothing, and OR
                // ABORT makes a constraint failure throw.
                return "UPDATE OR ABORT `history` SET `id` = ?,`org` = ?,`orgLangCode` = ?,`transLangCode` = ?,`translatedText` = ?,`timestamp` = ?,`langMode` = ?,`messageType` = ?,`feedback` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final HistoryEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getOrg());
                statement.bindString(3, entity.getOrgLangCode());
                statement.bindString(4, entity.getTransLangCode());
                statement.bindString(5, entity.getTranslatedText());
                statement.bindLong(6, entity.getTimestamp());
                statement.bindLong(7, entity.getLangMode());
                statement.bindLong(8, entity.getMessageType());
                statement.bindLong(9, entity.getFeedback());
                // Placeholder 10 is the WHERE id, so the id is bound twice: once as a new value
                // and once as the match key.
                statement.bindLong(10, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteOldHistory = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The comparison is strictly less-than. With expiryTime 1000, a row stamped 999 is
                // deleted and one stamped 1000 is kept, in whatever units the callers' timestamps
                // use.
                return "DELETE FROM history WHERE timestamp < ?";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM history";
            }
        };
        this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM history WHERE id = ?";
            }
        };
    }

    @Override
    public void insert(final HistoryEntity history) {
        // Room refuses this call inside a suspending transaction, because this method opens its
        // own blocking one.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // endTransaction in the finally block rolls the insert back if it throws, because
            // setTransactionSuccessful is then never reached.
            __insertionAdapterOfHistoryEntity.insert(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final HistoryEntity history) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle() binds and runs the UPDATE and returns the affected-row count, which is
            // dropped here, so an id with no row fails silently.
            __updateAdapterOfHistoryEntity.handle(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteOldHistory(final long expiryTime) {
        __db.assertNotSuspendingTransaction();
        // The statement belongs to this call from acquire until release in the outer finally
        // block, so binding it here cannot clash with another caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldHistory.acquire();
        _stmt.bindLong(1, expiryTime);
        try {
            __db.beginTransaction();
            try {
                // Returns how many rows were deleted; this method discards the count.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteOldHistory.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // Deletes every history row in one statement; the table itself stays.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public void deleteHistory(final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
        // An id that matches no row deletes nothing and raises no error.
        _stmt.bindLong(1, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteHistory.release(_stmt);
        }
    }

    @Override
    public List<HistoryWithBookmark> getAllHistory(final int langMode) {
        // The LEFT JOIN keeps every history row of the given langMode. isBookmark is 1 when a
        // bookmark row matches on org, both language codes, translatedText and langMode, and 0
        // otherwise, and each matching bookmark row yields its own output row. Rows come newest
        // first and stop at RECENT_HISTORY_LIMIT, which is joined into the SQL text rather than
        // bound, so only one placeholder remains.
        final String _sql = "SELECT h.*, CASE WHEN b.org IS NOT NULL THEN 1 ELSE 0 END AS isBookmark, h.langMode, h.messageType FROM history h LEFT JOIN bookmark b ON h.org = b.org AND h.orgLangCode = b.orgLangCode AND h.transLangCode = b.transLangCode AND h.translatedText = b.translatedText AND h.langMode = b.langMode WHERE h.langMode = ? ORDER BY h.timestamp DESC LIMIT " + HistoryDao.RECENT_HISTORY_LIMIT;
        // The 1 is the placeholder count and must equal the number of ? marks in _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, langMode);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name once per call and throw if a column is missing, so a
            // renamed column fails here instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "org");
            final int _cursorIndexOfOrgLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "orgLangCode");
            final int _cursorIndexOfTransLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transLangCode");
            final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmark");
            final int _cursorIndexOfLangMode = CursorUtil.getColumnIndexOrThrow(_cursor, "langMode");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            // Presized to the row count; no matching rows gives an empty list, never null.
            final List<HistoryWithBookmark> _result = new ArrayList<HistoryWithBookmark>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Maps one row, turning isBookmark into a boolean where any nonzero value means
                // bookmarked.
                _result.add(new HistoryWithBookmark(
                        _cursor.getInt(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfOrg),
                        _cursor.getString(_cursorIndexOfOrgLangCode),
                        _cursor.getString(_cursorIndexOfTransLangCode),
                        _cursor.getString(_cursorIndexOfTranslatedText),
                        _cursor.getLong(_cursorIndexOfTimestamp),
                        _cursor.getInt(_cursorIndexOfIsBookmark) != 0,
                        _cursor.getInt(_cursorIndexOfLangMode),
                        _cursor.getInt(_cursorIndexOfMessageType)));
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, so the statement is handed
            // back only after its rows are no longer read.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getFeedback(final String org, final String orgLangCode, final String transLangCode, final String translatedText, final int langMode, final int messageType) {
        // LIMIT 1 has no ORDER BY, so if several rows share this key, the query does not fix which
        // row's feedback comes back.
        final String _sql = "SELECT feedback FROM history WHERE org = ? AND orgLangCode = ? AND transLangCode = ? AND translatedText = ? AND langMode = ? AND messageType = ? LIMIT 1";
        // Six placeholders, filled in order by bindKey.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        bindKey(_statement, org, orgLangCode, transLangCode, translatedText, langMode, messageType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No matching row gives 0, the default of a non-null Int.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HistoryEntity getHistory(final String org, final String orgLangCode, final String transLangCode, final String translatedText, final int langMode, final int messageType) {
        final String _sql = "SELECT * FROM history WHERE org = ? AND orgLangCode = ? AND transLangCode = ? AND translatedText = ? AND langMode = ? AND messageType = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        bindKey(_statement, org, orgLangCode, transLangCode, translatedText, langMode, messageType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No matching row gives null rather than an exception.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            // Each column index is resolved by name, so the column order of SELECT * does not
            // matter.
            return new HistoryEntity(
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "org")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "orgLangCode")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "transLangCode")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText")),
                    _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "langMode")),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "messageType")),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "feedback")));
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Binds the six-part lookup key shared by getFeedback and getHistory. Positions 1 to 6 must
    // match the WHERE clauses of both queries, from org first to messageType last.
    private static void bindKey(RoomSQLiteQuery _statement, String org, String orgLangCode, String transLangCode, String translatedText, int langMode, int messageType) {
        _statement.bindString(1, org);
        _statement.bindString(2, orgLangCode);
        _statement.bindString(3, transLangCode);
        _statement.bindString(4, translatedText);
        _statement.bindLong(5, langMode);
        _statement.bindLong(6, messageType);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // This DAO needs no type converters from Room, so the list is empty.
        return Collections.emptyList();
    }
}
