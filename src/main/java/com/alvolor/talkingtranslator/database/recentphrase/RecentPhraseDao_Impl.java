/*
 * Stores and reads recent phrases through Room, and each write runs as a blocking call in its own
 * transaction on the caller's thread. The constructor builds one insert adapter and four shared
 * delete statements on the same database. Each delete method hands its statement and argument to
 * executeUpdate, which binds the argument, runs the statement and releases it. insert overwrites
 * on conflict, and trimToCount keeps only the newest rows by createdAt. getTop is the only read: a
 * Flow that queries again whenever recent_phrases changes and emits the newest rows first.
 */
package com.alvolor.talkingtranslator.database.recentphrase;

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
 * Room access to recent_phrases. Each query is mapped by hand from column indexes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentPhraseDao_Impl implements RecentPhraseDao {
    // The database every statement runs on; the writes open and end their transactions here, and
    // getTop's Flow watches its recent_phrases table.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RecentPhraseEntity> __insertionAdapterOfRecentPhraseEntity;
    private final SharedSQLiteStatement __preparedStmtOfTrimToCount;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByText;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public RecentPhraseDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE, so a row that clashes with a stored one on a unique or primary key
        // replaces it instead of failing.
        this.__insertionAdapterOfRecentPhraseEntity = new EntityInsertionAdapter<RecentPhraseEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `recent_phrases` (`id`,`text`,`sourceLangCode`,`createdAt`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RecentPhraseEntity entity) {
                // Positions 1 to 4 follow the column list of the INSERT above.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getText());
                statement.bindString(3, entity.getSourceLangCode());
                statement.bindLong(4, entity.getCreatedAt());
            }
        };
        // Deletes every row past the newest keepCount. In SQLite LIMIT -1 means no limit, so the
        // subquery skips keepCount rows by createdAt descending and returns all the rest. With 25
        // rows and keepCount 20, the 5 oldest go; keepCount 0 empties the table.
        this.__preparedStmtOfTrimToCount = statement(__db, "DELETE FROM recent_phrases WHERE id IN (SELECT id FROM recent_phrases ORDER BY createdAt DESC LIMIT -1 OFFSET ?)");
        this.__preparedStmtOfDeleteById = statement(__db, "DELETE FROM recent_phrases WHERE id = ?");
        this.__preparedStmtOfDeleteByText = statement(__db, "DELETE FROM recent_phrases WHERE text = ?");
        // This statement has no placeholder, so clearAll passes null and executeUpdate binds
        // nothing.
        this.__preparedStmtOfClearAll = statement(__db, "DELETE FROM recent_phrases");
    }

    // Wraps fixed SQL in a SharedSQLiteStatement, which compiles it once and reuses it for later
    // acquire calls while it is free.
    private static SharedSQLiteStatement statement(RoomDatabase __db, final String sql) {
        return new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return sql;
            }
        };
    }

    /** Binds the one argument (a String or a number), runs the statement and hands it back. */
    private void executeUpdate(SharedSQLiteStatement _shared, Object arg) {
        // Room's check that this blocking call is not made inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = _shared.acquire();
        if (arg instanceof String) {
            _stmt.bindString(1, (String) arg);
        } else if (arg != null) {
            _stmt.bindLong(1, ((Number) arg).longValue());
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                // Marked successful only after the statement ran; if it throws, endTransaction
                // rolls the delete back.
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // The release sits in the outer finally so the shared statement is returned even when
            // the transaction fails, and later calls can reuse it.
            _shared.release(_stmt);
        }
    }

    // Blocking insert that commits only if the adapter call returns without throwing.
    @Override
    public void insert(final RecentPhraseEntity phrase) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecentPhraseEntity.insert(phrase);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void trimToCount(final int keepCount) {
        executeUpdate(__preparedStmtOfTrimToCount, keepCount);
    }

    @Override
    public void deleteById(final String id) {
        executeUpdate(__preparedStmtOfDeleteById, id);
    }

    @Override
    public void deleteByText(final String text) {
        executeUpdate(__preparedStmtOfDeleteByText, text);
    }

    @Override
    public void clearAll() {
        executeUpdate(__preparedStmtOfClearAll, null);
    }

    @Override
    public Flow<List<RecentPhraseEntity>> getTop(final int limit) {
        // The query is acquired once and reused for every emission, so it is released in the
        // callback's finalize rather than after each read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_phrases ORDER BY createdAt DESC LIMIT ?", 1);
        _statement.bindLong(1, limit);
        // false runs the query outside a transaction. Any write to recent_phrases reruns call and
        // emits a fresh list.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"recent_phrases"}, new Callable<List<RecentPhraseEntity>>() {
            @Override
            @NonNull
            public List<RecentPhraseEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so the mapping does not depend on the column
                    // order of SELECT *; a missing column throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfSourceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceLangCode");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    // At most limit rows, newest first; a limit of 0 emits an empty list.
                    final List<RecentPhraseEntity> _result = new ArrayList<RecentPhraseEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new RecentPhraseEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfText),
                                _cursor.getString(_cursorIndexOfSourceLangCode), _cursor.getLong(_cursorIndexOfCreatedAt)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // This DAO needs no TypeConverters, so the list is empty.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
