/*
 * Builds the SQLite open helper for the glide word database and gives Room the schema checks,
 * change tracking and DAO it needs. createOpenHelper wires a RoomOpenHelper whose delegate
 * creates, drops, opens and validates word_table at version 2. The configuration's helper factory
 * then builds the helper for the named file with that callback. glideInputDAO lazily makes a
 * single DAO bound to this database, and clearAllTables empties the table off the main thread.
 */
package com.obdevan.keyboard.keyboard.glideinput;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of one language's glide word list (word_table) at schema version 2, opened from
 * the downloaded file.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GlideInputDB_Impl extends GlideInputDB {

    // Volatile, so the unlocked read in glideInputDAO sees a fully built DAO that was published
    // inside the lock.
    public volatile GlideInputDAO _glideInputDAO;

    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The 2 passed to Delegate is the schema version the file is expected to have.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
                    // Called only when the file has no schema yet.
                    @Override
                    public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                        // Every WordEntry field is non-null; id is generated.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `word_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `word_initial` TEXT NOT NULL, `frequency` INTEGER NOT NULL)");
                        // Room's own table, holding the schema identity with a single row.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // This string must equal the first hash passed to RoomOpenHelper below,
                        // because each open compares the stored value with those hashes and
                        // refuses a file that matches neither.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b0b7c4e2f1d9a8c3e6f7a1b2c3d4e5f')");
                    }

                    @Override
                    public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                        // Runs on destructive migration. All stored words are lost, and
                        // registered callbacks are told afterwards.
                        _db.execSQL("DROP TABLE IF EXISTS `word_table`");
                        // Null-checked because no callbacks may have been registered.
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onDestructiveMigration(_db);
                            }
                        }
                    }

                    // Runs after createAllTables on a fresh file and only forwards to the
                    // registered callbacks.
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
                        // The open handle is stored first so that the tracker and the callbacks
                        // below can use it.
                        mDatabase = _db;
                        // Change tracking for word_table is set up on this connection before the
                        // onOpen callbacks run.
                        internalInitInvalidationTracker(_db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                        // Removes any FTS sync triggers before migrating; this schema defines
                        // none.
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    @Override
                    public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
                    }

                    // Compares the table the file really holds with the one expected, so a file
                    // built elsewhere must match exactly.
                    @Override
                    @NonNull
                    public RoomOpenHelper.ValidationResult onValidateSchema(
                            @NonNull SupportSQLiteDatabase _db) {
                        // Arguments are name, type, not-null (true for all four), primary key
                        // position (1 for id, 0 otherwise) and no default.
                        final HashMap<String, TableInfo.Column> _columnsWordTable = new HashMap<String, TableInfo.Column>(4);
                        _columnsWordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWordTable.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWordTable.put("word_initial", new TableInfo.Column("word_initial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWordTable.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        // Both sets are empty because the expected table has no foreign keys and
                        // no indices.
                        final HashSet<TableInfo.ForeignKey> _foreignKeysWordTable = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesWordTable = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoWordTable = new TableInfo("word_table", _columnsWordTable, _foreignKeysWordTable, _indicesWordTable);
                        final TableInfo _existingWordTable = TableInfo.read(_db, "word_table");
                        // Any difference in column name, type, nullability or key position fails
                        // validation, and the message shows expected against found, for example a
                        // word column that allows NULL.
                        if (!_infoWordTable.equals(_existingWordTable)) {
                            return new RoomOpenHelper.ValidationResult(false, "word_table(com.obdevan.keyboard.keyboard.data.WordEntry).\n"
                                    + " Expected:\n" + _infoWordTable + "\n"
                                    + " Found:\n" + _existingWordTable);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                },
                        "5b0b7c4e2f1d9a8c3e6f7a1b2c3d4e5f", "9c8d7e6f5a4b3c2d1e0f9a8b7c6d5e4f");
        // The file name comes from the configuration; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory registered on the builder makes the helper; the file is opened on the first
        // call to getWritableDatabase or getReadableDatabase.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps stay empty and only
        // word_table is tracked for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "word_table");
    }

    // Deletes every word but keeps the table and its schema.
    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the delete, checkpoint and VACUUM can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete commits only if setTransactionSuccessful is reached before
            // endTransaction; otherwise it is rolled back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `word_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally even if the delete failed, flushing the write-ahead log into the
            // main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this step is skipped when a caller's
            // outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // No automatic migrations, so a version change needs migrations registered on the builder.
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
            ) {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters but is still listed, with an empty list.
        _typeConvertersMap.put(GlideInputDAO.class, GlideInputDAO_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public GlideInputDAO glideInputDAO() {
        // Fast path with no lock once the DAO exists.
        if (_glideInputDAO != null) {
            return _glideInputDAO;
        } else {
            synchronized(this) {
                // Checked again under the lock so that two threads racing here don't create two
                // DAOs.
                if(_glideInputDAO == null) {
                    _glideInputDAO = new GlideInputDAO_Impl(this);
                }
                return _glideInputDAO;
            }
        }
    }
}
