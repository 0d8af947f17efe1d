/*
 * Opens, checks and clears the translation-cache database for Room, and hands out its single
 * TransDAO. On first creation createOpenHelper builds the table and its unique index. On every
 * open it checks both against the expected shape, stores the database and starts invalidation
 * tracking for tb_trans_data. getDao builds TransDAO_Impl on first request and returns that same
 * instance from then on.
 */
package com.lantatix.finetranslationsdk.database.translate;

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
 * Room database holding tb_trans_data (FineTransData) at schema version 1: the translation cache, one row per word
 * and direction (unique over word, word_langcode, trans_langcode), read and written through TransDAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransDB_Impl extends TransDB {
    // volatile so a thread on getDao's unlocked fast path sees a fully built DAO.
    private volatile TransDAO _transDAO;


    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Schema version 1, compared with the version stored in the file when it is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // AUTOINCREMENT keeps ids of deleted rows from being reused. translit,
                // src_translit and dic_html have no default, so an entity with any of them null is
                // rejected even under OR REPLACE.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_trans_data` (`m_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `m_type` INTEGER, `word` TEXT, `word_langcode` TEXT NOT NULL, `trans` TEXT, `trans_langcode` TEXT, `translit` TEXT NOT NULL, `src_translit` TEXT NOT NULL, `dic_html` TEXT NOT NULL)");
                // This unique index lets TransDAO's INSERT OR REPLACE replace by word and
                // direction. SQLite treats NULLs as distinct here, so rows with a null word or
                // trans_langcode can repeat.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_trans_data_word_word_langcode_trans_langcode` ON `tb_trans_data` (`word`, `word_langcode`, `trans_langcode`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same identity hash as the first string passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2c8e41b7a96f03c1e4d8a2b9f7c650')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Dropping the table also drops its index; createAllTables rebuilds both.
                _db.execSQL("DROP TABLE IF EXISTS `tb_trans_data`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Tells registered callbacks that cached translations were discarded.
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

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
                // Recorded before callbacks run so they and the tracker see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                // Clears full-text sync triggers before a migration; this schema has no full-text
                // table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                // Nine columns. m_id holds key position 1, and the not-null flags mirror the
                // CREATE TABLE, so editing one without the other fails validation.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(9);
                _columns.put("m_id", new TableInfo.Column("m_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("m_type", new TableInfo.Column("m_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("word_langcode", new TableInfo.Column("word_langcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("trans", new TableInfo.Column("trans", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("trans_langcode", new TableInfo.Column("trans_langcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("translit", new TableInfo.Column("translit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("src_translit", new TableInfo.Column("src_translit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("dic_html", new TableInfo.Column("dic_html", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(1);
                // Name, uniqueness, column order and ASC ordering must all match the created
                // index.
                _indices.add(new TableInfo.Index("index_tb_trans_data_word_word_langcode_trans_langcode", true, Arrays.asList("word", "word_langcode", "trans_langcode"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _info = new TableInfo("tb_trans_data", _columns, _foreignKeys, _indices);
                final TableInfo _existing = TableInfo.read(_db, "tb_trans_data");
                // A differing table or index stops the open and prints the expected and found
                // shapes.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_trans_data(com.lantatix.finetranslationsdk.database.data.FineTransData).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d2c8e41b7a96f03c1e4d8a2b9f7c650", "e17b4a9c2d5f8063a1c4e7b2d9f6a385");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The helper opens the file lazily, when the database is first used.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only tb_trans_data is observed; there are no views or shadow tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_trans_data");
    }

    @Override
    public void clearAllTables() {
        // Delete, checkpoint and VACUUM block, so they are refused on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Runs in a transaction, so a failure keeps the whole cache.
            _db.execSQL("DELETE FROM `tb_trans_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint folds the write-ahead log into the file. VACUUM then shrinks it, but
            // only outside any transaction, so a caller's outer transaction skips the shrink.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automigrations are declared.
        return Arrays.asList();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers TransDAO with the empty converter list that TransDAO_Impl reports.
        _typeConvertersMap.put(TransDAO.class, TransDAO_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public TransDAO getDao() {
        // Fast path without locking once the DAO exists.
        if (_transDAO != null) {
            return _transDAO;
        }
        // Locks on the database; the second null check keeps two threads that both saw null from
        // building two DAOs.
        synchronized (this) {
            if (_transDAO == null) {
                _transDAO = new TransDAO_Impl(this);
            }
            return _transDAO;
        }
    }
}
