/*
 * Room's concrete implementation of GoogleCloudTTSDB. createOpenHelper builds the SQLite helper,
 * whose delegate creates, drops, opens and validates the single GoogleCloudTTSData table.
 * createInvalidationTracker registers that table for change observation. googleCloudTTSDao lazily
 * supplies the DAO. clearAllTables empties the cache and compacts the file. The schema text, the
 * validation map and the hash strings must stay consistent with each other, or opening the
 * database fails validation.
 */
package com.alvolor.talkingtranslator.tts.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class GoogleCloudTTSDB_Impl extends GoogleCloudTTSDB {
  private volatile GoogleCloudTTSDao _googleCloudTTSDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The unique index makes speaking_rate, pitch, voice_name and sentence together identify
        // at most one cached row. A second insert with the same four values conflicts, and the DAO
        // decides what happens then.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GoogleCloudTTSData` (`speaking_rate` REAL NOT NULL, `pitch` REAL NOT NULL, `voice_name` TEXT, `sentence` TEXT, `audio_content` TEXT, `no` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GoogleCloudTTSData_speaking_rate_pitch_voice_name_sentence` ON `GoogleCloudTTSData` (`speaking_rate`, `pitch`, `voice_name`, `sentence`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stored value must equal the first hash string passed to RoomOpenHelper below. Room
        // compares them on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f528fa693a9c4fc70d0836028152ebe6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped. Registered callbacks then get onDestructiveMigration, so
        // they can react to the lost cache.
        _db.execSQL("DROP TABLE IF EXISTS `GoogleCloudTTSData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so
        // callbacks can already query and observe.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs. This table defines none,
        // so there is nothing for the call to find.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives a name, an SQL type, a not-null flag and a primary-key position. Only
        // no has position 1; it is the autoincrement key. voice_name, sentence and audio_content
        // may be null.
        final HashMap<String, TableInfo.Column> _columnsGoogleCloudTTSData = new HashMap<String, TableInfo.Column>(6);
        _columnsGoogleCloudTTSData.put("speaking_rate", new TableInfo.Column("speaking_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoogleCloudTTSData.put("pitch", new TableInfo.Column("pitch", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoogleCloudTTSData.put("voice_name", new TableInfo.Column("voice_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoogleCloudTTSData.put("sentence", new TableInfo.Column("sentence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoogleCloudTTSData.put("audio_content", new TableInfo.Column("audio_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoogleCloudTTSData.put("no", new TableInfo.Column("no", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoogleCloudTTSData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoogleCloudTTSData = new HashSet<TableInfo.Index>(1);
        _indicesGoogleCloudTTSData.add(new TableInfo.Index("index_GoogleCloudTTSData_speaking_rate_pitch_voice_name_sentence", true, Arrays.asList("speaking_rate", "pitch", "voice_name", "sentence"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoGoogleCloudTTSData = new TableInfo("GoogleCloudTTSData", _columnsGoogleCloudTTSData, _foreignKeysGoogleCloudTTSData, _indicesGoogleCloudTTSData);
        final TableInfo _existingGoogleCloudTTSData = TableInfo.read(_db, "GoogleCloudTTSData");
        // Any difference in columns, nullability, keys or the unique index makes the schema
        // invalid. The returned message lists expected and found layouts for diagnosis.
        if (! _infoGoogleCloudTTSData.equals(_existingGoogleCloudTTSData)) {
          return new RoomOpenHelper.ValidationResult(false, "GoogleCloudTTSData(com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSData).\n"
                  + " Expected:\n" + _infoGoogleCloudTTSData + "\n"
                  + " Found:\n" + _existingGoogleCloudTTSData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f528fa693a9c4fc70d0836028152ebe6", "a25f88119a81d593270313a1126ca3ab");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only GoogleCloudTTSData is tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GoogleCloudTTSData");
  }

  @Override
  public void clearAllTables() {
    // Deletion and VACUUM may take long, so calling this on the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GoogleCloudTTSData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint runs after the transaction ends, so the deletions reach the main
      // file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this is skipped when the caller's own
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GoogleCloudTTSDao.class, GoogleCloudTTSDataDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public GoogleCloudTTSDao googleCloudTTSDao() {
    // Double-checked lazy creation. The volatile field lets the fast path skip the lock, and the
    // synchronized re-check ensures only one DAO instance is made.
    if (_googleCloudTTSDao != null) {
      return _googleCloudTTSDao;
    } else {
      synchronized(this) {
        if(_googleCloudTTSDao == null) {
          _googleCloudTTSDao = new GoogleCloudTTSDataDaoImpl(this);
        }
        return _googleCloudTTSDao;
      }
    }
  }
}
