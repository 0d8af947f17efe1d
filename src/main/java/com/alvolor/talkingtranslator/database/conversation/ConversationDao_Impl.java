/*
 * Persists conversation sessions and their messages, and deletes rows in conversation_insights
 * tied to sessions, all through one RoomDatabase. Entity inserts and updates go through adapters
 * that share bindSession and bindMessage, so each column position is set in one place.
 * Single-statement writes pass SQL and arguments to update(), which binds Strings and Numbers and
 * runs the statement in a transaction. Reads share readSession and readMessage. Flow reads wrap
 * the query in flow(), which runs it again on table changes and releases it on finalize, while the
 * other reads release it at once. The three compound deletes wrap the interface's default body in
 * one outer transaction.
 */
package com.alvolor.talkingtranslator.database.conversation;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access to the conversation sessions and their messages (and the insights cleared with
 * them). Each query is mapped by hand from column indexes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
    // The single database that all adapters, statements and queries here are bound to.
    private final RoomDatabase __db;
    // Sessions insert with OR IGNORE and messages with OR ABORT, so a conflict is skipped for the
    // first and raises an error for the second.
    private final EntityInsertionAdapter<ConversationSessionEntity> __insertionAdapterOfConversationSessionEntity;
    private final EntityInsertionAdapter<ConversationMessageEntity> __insertionAdapterOfConversationMessageEntity;
    // Both update adapters reuse the insert binders and add the WHERE id value after the last SET
    // position.
    private final EntityDeletionOrUpdateAdapter<ConversationMessageEntity> __updateAdapterOfConversationMessageEntity;
    private final EntityDeletionOrUpdateAdapter<ConversationSessionEntity> __updateAdapterOfConversationSessionEntity;

    // Ten SET placeholders, filled 1 to 10 by bindSession; the WHERE id that follows is position
    // 11. Reordering here requires the same change in bindSession.
    private static final String SESSION_COLUMNS = "`id` = ?,`session_uuid` = ?,`startTime` = ?,`endTime` = ?,`languagePair` = ?,`firstMessage` = ?,`firstTranslatedMessage` = ?,`isBookmarked` = ?,`totalTurns` = ?,`totalDuration` = ?";
    // Nine SET placeholders, filled 1 to 9 by bindMessage; the WHERE id that follows is position
    // 10.
    private static final String MESSAGE_COLUMNS = "`id` = ?,`sessionId` = ?,`originalText` = ?,`translatedText` = ?,`isMine` = ?,`timestamp` = ?,`feedback` = ?,`translationToolSource` = ?,`isHidden` = ?";

    public ConversationDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfConversationSessionEntity = new EntityInsertionAdapter<ConversationSessionEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) lets an id of 0 take a new rowid; OR IGNORE makes a conflicting
                // session insert nothing instead of failing.
                return "INSERT OR IGNORE INTO `conversation_sessions` (`id`,`session_uuid`,`startTime`,`endTime`,`languagePair`,`firstMessage`,`firstTranslatedMessage`,`isBookmarked`,`totalTurns`,`totalDuration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ConversationSessionEntity entity) {
                bindSession(statement, entity);
            }
        };
        this.__insertionAdapterOfConversationMessageEntity = new EntityInsertionAdapter<ConversationMessageEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT turns a constraint conflict into an exception, which rolls back
                // insertMessage's transaction.
                return "INSERT OR ABORT INTO `conversation_messages` (`id`,`sessionId`,`originalText`,`translatedText`,`isMine`,`timestamp`,`feedback`,`translationToolSource`,`isHidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ConversationMessageEntity entity) {
                bindMessage(statement, entity);
            }
        };
        this.__updateAdapterOfConversationMessageEntity = new EntityDeletionOrUpdateAdapter<ConversationMessageEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The SET list also writes id; because the same id is bound at 1 and at 10, the
                // key stays unchanged.
                return "UPDATE OR ABORT `conversation_messages` SET " + MESSAGE_COLUMNS + " WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ConversationMessageEntity entity) {
                bindMessage(statement, entity);
                // Position 10 is the WHERE id placeholder after the nine SET columns.
                statement.bindLong(10, entity.getId());
            }
        };
        this.__updateAdapterOfConversationSessionEntity = new EntityDeletionOrUpdateAdapter<ConversationSessionEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE OR ABORT `conversation_sessions` SET " + SESSION_COLUMNS + " WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ConversationSessionEntity entity) {
                bindSession(statement, entity);
                // Position 11 is the WHERE id placeholder after the ten SET columns.
                statement.bindLong(11, entity.getId());
            }
        };
    }

    // Serves both the session insert and the session update, so positions 1 to 10 must match both
    // the insert column list and SESSION_COLUMNS. endTime is bound as NULL when absent, and
    // isBookmarked as 1 or 0.
    private static void bindSession(SupportSQLiteStatement statement, ConversationSessionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSession_uuid());
        statement.bindLong(3, entity.getStartTime());
        if (entity.getEndTime() == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, entity.getEndTime());
        }
        statement.bindString(5, entity.getLanguagePair());
        statement.bindString(6, entity.getFirstMessage());
        statement.bindString(7, entity.getFirstTranslatedMessage());
        statement.bindLong(8, entity.isBookmarked() ? 1 : 0);
        statement.bindLong(9, entity.getTotalTurns());
        statement.bindLong(10, entity.getTotalDuration());
    }

    // Serves both the message insert and the message update; positions 1 to 9 must match the
    // insert column list and MESSAGE_COLUMNS. Booleans are bound as 1 or 0, and a missing
    // translationToolSource as NULL.
    private static void bindMessage(SupportSQLiteStatement statement, ConversationMessageEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSessionId());
        statement.bindString(3, entity.getOriginalText());
        statement.bindString(4, entity.getTranslatedText());
        statement.bindLong(5, entity.isMine() ? 1 : 0);
        statement.bindLong(6, entity.getTimestamp());
        statement.bindLong(7, entity.getFeedback());
        if (entity.getTranslationToolSource() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getTranslationToolSource());
        }
        statement.bindLong(9, entity.isHidden() ? 1 : 0);
    }

    // Indexes are looked up by name for each row, so any SELECT * column order works, and a
    // missing column throws. The endTime index is fetched once because it is used both for the
    // isNull check and for the read.
    private static ConversationSessionEntity readSession(Cursor _cursor) {
        final int _endTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        return new ConversationSessionEntity(
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "session_uuid")),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "startTime")),
                _cursor.isNull(_endTime) ? null : _cursor.getLong(_endTime),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "languagePair")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "firstMessage")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "firstTranslatedMessage")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "totalTurns")),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration")));
    }

    // Same mapping scheme as readSession; isMine and isHidden are true for any nonzero value.
    private static ConversationMessageEntity readMessage(Cursor _cursor) {
        final int _source = CursorUtil.getColumnIndexOrThrow(_cursor, "translationToolSource");
        return new ConversationMessageEntity(
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "originalText")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isMine")) != 0,
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "feedback")),
                _cursor.isNull(_source) ? null : _cursor.getString(_source),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden")) != 0);
    }

    /** Binds Long and String arguments in order; other values are not used by these queries. */
    private static void bindArgs(RoomSQLiteQuery _statement, Object... args) {
        // Positions are 1-based, and anything that is not a String is cast to Number and bound as
        // a long. For example, (5L, "abc") binds 5 at 1 and "abc" at 2. Booleans must therefore be
        // passed as 1 or 0.
        for (int _i = 0; _i < args.length; _i++) {
            if (args[_i] instanceof String) {
                _statement.bindString(_i + 1, (String) args[_i]);
            } else {
                _statement.bindLong(_i + 1, ((Number) args[_i]).longValue());
            }
        }
    }

    // The cursor is closed here, but the statement is not released; the caller owns it, through
    // flow's finalize or sessionsOnce's finally.
    private List<ConversationSessionEntity> sessions(RoomSQLiteQuery _statement) {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ConversationSessionEntity> _result = new ArrayList<ConversationSessionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readSession(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // As with sessions(), the caller keeps ownership of the statement and must release it.
    private List<ConversationMessageEntity> messages(RoomSQLiteQuery _statement) {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ConversationMessageEntity> _result = new ArrayList<ConversationMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /** A flow of the query's rows that runs again whenever one of the tables changes. */
    private <T> Flow<T> flow(final RoomSQLiteQuery _statement, final String[] tables, final Callable<T> read) {
        // createFlow calls call() again whenever one of the listed tables changes. The wrapper
        // exists so the statement is released when the callable is finalized, not after the first
        // run.
        return CoroutinesRoom.createFlow(__db, false, tables, new Callable<T>() {
            @Override
            public T call() throws Exception {
                return read.call();
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /** Runs a write statement with its arguments in a transaction. */
    private void update(final String sql, final Object... args) {
        __db.assertNotSuspendingTransaction();
        // A new shared statement is built on every call, so nothing is reused between calls and
        // this one is released below.
        final SharedSQLiteStatement _shared = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return sql;
            }
        };
        final SupportSQLiteStatement _stmt = _shared.acquire();
        // Same binding rules as bindArgs: Strings as text, every other value cast to Number and
        // bound as a long.
        for (int _i = 0; _i < args.length; _i++) {
            if (args[_i] instanceof String) {
                _stmt.bindString(_i + 1, (String) args[_i]);
            } else {
                _stmt.bindLong(_i + 1, ((Number) args[_i]).longValue());
            }
        }
        // Release runs after endTransaction and also when execution throws.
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
    public long insertSession(final ConversationSessionEntity session) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new rowid, or -1 when a conflict makes OR IGNORE skip the row.
            final long _result = __insertionAdapterOfConversationSessionEntity.insertAndReturnId(session);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertMessage(final ConversationMessageEntity message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfConversationMessageEntity.insertAndReturnId(message);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateMessage(final ConversationMessageEntity message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle matches rows by id; if no row has that id, nothing changes and no error is
            // raised.
            __updateAdapterOfConversationMessageEntity.handle(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSession(final ConversationSessionEntity session) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfConversationSessionEntity.handle(session);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearFirstMessage(final long sessionId) {
        // Both columns are set to empty strings, not NULL, matching the non-null binding in
        // bindSession.
        update("UPDATE conversation_sessions SET firstMessage = '', firstTranslatedMessage = '' WHERE id = ?", sessionId);
    }

    @Override
    public void deleteSession(final long sessionId) {
        update("DELETE FROM conversation_sessions WHERE id = ?", sessionId);
    }

    @Override
    public void updateBookmarkStatus(final long sessionId, final boolean isBookmarked) {
        // The boolean is passed as 1 or 0 because update() binds only Strings and Numbers.
        update("UPDATE conversation_sessions SET isBookmarked = ? WHERE id = ?", isBookmarked ? 1 : 0, sessionId);
    }

    @Override
    public void hideMessagesByText(final String messageText) {
        // Hides every message with exactly this text, in all sessions;
        // getRecentDistinctMessageTexts then leaves them out.
        update("UPDATE conversation_messages SET isHidden = 1 WHERE originalText = ?", messageText);
    }

    @Override
    public void deleteInsightBySessionId(final long sessionId) {
        // The subquery maps the numeric id to session_uuid, so this must run while the session row
        // still exists; afterwards it matches nothing.
        update("DELETE FROM conversation_insights WHERE conversationId = (SELECT session_uuid FROM conversation_sessions WHERE id = ?)", sessionId);
    }

    @Override
    public void clearAllInsights() {
        update("DELETE FROM conversation_insights");
    }

    @Override
    public void clearAllSessions() {
        update("DELETE FROM conversation_sessions");
    }

    @Override
    public void deleteInsightsOfOldSessions(final long expiryTime) {
        // Must run before deleteOldSessionRows, or the subquery can no longer find the expired
        // uuids. Sessions with a NULL endTime never compare as older and are kept.
        update("DELETE FROM conversation_insights WHERE conversationId IN (SELECT session_uuid FROM conversation_sessions WHERE endTime < ?)", expiryTime);
    }

    @Override
    public void deleteOldSessionRows(final long expiryTime) {
        // A NULL endTime makes the comparison NULL, so open sessions are never deleted here.
        update("DELETE FROM conversation_sessions WHERE endTime < ?", expiryTime);
    }

    @Override
    public void deleteOldSessions(final long expiryTime) {
        // Each write in the default body opens a nested transaction through update(), and these
        // commit only when this outer transaction commits.
        __db.beginTransaction();
        try {
            ConversationDao.super.deleteOldSessions(expiryTime);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSessionWithInsight(final long sessionId) {
        // Everything the default body writes for this session commits or rolls back as one unit.
        __db.beginTransaction();
        try {
            ConversationDao.super.deleteSessionWithInsight(sessionId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAllSessionsWithInsights() {
        // Whatever the default body clears is committed together or not at all.
        __db.beginTransaction();
        try {
            ConversationDao.super.clearAllSessionsWithInsights();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flow<List<ConversationSessionEntity>> getAllSessions() {
        // Newest session first; the flow reruns only on changes to conversation_sessions.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation_sessions ORDER BY startTime DESC", 0);
        return flow(_statement, new String[] {"conversation_sessions"}, () -> sessions(_statement));
    }

    @Override
    public Flow<List<ConversationSessionEntity>> getBookmarkedSessions() {
        // Same as getAllSessions, restricted to rows stored with isBookmarked = 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation_sessions WHERE isBookmarked = 1 ORDER BY startTime DESC", 0);
        return flow(_statement, new String[] {"conversation_sessions"}, () -> sessions(_statement));
    }

    @Override
    public Flow<List<ConversationMessageEntity>> getMessagesBySessionId(final long sessionId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation_messages WHERE sessionId = ? ORDER BY timestamp ASC", 1);
        // The session id is bound once; the flow reuses this bound query on every rerun.
        bindArgs(_statement, sessionId);
        // Only conversation_messages is observed, so session changes do not trigger a rerun.
        return flow(_statement, new String[] {"conversation_messages"}, () -> messages(_statement));
    }

    @Override
    public Flow<List<String>> getRecentDistinctMessageTexts() {
        // The inner query groups non-empty, non-hidden messages by text, keeps each text's latest
        // timestamp and ranks the 10 newest. For example, "hi" at 5 and 9 and "bye" at 7 give "hi"
        // (9) ahead of "bye" (7).
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT originalText FROM (SELECT cm.originalText, MAX(cm.timestamp) as latestTime FROM conversation_messages cm WHERE cm.originalText != '' AND cm.isHidden = 0 GROUP BY cm.originalText ORDER BY latestTime DESC LIMIT 10)", 0);
        return flow(_statement, new String[] {"conversation_messages"}, () -> {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final List<String> _result = new ArrayList<String>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // Column 0 is the single originalText column of the outer select.
                    _result.add(_cursor.getString(0));
                }
                return _result;
            } finally {
                _cursor.close();
            }
        });
    }

    @Override
    public List<ConversationMessageEntity> getMessagesBySessionIdOnce(final long sessionId) {
        // Messages come back oldest first, as a plain list with no observation.
        return messagesOnce("SELECT * FROM conversation_messages WHERE sessionId = ? ORDER BY timestamp ASC", sessionId);
    }

    @Override
    public ConversationMessageEntity getFirstMessageOfSession(final long sessionId) {
        // Only the earliest message is read; the result is null when the session has none.
        final List<ConversationMessageEntity> _list = messagesOnce("SELECT * FROM conversation_messages WHERE sessionId = ? ORDER BY timestamp ASC LIMIT 1", sessionId);
        return _list.isEmpty() ? null : _list.get(0);
    }

    @Override
    public ConversationMessageEntity getMessageById(final long messageId) {
        // Returns null when no message has this id.
        final List<ConversationMessageEntity> _list = messagesOnce("SELECT * FROM conversation_messages WHERE id = ?", messageId);
        return _list.isEmpty() ? null : _list.get(0);
    }

    @Override
    public ConversationSessionEntity getSessionById(final long sessionId) {
        final List<ConversationSessionEntity> _list = sessionsOnce("SELECT * FROM conversation_sessions WHERE id = ?", sessionId);
        return _list.isEmpty() ? null : _list.get(0);
    }

    @Override
    public ConversationSessionEntity getSessionByUuid(final String uuid) {
        // LIMIT 1 returns only the first row found if a uuid appears more than once; the result is
        // null if none match.
        final List<ConversationSessionEntity> _list = sessionsOnce("SELECT * FROM conversation_sessions WHERE session_uuid = ? LIMIT 1", uuid);
        return _list.isEmpty() ? null : _list.get(0);
    }

    @Override
    public List<String> getAllSessionUuids() {
        // This blocking read releases its own query in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT session_uuid FROM conversation_sessions", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private List<ConversationMessageEntity> messagesOnce(String sql, Object... args) {
        // The placeholder count is taken from args.length, so the caller must pass exactly one
        // argument per ? in sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        __db.assertNotSuspendingTransaction();
        try {
            return messages(_statement);
        } finally {
            // Release runs after messages() has closed the cursor, including when the read throws.
            _statement.release();
        }
    }

    private List<ConversationSessionEntity> sessionsOnce(String sql, Object... args) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        __db.assertNotSuspendingTransaction();
        try {
            return sessions(_statement);
        } finally {
            // As in messagesOnce, the query is released whether or not the read succeeds.
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, since every column is bound and read as a long, an int or
        // a string.
        return Collections.emptyList();
    }
}
