/*
 * createOpenHelper wraps a RoomOpenHelper delegate that creates the seven tables and their
 * indexes, drops them when Room rebuilds the schema, turns on foreign keys on each open, and
 * compares every table with an expected column, foreign-key and index list before the database is
 * used. The DAO getters create each implementation on first call and return that same instance
 * afterwards. clearAllTables empties the seven tables in one transaction and then compacts the
 * file. createInvalidationTracker names the same seven tables, so writes to any of them can reach
 * observers.
 */
package com.alvolor.talkingtranslator.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alvolor.talkingtranslator.database.bookmark.BookmarkDao;
import com.alvolor.talkingtranslator.database.bookmark.BookmarkDao_Impl;
import com.alvolor.talkingtranslator.database.conversation.ConversationDao;
import com.alvolor.talkingtranslator.database.conversation.ConversationDao_Impl;
import com.alvolor.talkingtranslator.database.history.HistoryDao;
import com.alvolor.talkingtranslator.database.history.HistoryDao_Impl;
import com.alvolor.talkingtranslator.database.insight.InsightDao;
import com.alvolor.talkingtranslator.database.insight.InsightDao_Impl;
import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseDao;
import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseDao_Impl;
import com.alvolor.talkingtranslator.database.savedphrase.SavedPhraseDao;
import com.alvolor.talkingtranslator.database.savedphrase.SavedPhraseDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the translator (history, bookmark, conversations, insights, recent and saved
 * phrases) at schema version 9. Changing an entity needs a new version, new hashes, and a matching
 * createAllTables and onValidateSchema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {

    // Volatile, so the unsynchronised first check in each getter sees a DAO published by another
    // thread. Each field is null until its getter's first call.
    private volatile HistoryDao _historyDao;
    private volatile BookmarkDao _bookmarkDao;
    private volatile ConversationDao _conversationDao;
    private volatile InsightDao _insightDao;
    private volatile RecentPhraseDao _recentPhraseDao;
    private volatile SavedPhraseDao _savedPhraseDao;

    // Returns a helper that opens the file on first demand; nothing is opened here.
    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The first hash passed at the end must equal the one written into room_master_table in
        // createAllTables, or opening an existing file fails Room's identity check.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
                    // Called for a new database and, after dropAllTables, when Room rebuilds the
                    // schema. IF NOT EXISTS turns each statement into a no-op for a table or index
                    // that is already there.
                    @Override
                    public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                        // The unique index spans six columns, so a row with the same text,
                        // languages, translation, mode and message type can exist only once.
                        // timestamp and feedback are not part of it. What a duplicate insert does
                        // depends on the DAO's conflict strategy.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `org` TEXT NOT NULL, `orgLangCode` TEXT NOT NULL, `transLangCode` TEXT NOT NULL, `translatedText` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `langMode` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `feedback` INTEGER NOT NULL)");
                        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_org_orgLangCode_transLangCode_translatedText_langMode_messageType` ON `history` (`org`, `orgLangCode`, `transLangCode`, `translatedText`, `langMode`, `messageType`)");
                        // phraseId, situationId and categoryId are the only nullable columns. The
                        // unique index covers five columns and, unlike history's, has no
                        // messageType.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `langMode` INTEGER NOT NULL, `org` TEXT NOT NULL, `orgLangCode` TEXT NOT NULL, `transLangCode` TEXT NOT NULL, `translatedText` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `phraseId` TEXT, `situationId` TEXT, `categoryId` INTEGER)");
                        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmark_langMode_org_orgLangCode_transLangCode_translatedText` ON `bookmark` (`langMode`, `org`, `orgLangCode`, `transLangCode`, `translatedText`)");
                        // session_uuid is NOT NULL but neither indexed nor unique.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_uuid` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `languagePair` TEXT NOT NULL, `firstMessage` TEXT NOT NULL, `firstTranslatedMessage` TEXT NOT NULL, `isBookmarked` INTEGER NOT NULL, `totalTurns` INTEGER NOT NULL, `totalDuration` INTEGER NOT NULL)");
                        // Deleting a session removes its messages through ON DELETE CASCADE.
                        // Changing a session id does nothing to its messages.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `originalText` TEXT NOT NULL, `translatedText` TEXT NOT NULL, `isMine` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `feedback` INTEGER NOT NULL, `translationToolSource` TEXT, `isHidden` INTEGER NOT NULL, FOREIGN KEY(`sessionId`) REFERENCES `conversation_sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                        // Index on the foreign-key column, so cascading deletes and per-session
                        // reads don't scan the whole table.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_messages_sessionId` ON `conversation_messages` (`sessionId`)");
                        // Keyed by a text conversationId with no foreign key to
                        // conversation_sessions, so deleting a session leaves its insight in
                        // place. feedback is the only nullable column.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_insights` (`conversationId` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `hashtags` TEXT NOT NULL, `isFallback` INTEGER NOT NULL, `generatedAt` INTEGER NOT NULL, `feedback` INTEGER, PRIMARY KEY(`conversationId`))");
                        // Text primary keys, unlike the autoincrement integers above, so ids come
                        // from the caller.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_phrases` (`id` TEXT NOT NULL, `text` TEXT NOT NULL, `sourceLangCode` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_phrases_createdAt` ON `recent_phrases` (`createdAt`)");
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_phrases_text` ON `recent_phrases` (`text`)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_phrases` (`id` TEXT NOT NULL, `text` TEXT NOT NULL, `sourceLangCode` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                        // saved_phrases has only the sortOrder index, while recent_phrases has
                        // two.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_saved_phrases_sortOrder` ON `saved_phrases` (`sortOrder`)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE keeps a single row, so running this on an existing
                        // file overwrites the hash instead of adding a row.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c1f0e3f4b2d5a7e9c8b1a2d3e4f5a69')");
                    }

                    // Drops the seven tables and then notifies each registered callback of the
                    // destructive migration. room_master_table is not dropped, and its row is
                    // overwritten when createAllTables runs next.
                    @Override
                    public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                        _db.execSQL("DROP TABLE IF EXISTS `history`");
                        _db.execSQL("DROP TABLE IF EXISTS `bookmark`");
                        _db.execSQL("DROP TABLE IF EXISTS `conversation_sessions`");
                        _db.execSQL("DROP TABLE IF EXISTS `conversation_messages`");
                        _db.execSQL("DROP TABLE IF EXISTS `conversation_insights`");
                        _db.execSQL("DROP TABLE IF EXISTS `recent_phrases`");
                        _db.execSQL("DROP TABLE IF EXISTS `saved_phrases`");
                        // mCallbacks may be null when the builder added no callbacks.
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onDestructiveMigration(_db);
                            }
                        }
                    }

                    // Runs only for a newly created file, after createAllTables, and passes the
                    // event on to the registered callbacks.
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase _db) {
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                        // Stored first, so the database object is set before the tracker and the
                        // callbacks below use it.
                        mDatabase = _db;
                        // conversation_messages cascades on session delete, which needs foreign
                        // keys turned on for each connection.
                        _db.execSQL("PRAGMA foreign_keys = ON");
                        // Set up on every open, before the registered callbacks run.
                        internalInitInvalidationTracker(_db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    // Nothing to do here; onValidateSchema has already checked the migrated tables
                    // by the time this runs.
                    @Override
                    public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
                    }

                    // The expected tables are built with the col and table helpers below. In col,
                    // the third argument is NOT NULL, and the fourth is the column's place in the
                    // primary key: 1 for the single key column, 0 for the others.
                    @Override
                    @NonNull
                    public RoomOpenHelper.ValidationResult onValidateSchema(
                            @NonNull SupportSQLiteDatabase _db) {
                        // The expected schema must match createAllTables column for column; the
                        // first table that differs aborts the open with both schemas in the message.
                        final TableInfo[] _expected = new TableInfo[] {
                            table("history", new TableInfo.Column[] {
                                col("id", "INTEGER", true, 1), col("org", "TEXT", true, 0), col("orgLangCode", "TEXT", true, 0),
                                col("transLangCode", "TEXT", true, 0), col("translatedText", "TEXT", true, 0), col("timestamp", "INTEGER", true, 0),
                                col("langMode", "INTEGER", true, 0), col("messageType", "INTEGER", true, 0), col("feedback", "INTEGER", true, 0)},
                                null, new TableInfo.Index("index_history_org_orgLangCode_transLangCode_translatedText_langMode_messageType", true,
                                    Arrays.asList("org", "orgLangCode", "transLangCode", "translatedText", "langMode", "messageType"),
                                    Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC"))),
                            table("bookmark", new TableInfo.Column[] {
                                col("id", "INTEGER", true, 1), col("langMode", "INTEGER", true, 0), col("org", "TEXT", true, 0),
                                col("orgLangCode", "TEXT", true, 0), col("transLangCode", "TEXT", true, 0), col("translatedText", "TEXT", true, 0),
                                col("timestamp", "INTEGER", true, 0), col("phraseId", "TEXT", false, 0), col("situationId", "TEXT", false, 0),
                                col("categoryId", "INTEGER", false, 0)},
                                null, new TableInfo.Index("index_bookmark_langMode_org_orgLangCode_transLangCode_translatedText", true,
                                    Arrays.asList("langMode", "org", "orgLangCode", "transLangCode", "translatedText"),
                                    Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC"))),
                            table("conversation_sessions", new TableInfo.Column[] {
                                col("id", "INTEGER", true, 1), col("session_uuid", "TEXT", true, 0), col("startTime", "INTEGER", true, 0),
                                col("endTime", "INTEGER", false, 0), col("languagePair", "TEXT", true, 0), col("firstMessage", "TEXT", true, 0),
                                col("firstTranslatedMessage", "TEXT", true, 0), col("isBookmarked", "INTEGER", true, 0),
                                col("totalTurns", "INTEGER", true, 0), col("totalDuration", "INTEGER", true, 0)}, null),
                            table("conversation_messages", new TableInfo.Column[] {
                                col("id", "INTEGER", true, 1), col("sessionId", "INTEGER", true, 0), col("originalText", "TEXT", true, 0),
                                col("translatedText", "TEXT", true, 0), col("isMine", "INTEGER", true, 0), col("timestamp", "INTEGER", true, 0),
                                col("feedback", "INTEGER", true, 0), col("translationToolSource", "TEXT", false, 0), col("isHidden", "INTEGER", true, 0)},
                                new TableInfo.ForeignKey("conversation_sessions", "CASCADE", "NO ACTION", Arrays.asList("sessionId"), Arrays.asList("id")),
                                new TableInfo.Index("index_conversation_messages_sessionId", false, Arrays.asList("sessionId"), Arrays.asList("ASC"))),
                            table("conversation_insights", new TableInfo.Column[] {
                                col("conversationId", "TEXT", true, 1), col("title", "TEXT", true, 0), col("summary", "TEXT", true, 0),
                                col("hashtags", "TEXT", true, 0), col("isFallback", "INTEGER", true, 0), col("generatedAt", "INTEGER", true, 0),
                                col("feedback", "INTEGER", false, 0)}, null),
                            table("recent_phrases", new TableInfo.Column[] {
                                col("id", "TEXT", true, 1), col("text", "TEXT", true, 0), col("sourceLangCode", "TEXT", true, 0),
                                col("createdAt", "INTEGER", true, 0)}, null,
                                new TableInfo.Index("index_recent_phrases_createdAt", false, Arrays.asList("createdAt"), Arrays.asList("ASC")),
                                new TableInfo.Index("index_recent_phrases_text", false, Arrays.asList("text"), Arrays.asList("ASC"))),
                            table("saved_phrases", new TableInfo.Column[] {
                                col("id", "TEXT", true, 1), col("text", "TEXT", true, 0), col("sourceLangCode", "TEXT", true, 0),
                                col("sortOrder", "INTEGER", true, 0), col("createdAt", "INTEGER", true, 0)}, null,
                                new TableInfo.Index("index_saved_phrases_sortOrder", false, Arrays.asList("sortOrder"), Arrays.asList("ASC")))
                        };
                        // Each table is read from the open file by name. A missing table reads
                        // back with no columns and so compares unequal.
                        for (TableInfo _info : _expected) {
                            final TableInfo _existing = TableInfo.read(_db, _info.name);
                            // Equality covers the columns, including type, nullability and key
                            // position, as well as foreign keys and indexes.
                            if (!_info.equals(_existing)) {
                                return new RoomOpenHelper.ValidationResult(false, _info.name + "(com.alvolor.talkingtranslator.database).\n"
                                        + " Expected:\n" + _info + "\n"
                                        + " Found:\n" + _existing);
                            }
                        }
                        // Reached only when all seven tables match.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                },
                        "6c1f0e3f4b2d5a7e9c8b1a2d3e4f5a69", "b3f1a2c4d5e6f708192a3b4c5d6e7f80");
        // The file name comes from the Room configuration. A null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory in the configuration builds the actual helper, so the SQLite implementation
        // is chosen by the Room builder.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // No default value is declared for any column.
    private static TableInfo.Column col(String name, String type, boolean notNull, int primaryKeyPosition) {
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }

    // Builds a TableInfo keyed by column name. It accepts at most one foreign key, and null gives
    // an empty set. Indexes are varargs, so passing none gives an empty index set, as for
    // conversation_sessions and conversation_insights.
    private static TableInfo table(String name, TableInfo.Column[] columns, TableInfo.ForeignKey foreignKey, TableInfo.Index... indices) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
        for (TableInfo.Column _column : columns) {
            _columns.put(_column.name, _column);
        }
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(1);
        if (foreignKey != null) {
            _foreignKeys.add(foreignKey);
        }
        return new TableInfo(name, _columns, _foreignKeys, new HashSet<TableInfo.Index>(Arrays.asList(indices)));
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables, so observers can register only for the seven listed table
        // names.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history", "bookmark", "conversation_sessions", "conversation_messages", "conversation_insights", "recent_phrases", "saved_phrases");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the method writes to every table and vacuums the file.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Foreign keys are deferred so the sessions can go before their messages.
        final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // defer_foreign_keys applies only to the current transaction and resets when it
                // ends, so it is set after beginTransaction.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            _db.execSQL("DELETE FROM `history`");
            _db.execSQL("DELETE FROM `bookmark`");
            _db.execSQL("DELETE FROM `conversation_sessions`");
            _db.execSQL("DELETE FROM `conversation_messages`");
            _db.execSQL("DELETE FROM `conversation_insights`");
            _db.execSQL("DELETE FROM `recent_phrases`");
            _db.execSQL("DELETE FROM `saved_phrases`");
            // Without this call, endTransaction rolls back every DELETE above.
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a DELETE threw, so the transaction is closed and, on old API levels,
            // foreign keys are switched back on.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full WAL checkpoint writes the journal back into the main file before VACUUM. The
            // cursor is closed at once, since only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while the caller still has one
            // open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Empty, so no version step is migrated automatically.
        return Arrays.asList();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No AutoMigrationSpec classes are required from the builder.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // InsightEntity's converter is a plain @TypeConverters class, not a provided one, so no DAO
        // needs a converter supplied from the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO maps to an empty list, so Room has no builder-supplied converter to check for
        // any of them.
        _typeConvertersMap.put(HistoryDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BookmarkDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ConversationDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(InsightDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(RecentPhraseDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SavedPhraseDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    // Double-checked locking. Once the field is set, the volatile read returns it without taking
    // the lock. The synchronized block makes sure only one HistoryDao_Impl is created when threads
    // race on the first call. The five DAO getters below follow the same pattern with their own
    // fields.
    @Override
    public HistoryDao historyDao() {
        if (_historyDao != null) {
            return _historyDao;
        }
        // Locks on the database object itself, so all six getters share one lock during first
        // creation.
        synchronized (this) {
            if (_historyDao == null) {
                _historyDao = new HistoryDao_Impl(this);
            }
            return _historyDao;
        }
    }

    @Override
    public BookmarkDao bookmarkDao() {
        if (_bookmarkDao != null) {
            return _bookmarkDao;
        }
        synchronized (this) {
            if (_bookmarkDao == null) {
                _bookmarkDao = new BookmarkDao_Impl(this);
            }
            return _bookmarkDao;
        }
    }

    @Override
    public ConversationDao conversationDao() {
        if (_conversationDao != null) {
            return _conversationDao;
        }
        synchronized (this) {
            if (_conversationDao == null) {
                _conversationDao = new ConversationDao_Impl(this);
            }
            return _conversationDao;
        }
    }

    @Override
    public InsightDao insightDao() {
        if (_insightDao != null) {
            return _insightDao;
        }
        synchronized (this) {
            if (_insightDao == null) {
                _insightDao = new InsightDao_Impl(this);
            }
            return _insightDao;
        }
    }

    @Override
    public RecentPhraseDao recentPhraseDao() {
        if (_recentPhraseDao != null) {
            return _recentPhraseDao;
        }
        synchronized (this) {
            if (_recentPhraseDao == null) {
                _recentPhraseDao = new RecentPhraseDao_Impl(this);
            }
            return _recentPhraseDao;
        }
    }

    @Override
    public SavedPhraseDao savedPhraseDao() {
        if (_savedPhraseDao != null) {
            return _savedPhraseDao;
        }
        synchronized (this) {
            if (_savedPhraseDao == null) {
                _savedPhraseDao = new SavedPhraseDao_Impl(this);
            }
            return _savedPhraseDao;
        }
    }
}
