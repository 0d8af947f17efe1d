/*
 * Supplies the Room database holding one table, GoogleCloudTTSData, whose rows pair speaking rate,
 * pitch, voice name and sentence with audio content. When Room opens the file it uses
 * createOpenDelegate: createAllTables builds the table, its unique index and the master table with
 * the identity hash, onOpen starts change tracking, and onValidateSchema checks the live table
 * against the layout expected here. The DAO is built lazily on the first googleCloudTTSDao call
 * and reused after that. clearAllTables and the invalidation tracker both name only this table,
 * and no auto-migrations or extra specs are registered.
 */
package com.alvolor.talkingtranslator.tts.db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
class GoogleCloudTTSDB_Impl : GoogleCloudTTSDB() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still produce one DAO
     * instance bound to this database.
     */
    private val _googleCloudTTSDao: Lazy<GoogleCloudTTSDao> = lazy {
        GoogleCloudTTSDaoImpl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Schema version 1; the two strings are the identity and legacy hashes Room checks on open
        // to decide whether the stored schema matches this code.
        val _openDelegate = object : RoomOpenDelegate(1, "f528fa693a9c4fc70d0836028152ebe6", "a2a4604b0b47673be21e78fe139b5e56") {
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `GoogleCloudTTSData` (`speaking_rate` REAL NOT NULL, `pitch` REAL NOT NULL, `voice_name` TEXT, `sentence` TEXT, `audio_content` TEXT, `no` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // A second row with the same rate, pitch, voice and sentence violates this unique
                // index, but SQLite treats NULLs as distinct, so rows with a null voice_name or
                // sentence can repeat.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GoogleCloudTTSData_speaking_rate_pitch_voice_name_sentence` ON `GoogleCloudTTSData` (`speaking_rate`, `pitch`, `voice_name`, `sentence`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single master row even if creation runs again, and the
                // hash written here must equal the identity hash passed to the delegate above.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f528fa693a9c4fc70d0836028152ebe6')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Room calls this when it falls back to dropping and recreating the schema, so it
                // must list every table that createAllTables creates.
                connection.execSQL("DROP TABLE IF EXISTS `GoogleCloudTTSData`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Must run on every open so that writes to GoogleCloudTTSData notify observers
                // through the invalidation tracker.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes any full-text-search sync triggers so they do not fire while migration
                // steps rewrite tables.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsGoogleCloudTTSData = LinkedHashMap<String, TableInfo.Column>()
                // Arguments are name, type, not-null, primary-key position, default value and
                // creation source; speaking_rate and pitch are NOT NULL while the three text
                // columns allow null.
                _columnsGoogleCloudTTSData.put("speaking_rate", TableInfo.Column("speaking_rate", "REAL", true, 0, null, 1))
                _columnsGoogleCloudTTSData.put("pitch", TableInfo.Column("pitch", "REAL", true, 0, null, 1))
                _columnsGoogleCloudTTSData.put("voice_name", TableInfo.Column("voice_name", "TEXT", false, 0, null, 1))
                _columnsGoogleCloudTTSData.put("sentence", TableInfo.Column("sentence", "TEXT", false, 0, null, 1))
                _columnsGoogleCloudTTSData.put("audio_content", TableInfo.Column("audio_content", "TEXT", false, 0, null, 1))
                // Position 1 makes no the only primary key column, matching INTEGER PRIMARY KEY
                // AUTOINCREMENT in createAllTables.
                _columnsGoogleCloudTTSData.put("no", TableInfo.Column("no", "INTEGER", true, 1, null, 1))
                val _foreignKeysGoogleCloudTTSData = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesGoogleCloudTTSData = mutableSetOf<TableInfo.Index>()
                _indicesGoogleCloudTTSData.add(TableInfo.Index("index_GoogleCloudTTSData_speaking_rate_pitch_voice_name_sentence", true, listOf("speaking_rate", "pitch", "voice_name", "sentence"), listOf("ASC", "ASC", "ASC", "ASC")))
                val _infoGoogleCloudTTSData = TableInfo("GoogleCloudTTSData", _columnsGoogleCloudTTSData, _foreignKeysGoogleCloudTTSData, _indicesGoogleCloudTTSData)
                // Reads the actual columns, foreign keys and indices from the open database, so
                // any difference in type, nullability, key or index fails the comparison below.
                val _existingGoogleCloudTTSData = TableInfo.read(connection, "GoogleCloudTTSData")
                if (!_infoGoogleCloudTTSData.equals(_existingGoogleCloudTTSData)) {
                    // A mismatch returns false with the expected and found layouts in the message,
                    // and Room then refuses to open the database.
                    return RoomOpenDelegate.ValidationResult(false, """
                        |GoogleCloudTTSData(com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSData).
                        | Expected:
                        |""".trimMargin() + _infoGoogleCloudTTSData + """
                        |
                        | Found:
                        |""".trimMargin() + _existingGoogleCloudTTSData)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun clearAllTables() {
        // false means no foreign-key handling is needed, since this table declares none; Room
        // deletes every row of the named table.
        super.performClear(false, "GoogleCloudTTSData")
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        val _viewTables = mutableMapOf<String, Set<String>>()
        // With empty shadow-table and view maps, only the real GoogleCloudTTSData table is watched
        // for changes.
        return InvalidationTracker(this, shadowTablesMap, _viewTables, "GoogleCloudTTSData")
    }

    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // Room checks that each converter class listed for the DAO was supplied to the database
        // builder.
        _typeConvertersMap.put(GoogleCloudTTSDao::class, GoogleCloudTTSDaoImpl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        // Returning an empty list means upgrades from any other schema version rely on migrations
        // or fallbacks set on the builder.
        return _autoMigrations
    }

    /**
     * The lazy value is never null, even though the declared return type allows null.
     */
    public override fun googleCloudTTSDao(): GoogleCloudTTSDao? = _googleCloudTTSDao.value
}
