/*
 * Implements InsightDao on a Room database through coroutines: each suspend method passes a
 * Callable to CoroutinesRoom.execute, which runs it and resumes $completion with its result. The
 * two observe methods wrap the same reads in a Flow that queries again whenever
 * conversation_insights changes. Writes use an insertion adapter or shared statements inside
 * explicit transactions, and every read goes through readAll and read, which turn cursor rows into
 * InsightEntity objects. Nullable feedback is bound and read as SQL NULL rather than 0.
 */
package com.alvolor.talkingtranslator.database.insight;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room access to conversation_insights. summary and hashtags are stored as JSON text through
 * InsightTypeConverters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InsightDao_Impl implements InsightDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<InsightEntity> __insertionAdapterOfInsightEntity;
    // One converter instance serves both bind() and read(), so lists are encoded and decoded by
    // the same rules.
    private final InsightTypeConverters __insightTypeConverters = new InsightTypeConverters();
    private final SharedSQLiteStatement __preparedStmtOfDeleteOrphans;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFeedback;

    public InsightDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInsightEntity = new EntityInsertionAdapter<InsightEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE removes a row that clashes on a key and writes this one in its place,
                // so every stored column, feedback included, takes the entity's value. Saving an
                // entity whose feedback is null erases earlier feedback.
                return "INSERT OR REPLACE INTO `conversation_insights` (`conversationId`,`title`,`summary`,`hashtags`,`isFallback`,`generatedAt`,`feedback`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final InsightEntity entity) {
                statement.bindString(1, entity.getConversationId());
                statement.bindString(2, entity.getTitle());
                // Lists are stored in the converter's string form, and read() turns them back with
                // toStringList.
                statement.bindString(3, __insightTypeConverters.fromStringList(entity.getSummary()));
                statement.bindString(4, __insightTypeConverters.fromStringList(entity.getHashtags()));
                // The boolean is stored as 1 or 0; both non-fallback queries filter on isFallback
                // = 0.
                statement.bindLong(5, entity.isFallback() ? 1 : 0);
                statement.bindLong(6, entity.getGeneratedAt());
                // A null feedback is stored as SQL NULL, not 0, so having no feedback stays
                // distinct from a feedback of 0.
                if (entity.getFeedback() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getFeedback());
                }
            }
        };
        this.__preparedStmtOfDeleteOrphans = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every insight whose conversationId appears as no session_uuid in
                // conversation_sessions.
                return "DELETE FROM conversation_insights WHERE conversationId NOT IN (SELECT session_uuid FROM conversation_sessions)";
            }
        };
        this.__preparedStmtOfUpdateFeedback = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // A conversationId with no row updates nothing and raises no error.
                return "UPDATE conversation_insights SET feedback = ? WHERE conversationId = ?";
            }
        };
    }

    // Maps the cursor's current row without moving the cursor; callers do the stepping. Column
    // indexes are looked up by name for each row.
    private InsightEntity read(Cursor _cursor) {
        // Held in a variable because it is used twice, once for the NULL check and once to read
        // the value.
        final int _feedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
        return new InsightEntity(
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
                __insightTypeConverters.toStringList(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "summary"))),
                __insightTypeConverters.toStringList(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "hashtags"))),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isFallback")) != 0,
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt")),
                _cursor.isNull(_feedback) ? null : _cursor.getInt(_feedback));
    }

    // Runs the query, reads all rows and closes the cursor. It does not release the statement,
    // because callers own it and the Flow readers run it again after each table change.
    private List<InsightEntity> readAll(RoomSQLiteQuery _statement) {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Presized to the row count; no rows gives an empty list.
            final List<InsightEntity> _result = new ArrayList<InsightEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(read(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public Object insertOrReplace(final InsightEntity entity, final Continuation<? super Unit> $completion) {
        // The flag true asks Room to run the Callable in a transaction context, and the explicit
        // begin and end inside give the insert its own commit or rollback.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfInsightEntity.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteOrphans(final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphans.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // The number of rows deleted, which is 0 when every insight still has a
                        // matching session.
                        final Integer _result = _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteOrphans.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object updateFeedback(final String conversationId, final Integer feedback, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFeedback.acquire();
                // A null feedback clears the stored value to SQL NULL.
                if (feedback == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindLong(1, feedback);
                }
                // Bound before the try block; the statement belongs to this call from acquire
                // until release in the outer finally block.
                _stmt.bindString(2, conversationId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateFeedback.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getByConversationId(final String conversationId, final Continuation<? super InsightEntity> $completion) {
        // The query is acquired and bound when the method is called, then run and released inside
        // the Callable, so each call uses it once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation_insights WHERE conversationId = ? LIMIT 1", 1);
        _statement.bindString(1, conversationId);
        // The flag false runs the read without a transaction.
        return CoroutinesRoom.execute(__db, false, new Callable<InsightEntity>() {
            @Override
            public InsightEntity call() throws Exception {
                try {
                    final List<InsightEntity> _list = readAll(_statement);
                    // No row gives null; LIMIT 1 means at most one entity is read.
                    return _list.isEmpty() ? null : _list.get(0);
                } finally {
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllNonFallback(final Continuation<? super List<InsightEntity>> $completion) {
        // No placeholders, since the filter is fixed in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation_insights WHERE isFallback = 0", 0);
        return CoroutinesRoom.execute(__db, false, new Callable<List<InsightEntity>>() {
            @Override
            @NonNull
            public List<InsightEntity> call() throws Exception {
                try {
                    return readAll(_statement);
                } finally {
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getFeedback(final String conversationId, final Continuation<? super Integer> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT feedback FROM conversation_insights WHERE conversationId = ? LIMIT 1", 1);
        _statement.bindString(1, conversationId);
        return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Returns null both when no row matches and when the row's feedback is NULL,
                    // so the caller cannot tell the two apart.
                    return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<InsightEntity> observeByConversationId(final String conversationId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation_insights WHERE conversationId = ? LIMIT 1", 1);
        _statement.bindString(1, conversationId);
        // The table array tells Room which table to watch. Each change to it runs call() again and
        // emits the new result, reusing the same bound statement every time.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"conversation_insights"}, new Callable<InsightEntity>() {
            @Override
            public InsightEntity call() throws Exception {
                final List<InsightEntity> _list = readAll(_statement);
                return _list.isEmpty() ? null : _list.get(0);
            }

            @Override
            protected void finalize() {
                // The statement is released only when the Callable itself is finalized, because
                // releasing it after each run would give it away while the Flow may still query
                // again.
                _statement.release();
            }
        });
    }

    @Override
    public Flow<List<InsightEntity>> observeAllNonFallback() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation_insights WHERE isFallback = 0", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"conversation_insights"}, new Callable<List<InsightEntity>>() {
            @Override
            @NonNull
            public List<InsightEntity> call() throws Exception {
                // Each emission is a fresh list of all non-fallback insights; an empty table emits
                // an empty list.
                return readAll(_statement);
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Reports no converter classes for Room to supply, because InsightTypeConverters is
        // created directly in this class.
        return Collections.emptyList();
    }
}
