/*
 * Reads and writes saved phrases through Room. Most methods are suspend calls run through
 * CoroutinesRoom.execute; observeAll returns a Flow. Every row query goes through readAll, which
 * maps rows by column name: first keeps one row, and number reads one integer from a query of its
 * own. Callers of readAll release the query afterwards, except observeAll, whose query lives as
 * long as its Flow. The plain writes use an insert adapter that aborts on a conflict, an update
 * adapter keyed by id and one shared delete statement. addIfAllowed and updateIfAllowed hand the
 * inherited SavedPhraseDao bodies to Room's withTransaction.
 */
package com.alvolor.talkingtranslator.database.savedphrase;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvolor.talkingtranslator.domain.SavedPhraseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room access to saved_phrases. The two checked writes (addIfAllowed, updateIfAllowed) run their
 * checks and the write in one transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedPhraseDao_Impl extends SavedPhraseDao {
    // The database; the writes and withTransaction open their transactions here, and observeAll
    // watches its saved_phrases table.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SavedPhraseEntity> __insertionAdapterOfSavedPhraseEntity;
    private final EntityDeletionOrUpdateAdapter<SavedPhraseEntity> __updateAdapterOfSavedPhraseEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public SavedPhraseDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSavedPhraseEntity = new EntityInsertionAdapter<SavedPhraseEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // INSERT OR ABORT: a row that breaks a constraint of saved_phrases makes the
                // statement throw, and nothing from it is kept.
                return "INSERT OR ABORT INTO `saved_phrases` (`id`,`text`,`sourceLangCode`,`sortOrder`,`createdAt`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SavedPhraseEntity entity) {
                bindPhrase(statement, entity);
            }
        };
        this.__updateAdapterOfSavedPhraseEntity = new EntityDeletionOrUpdateAdapter<SavedPhraseEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Every column, id included, is overwritten from the entity. The WHERE id is bound
                // separately at position 6 from the same getId, so an id that is not stored
                // changes no row and raises no error.
                return "UPDATE OR ABORT `saved_phrases` SET `id` = ?,`text` = ?,`sourceLangCode` = ?,`sortOrder` = ?,`createdAt` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SavedPhraseEntity entity) {
                // Positions 1 to 5 follow the SET list, which has the same order as the INSERT
                // columns, so one helper serves both adapters.
                bindPhrase(statement, entity);
                statement.bindString(6, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM saved_phrases WHERE id = ?";
            }
        };
    }

    private static void bindPhrase(SupportSQLiteStatement statement, SavedPhraseEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getText());
        statement.bindString(3, entity.getSourceLangCode());
        // sortOrder is bound as a long here and read back with getInt in readAll.
        statement.bindLong(4, entity.getSortOrder());
        statement.bindLong(5, entity.getCreatedAt());
    }

    // Maps every row of the query to an entity in the query's order and closes the cursor. It
    // never releases the statement; that is left to the caller. Columns are found by name, and a
    // missing column throws.
    private List<SavedPhraseEntity> readAll(RoomSQLiteQuery _statement) {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfSourceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceLangCode");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            // Sized from the cursor's row count; a query with no rows gives an empty list.
            final List<SavedPhraseEntity> _result = new ArrayList<SavedPhraseEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new SavedPhraseEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfText),
                        _cursor.getString(_cursorIndexOfSourceLangCode), _cursor.getInt(_cursorIndexOfSortOrder),
                        _cursor.getLong(_cursorIndexOfCreatedAt)));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /** Runs a one-row query in a coroutine and returns its first row, or null. */
    private Object first(final String sql, final String arg, final Continuation<? super SavedPhraseEntity> $completion) {
        // One placeholder, bound to arg. Both callers put LIMIT 1 in their SQL, so readAll returns
        // at most one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        _statement.bindString(1, arg);
        return CoroutinesRoom.execute(__db, false, new Callable<SavedPhraseEntity>() {
            @Override
            public SavedPhraseEntity call() throws Exception {
                try {
                    final List<SavedPhraseEntity> _list = readAll(_statement);
                    // Null when nothing matches; for example, findByText with a text that is not
                    // saved resolves to null.
                    return _list.isEmpty() ? null : _list.get(0);
                } finally {
                    // Released in finally, so the query goes back to Room's pool even when the
                    // read throws.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /** Runs a one-number query in a coroutine; a NULL or missing value gives null. */
    private Object number(final String sql, final Continuation<? super Integer> $completion) {
        // No placeholders, so the SQL must select one value without arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // moveToFirst is false when there are no rows, and isNull catches an aggregate
                    // with no input. On an empty table MAX(sortOrder) is NULL, so maxSortOrder
                    // resolves to null, while COUNT(*) gives 0.
                    return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
                } finally {
                    // The cursor is closed and then the query is released, both in finally.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<SavedPhraseEntity>> observeAll() {
        // Reused for every query the Flow runs again, so it is released only in the callback's
        // finalize, not after each read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM saved_phrases ORDER BY sortOrder ASC", 0);
        // Any write to saved_phrases reruns readAll and emits the whole list again, ordered by
        // sortOrder ascending.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"saved_phrases"}, new Callable<List<SavedPhraseEntity>>() {
            @Override
            @NonNull
            public List<SavedPhraseEntity> call() throws Exception {
                return readAll(_statement);
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object getAll(final Continuation<? super List<SavedPhraseEntity>> $completion) {
        // A one-shot read with the same query as observeAll; the query is released after its
        // single read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM saved_phrases ORDER BY sortOrder ASC", 0);
        return CoroutinesRoom.execute(__db, false, new Callable<List<SavedPhraseEntity>>() {
            @Override
            @NonNull
            public List<SavedPhraseEntity> call() throws Exception {
                try {
                    return readAll(_statement);
                } finally {
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object findByText(final String text, final Continuation<? super SavedPhraseEntity> $completion) {
        return first("SELECT * FROM saved_phrases WHERE text = ? LIMIT 1", text, $completion);
    }

    @Override
    public Object findById(final String id, final Continuation<? super SavedPhraseEntity> $completion) {
        return first("SELECT * FROM saved_phrases WHERE id = ? LIMIT 1", id, $completion);
    }

    @Override
    public Object count(final Continuation<? super Integer> $completion) {
        // COUNT(*) always yields a row, so this is never null.
        return number("SELECT COUNT(*) FROM saved_phrases", $completion);
    }

    @Override
    public Object maxSortOrder(final Continuation<? super Integer> $completion) {
        // Null when the table is empty, so a caller that places a phrase after the highest
        // sortOrder must handle that case.
        return number("SELECT MAX(sortOrder) FROM saved_phrases", $completion);
    }

    @Override
    public Object insert(final SavedPhraseEntity phrase, final Continuation<? super Unit> $completion) {
        // true makes CoroutinesRoom run the block on Room's transaction executor. The block also
        // opens its own transaction, so the row is kept only if the adapter returns.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // A conflict under OR ABORT throws here; endTransaction then rolls back and
                    // the exception reaches the caller.
                    __insertionAdapterOfSavedPhraseEntity.insert(phrase);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final SavedPhraseEntity phrase, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Runs the UPDATE once for this entity. An unknown id changes zero rows, and
                    // the transaction still commits.
                    __updateAdapterOfSavedPhraseEntity.handle(phrase);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // Acquired before the transaction and released in the outer finally, so the shared
                // statement is returned even when the delete fails. An id that is not stored
                // deletes nothing.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                _stmt.bindString(1, id);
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
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object addIfAllowed(final String text, final String sourceLangCode, final int maxCount, final String newId, final long createdAt, final Continuation<? super SavedPhraseResult> $completion) {
        // super runs SavedPhraseDao's own addIfAllowed body with the transaction's continuation,
        // so its reads and writes through this DAO all happen inside one transaction. An exception
        // thrown there rolls everything back and reaches the caller.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> SavedPhraseDao_Impl.super.addIfAllowed(text, sourceLangCode, maxCount, newId, createdAt, __cont), $completion);
    }

    @Override
    public Object updateIfAllowed(final String id, final String text, final Continuation<? super SavedPhraseResult> $completion) {
        // The same pattern for updateIfAllowed; the SavedPhraseResult returned by the inherited
        // body is passed back unchanged.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> SavedPhraseDao_Impl.super.updateIfAllowed(id, text, __cont), $completion);
    }

    // This DAO needs no TypeConverters, so the list is empty.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
