/*
 * Opens, checks and clears the correction database for Room. createOpenHelper supplies a delegate
 * whose callbacks create the one table, drop it for a destructive migration, pass create and open
 * events to registered callbacks, and compare the table on disk with the expected columns. The
 * open callback stores the database in mDatabase and starts the invalidation tracker, so work
 * through the base class depends on the helper having opened it first. No automigrations or type
 * converters are declared, so those overrides return empty collections.
 */
package com.lantatix.finetranslationsdk.database.correction;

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
 * Room database holding tb_correction (CorrectionData) at schema version 2: one row per phrase, one column per
 * language. It has no DAO; CorrectionDB reads it by raw query.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CorrectionDB_Impl extends CorrectionDB {

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The version given to the delegate is compared with the one stored in the file each time
        // it is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // idx is the only NOT NULL column and the whole primary key; every language column
                // may be null, so a phrase can lack some languages.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_correction` (`idx` INTEGER NOT NULL, `ko` TEXT, `en` TEXT, `ja` TEXT, `vi` TEXT, `zh_CN` TEXT, `zh_TW` TEXT, `ms` TEXT, PRIMARY KEY(`idx`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The same identity hash is passed to RoomOpenHelper below; on open Room compares
                // the stored row with it to tell whether the schema changed.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af35c09ef71cb86cfb00b040b8a4661f')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Only the data table is dropped; createAllTables recreates it and overwrites the
                // master row.
                _db.execSQL("DROP TABLE IF EXISTS `tb_correction`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Tells registered callbacks that stored rows were discarded.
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
                // Set before the callbacks run so they, and the invalidation tracker, see the open
                // database.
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
                // Clears full-text sync triggers before a migration; the schema declares no
                // full-text table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                // Each Column gives name, type, not-null flag and primary-key position (1 for idx,
                // 0 for the rest); these must match the CREATE TABLE above exactly.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(8);
                _columns.put("idx", new TableInfo.Column("idx", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("ko", new TableInfo.Column("ko", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("en", new TableInfo.Column("en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("ja", new TableInfo.Column("ja", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("vi", new TableInfo.Column("vi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("zh_CN", new TableInfo.Column("zh_CN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("zh_TW", new TableInfo.Column("zh_TW", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("ms", new TableInfo.Column("ms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
                final TableInfo _info = new TableInfo("tb_correction", _columns, _foreignKeys, _indices);
                final TableInfo _existing = TableInfo.read(_db, "tb_correction");
                // Any difference in a column, foreign key or index fails the open; the message
                // prints both shapes so the mismatch can be read directly.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_correction(com.lantatix.finetranslationsdk.database.data.CorrectionData).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "af35c09ef71cb86cfb00b040b8a4661f", "0b6f3c1d9e2a4f5b8c7d6e5f4a3b2c1d");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the helper, so the database is created or opened only when
        // it is first used.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so invalidation watches only tb_correction.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_correction");
    }

    @Override
    public void clearAllTables() {
        // Blocking work (delete, checkpoint, VACUUM), so it is refused on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so a failure part-way keeps every row.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tb_correction`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the write-ahead log into the main file first. VACUUM cannot run
            // inside a transaction, so when the caller holds an outer one, the rows go but the
            // file is not shrunk.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automigrations; version changes rely on the builder's migration setup.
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
        // Empty: the database declares no type converters.
        return _typeConvertersMap;
    }
}
