/*
 * Builds and manages the SQLite database that holds the GoogleCloudTTSVoiceData table for Room.
 * createOpenHelper gives the open helper a delegate that creates the table on first open and
 * checks on later opens that the on-disk table has the expected columns. The delegate also
 * forwards create, open and destructive-migration events to registered callbacks. The invalidation
 * tracker watches that one table, and clearAllTables empties it. googleCloudTTSVoiceDao lazily
 * creates one DAO that runs all its queries through the helper built here.
 */
package com.alvolor.talkingtranslator.tts.db;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class GoogleCloudTTSVoiceDB_Impl extends GoogleCloudTTSVoiceDB {

    // Cached DAO; volatile, so a thread that reads it as non-null also sees a fully built object
    // during the double-checked creation below.
    public volatile GoogleCloudTTSVoiceDao voiceDao;

    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The delegate's version and the two hashes passed after it are what Room checks against
        // the opened file before using it.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
                    @Override
                    public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                        // id is the NOT NULL primary key and voice_type is NOT NULL, while lang,
                        // gender and voice_name may be null. These flags must match
                        // onValidateSchema below or every open fails validation.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `GoogleCloudTTSVoiceData` (`id` INTEGER NOT NULL, `lang` TEXT, `voice_type` INTEGER NOT NULL, `gender` TEXT, `voice_name` TEXT, PRIMARY KEY(`id`))");
                        // The master table stores the identity hash that Room compares with the
                        // one given to RoomOpenHelper.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3a21dd28efa236ead6241c98d5d3a4fc')");
                    }

                    @Override
                    public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                        // Runs during a destructive migration, then tells each callback; Room
                        // recreates the table afterwards through createAllTables.
                        _db.execSQL("DROP TABLE IF EXISTS `GoogleCloudTTSVoiceData`");
                        // mCallbacks is null when no callbacks were registered.
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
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
                        // The open database is stored and change tracking is set up before user
                        // callbacks run, so a callback that queries sees a ready database.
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
                        // Drops any full-text-search sync triggers before migration steps run.
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    @Override
                    public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
                    }

                    @Override
                    @NonNull
                    public RoomOpenHelper.ValidationResult onValidateSchema(
                            @NonNull SupportSQLiteDatabase _db) {
                        // Expected shape of the table; the fourth Column argument is the
                        // primary-key position, 1 for id and 0 for columns outside the key.
                        final HashMap<String, TableInfo.Column> _columnsGoogleCloudTTSVoiceData = new HashMap<String, TableInfo.Column>(5);
                        _columnsGoogleCloudTTSVoiceData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsGoogleCloudTTSVoiceData.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsGoogleCloudTTSVoiceData.put("voice_type", new TableInfo.Column("voice_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsGoogleCloudTTSVoiceData.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsGoogleCloudTTSVoiceData.put("voice_name", new TableInfo.Column("voice_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysGoogleCloudTTSVoiceData = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesGoogleCloudTTSVoiceData = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoGoogleCloudTTSVoiceData = new TableInfo("GoogleCloudTTSVoiceData", _columnsGoogleCloudTTSVoiceData, _foreignKeysGoogleCloudTTSVoiceData, _indicesGoogleCloudTTSVoiceData);
                        // Reads the table's actual schema from the file. Any difference in a
                        // column's type, nullability or key position makes the two unequal. For
                        // example, a file whose gender column was created NOT NULL fails
                        // validation, and the message lists both shapes.
                        final TableInfo _existingGoogleCloudTTSVoiceData = TableInfo.read(_db, "GoogleCloudTTSVoiceData");
                        if (!_infoGoogleCloudTTSVoiceData.equals(_existingGoogleCloudTTSVoiceData)) {
                            return new RoomOpenHelper.ValidationResult(false, "GoogleCloudTTSVoiceData(com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceData).\n"
                                    + " Expected:\n" + _infoGoogleCloudTTSVoiceData + "\n"
                                    + " Found:\n" + _existingGoogleCloudTTSVoiceData);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                },
                        "3a21dd28efa236ead6241c98d5d3a4fc", "7dadc8603f494a4ee7f08490f7706f23");
        // The file name and the open-helper factory come from the configuration, so the caller
        // chooses the SQLite backend and the database file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker watches only the named table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GoogleCloudTTSVoiceData");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread because the delete and VACUUM can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction. The checkpoint and VACUUM come after it ends
            // because SQLite cannot VACUUM inside a transaction.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `GoogleCloudTTSVoiceData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint moves pending pages into the main file before compaction; the
            // result is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If an outer transaction is still open, VACUUM is skipped rather than failing.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations are declared, so none are needed and the list is empty.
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
        // The DAO needs no type converters, so its entry is an empty list.
        _typeConvertersMap.put(GoogleCloudTTSVoiceDao.class, GoogleCloudTTSVoiceDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public GoogleCloudTTSVoiceDao googleCloudTTSVoiceDao() {
        // Once the DAO exists it is returned without locking. The second null check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (voiceDao != null) {
            return voiceDao;
        } else {
            synchronized(this) {
                if(voiceDao == null) {
                    voiceDao = new GoogleCloudTTSVoiceDaoImpl(this);
                }
                return voiceDao;
            }
        }
    }
}
