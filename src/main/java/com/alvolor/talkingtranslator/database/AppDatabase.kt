/*
 * Defines the app's Room database over seven entity tables, hands out one shared instance, and
 * carries the schema migrations from version 1 up to 9. getDatabase builds that instance once and
 * registers every migration, so Room can chain them when it opens an older file on disk. Most
 * migrations only add a column, a table or an index. The 3→4 step moves history rows with langMode
 * 0, and their bookmarks, into conversation sessions holding one message each; the 6→7 step seeds
 * recent phrases from existing messages. Room runs migrations by version number, not declaration
 * order, so 6→7 relies on the tables and column added by 3→4 and 4→5.
 */
package com.alvolor.talkingtranslator.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.alvolor.talkingtranslator.database.bookmark.BookmarkDao
import com.alvolor.talkingtranslator.database.bookmark.BookmarkEntity
import com.alvolor.talkingtranslator.database.conversation.ConversationDao
import com.alvolor.talkingtranslator.database.conversation.ConversationMessageEntity
import com.alvolor.talkingtranslator.database.conversation.ConversationSessionEntity
import com.alvolor.talkingtranslator.database.history.HistoryDao
import com.alvolor.talkingtranslator.database.history.HistoryEntity
import com.alvolor.talkingtranslator.database.insight.InsightDao
import com.alvolor.talkingtranslator.database.insight.InsightEntity
import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseDao
import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseEntity
import com.alvolor.talkingtranslator.database.savedphrase.SavedPhraseDao
import com.alvolor.talkingtranslator.database.savedphrase.SavedPhraseEntity
import java.util.UUID

/**
 * The version must equal the end of the last registered migration. A schema change needs a version
 * bump plus a new Migration added in getDatabase, because no destructive fallback is configured
 * and Room refuses to open an existing file it has no path for.
 */
@Database(
    entities = [HistoryEntity::class, BookmarkEntity::class, ConversationSessionEntity::class, ConversationMessageEntity::class, InsightEntity::class, RecentPhraseEntity::class, SavedPhraseEntity::class],
    version = 9
)
/**
 * Room generates the concrete subclass and the DAO implementations behind these abstract
 * accessors.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun historyDao(): HistoryDao
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun conversationDao(): ConversationDao
    abstract fun insightDao(): InsightDao
    abstract fun recentPhraseDao(): RecentPhraseDao
    abstract fun savedPhraseDao(): SavedPhraseDao

    companion object {
        /**
         * Volatile lets the unlocked first read in getDatabase see an instance published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // Migration from version 1 to 2: Add messageType column to history table
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // The NOT NULL DEFAULT 0 gives every existing row messageType 0, which 3→4 later reads
            // as the user's own message.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the new column to 'history' table
                database.execSQL("ALTER TABLE history ADD COLUMN messageType INTEGER NOT NULL DEFAULT 0")

                // Drop the old index if it exists and create the new one
                database.execSQL("DROP INDEX IF EXISTS index_history_org_orgLangCode_transLangCode_translatedText_langMode")
                // Every existing row now has messageType 0, so rows that differed across the old
                // five columns still differ under this six-column unique index.
                database.execSQL("CREATE UNIQUE INDEX index_history_org_orgLangCode_transLangCode_translatedText_langMode_messageType ON history(org, orgLangCode, transLangCode, translatedText, langMode, messageType)")
            }
        }

        // Migration from version 2 to 3: Add feedback column to history table
        val MIGRATION_2_3 = object : Migration(2, 3) {
            // Existing rows get feedback 0 through the column default.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the new feedback column to 'history' table
                database.execSQL("ALTER TABLE history ADD COLUMN feedback INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Migration from version 4 to 5: Add isHidden column to conversation_messages table
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing messages get isHidden 0, so the 6→7 backfill, which keeps only isHidden
                // = 0, can still pick them.
                database.execSQL("ALTER TABLE conversation_messages ADD COLUMN isHidden INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Migration from v5 to v6: Add conversation_insights table
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // After migrating, Room checks this table against the entity definition, so column
                // names, types and nullability here must match what InsightEntity declares.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS conversation_insights (
                        conversationId TEXT NOT NULL PRIMARY KEY,
                        title TEXT NOT NULL,
                        summary TEXT NOT NULL,
                        hashtags TEXT NOT NULL,
                        isFallback INTEGER NOT NULL,
                        generatedAt INTEGER NOT NULL
                    )
                """)
            }
        }

        // Migration from v6 to v7: Add recent_phrases table and backfill from conversation_messages
        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Ids are TEXT, and the backfill below fills them with random UUID strings, not
                // auto-increment numbers.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS recent_phrases (
                        id TEXT NOT NULL PRIMARY KEY,
                        text TEXT NOT NULL,
                        sourceLangCode TEXT NOT NULL,
                        createdAt INTEGER NOT NULL
                    )
                """)
                // Index names follow Room's index_<table>_<column> pattern so the post-migration
                // schema check recognises them.
                database.execSQL("CREATE INDEX index_recent_phrases_createdAt ON recent_phrases(createdAt)")
                database.execSQL("CREATE INDEX index_recent_phrases_text ON recent_phrases(text)")

                // Backfill: Seed up to 30 distinct recent phrases from conversation_messages table
                val cursor = database.query("""
                    SELECT cm.originalText, cm.isMine, cm.timestamp, cs.languagePair
                    FROM conversation_messages cm
                    INNER JOIN conversation_sessions cs ON cm.sessionId = cs.id
                    WHERE cm.originalText != ''
                      AND cm.isHidden = 0
                      AND instr(cs.languagePair, '-') > 0
                    ORDER BY cm.timestamp DESC
                """)
                // Rows arrive newest first, so the first time a text appears is its latest use,
                // and later copies are skipped by the set.
                val seenTexts = hashSetOf<String>()
                // The loop stops at 30 distinct texts or when the rows run out. A text is counted
                // as soon as it is added to the set, even if the language check below then skips
                // it.
                while (cursor.moveToNext() && seenTexts.size < 30) {
                    val text = cursor.getString(0)
                    if (!seenTexts.add(text)) continue
                    val isMine = cursor.getInt(1) == 1
                    val timestamp = cursor.getLong(2)
                    val languagePair = cursor.getString(3)
                    // The SQL filter guarantees at least one '-'. With limit 2, "en-ko" splits
                    // into ["en","ko"] and "zh-Hant-en" into ["zh","Hant-en"]. A pair such as
                    // "-ko" leaves an empty part and is skipped.
                    val langParts = languagePair.split("-", limit = 2)
                    if (langParts.size == 2 && langParts[0].isNotEmpty() && langParts[1].isNotEmpty()) {
                        // The first code is the speaker's own language. For "en-ko", a message
                        // with isMine set gets "en" and any other message gets "ko".
                        val langCode = if (isMine) langParts[0] else langParts[1]
                        database.execSQL(
                            "INSERT INTO recent_phrases (id, text, sourceLangCode, createdAt) VALUES (?, ?, ?, ?)",
                            arrayOf<Any>(UUID.randomUUID().toString(), text, langCode, timestamp)
                        )
                    }
                }
                // The cursor is closed only after the loop, so it stays open while the inserts
                // above run.
                cursor.close()
            }
        }

        // Migration from version 7 to 8: Add feedback column to conversation_insights table
        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is nullable with no default, so every existing insight gets NULL
                // feedback.
                database.execSQL("ALTER TABLE conversation_insights ADD COLUMN feedback INTEGER")
            }
        }

        /** The phrases the user saves in the phrase sheet (saved_phrases). */
        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The backtick-quoted form matches the SQL Room itself emits for
                // SavedPhraseEntity, and IF NOT EXISTS lets the statement run again without error.
                database.execSQL("CREATE TABLE IF NOT EXISTS `saved_phrases` (`id` TEXT NOT NULL, `text` TEXT NOT NULL, `sourceLangCode` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_saved_phrases_sortOrder` ON `saved_phrases` (`sortOrder`)")
            }
        }

        // Migration from version 3 to 4: Add conversation tables and migrate history data
        val MIGRATION_3_4 = object : Migration(3, 4) {
            // Each history row with langMode 0 becomes a one-message conversation session, and
            // then those history and bookmark rows are deleted. The deletes run last, because both
            // queries must read the old rows first.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create conversation_sessions table
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS conversation_sessions (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        session_uuid TEXT NOT NULL,
                        startTime INTEGER NOT NULL,
                        endTime INTEGER,
                        languagePair TEXT NOT NULL,
                        firstMessage TEXT NOT NULL,
                        firstTranslatedMessage TEXT NOT NULL,
                        isBookmarked INTEGER NOT NULL DEFAULT 0,
                        totalTurns INTEGER NOT NULL DEFAULT 0,
                        totalDuration INTEGER NOT NULL DEFAULT 0
                    )
                """)

                // Create conversation_messages table
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS conversation_messages (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        sessionId INTEGER NOT NULL,
                        originalText TEXT NOT NULL,
                        translatedText TEXT NOT NULL,
                        isMine INTEGER NOT NULL,
                        timestamp INTEGER NOT NULL,
                        feedback INTEGER NOT NULL DEFAULT 0,
                        translationToolSource TEXT,
                        FOREIGN KEY(sessionId) REFERENCES conversation_sessions(id) ON DELETE CASCADE
                    )
                """)

                // Create index for conversation_messages
                database.execSQL("""
                    CREATE INDEX index_conversation_messages_sessionId
                    ON conversation_messages(sessionId)
                """)

                // Migrate existing history data (only entries with langMode 0)
                // Step 1: Get bookmarked history IDs
                val bookmarkedHistoryIds = mutableSetOf<Int>()
                // Bookmark rows carry no history id, so they are matched on the same five text and
                // language columns. Several matching bookmarks only add the same id to the set
                // again.
                val bookmarkCursor = database.query("""
                    SELECT h.id FROM history h
                    INNER JOIN bookmark b
                    ON h.org = b.org
                    AND h.orgLangCode = b.orgLangCode
                    AND h.transLangCode = b.transLangCode
                    AND h.translatedText = b.translatedText
                    AND h.langMode = b.langMode
                    WHERE h.langMode = 0
                """)
                // The ids are collected into a set first, so the session insert below can mark
                // isBookmarked without a query per row.
                while (bookmarkCursor.moveToNext()) {
                    bookmarkedHistoryIds.add(bookmarkCursor.getInt(0))
                }
                bookmarkCursor.close()

                // Step 2: Get all history entries with langMode 0
                val historyCursor = database.query("""
                    SELECT id, org, orgLangCode, transLangCode, translatedText, timestamp, messageType
                    FROM history
                    WHERE langMode = 0
                    ORDER BY timestamp ASC
                """)

                // Rows are read oldest first, so the auto-increment session ids rise with the
                // original timestamps.
                while (historyCursor.moveToNext()) {
                    val historyId = historyCursor.getInt(0)
                    val org = historyCursor.getString(1)
                    val orgLangCode = historyCursor.getString(2)
                    val transLangCode = historyCursor.getString(3)
                    val translatedText = historyCursor.getString(4)
                    val timestamp = historyCursor.getLong(5)
                    val messageType = historyCursor.getInt(6)

                    // Generate session UUID
                    val sessionUuid = UUID.randomUUID().toString()
                    // Builds the "orig-trans" form, such as "en-ko", that 6→7 later splits on the
                    // first '-'.
                    val languagePair = "$orgLangCode-$transLangCode"

                    // Truncate messages to preview length (100 characters max)
                    val maxPreviewLength = 100
                    // The preview is capped at 100 characters including the ellipsis. A
                    // 150-character text becomes its first 97 characters plus "...", and a text of
                    // exactly 100 stays whole.
                    val firstMessage = if (org.length > maxPreviewLength) {
                        org.substring(0, maxPreviewLength - 3) + "..."
                    } else {
                        org
                    }
                    // The translated preview is cut the same way. The full texts still go into the
                    // message row below.
                    val firstTranslatedMessage = if (translatedText.length > maxPreviewLength) {
                        translatedText.substring(0, maxPreviewLength - 3) + "..."
                    } else {
                        translatedText
                    }

                    // Insert conversation session with truncated messages
                    val isBookmarked = if (bookmarkedHistoryIds.contains(historyId)) 1 else 0
                    // One history row is one turn, so startTime and endTime are the same
                    // timestamp, totalTurns is 1 and totalDuration is 0.
                    database.execSQL("""
                        INSERT INTO conversation_sessions
                        (session_uuid, startTime, endTime, languagePair, firstMessage, firstTranslatedMessage, isBookmarked, totalTurns, totalDuration)
                        VALUES (?, ?, ?, ?, ?, ?, ?, 1, 0)
                    """, arrayOf(
                        sessionUuid,
                        timestamp,
                        timestamp,
                        languagePair,
                        firstMessage,
                        firstTranslatedMessage,
                        isBookmarked
                    ))

                    // Get the inserted session ID
                    val sessionIdCursor = database.query("SELECT last_insert_rowid()")
                    // last_insert_rowid() gives the id of the session just inserted on this
                    // connection. It must be read before the message insert, or it would return
                    // the message's id.
                    sessionIdCursor.moveToFirst()
                    val sessionId = sessionIdCursor.getLong(0)
                    sessionIdCursor.close()

                    // Only messageType 0 is treated as the user's own message
                    val isMine = if (messageType == 0) 1 else 0

                    // Insert message with both texts preserved
                    database.execSQL("""
                        INSERT INTO conversation_messages
                        (sessionId, originalText, translatedText, isMine, timestamp, feedback, translationToolSource)
                        VALUES (?, ?, ?, ?, ?, 0, null)
                    """, arrayOf(
                        sessionId,
                        org,              // originalText
                        translatedText,   // translatedText
                        isMine,           // isMine
                        timestamp
                    ))
                }
                // The history cursor stays open during the inserts and is closed only after every
                // row has been moved.
                historyCursor.close()

                // Step 3: Clean up migrated history entries
                database.execSQL("DELETE FROM history WHERE langMode = 0")

                // Step 4: Clean up matching bookmark entries
                database.execSQL("DELETE FROM bookmark WHERE langMode = 0")
            }
        }

        /**
         * Double-checked locking: the unlocked read returns quickly once built, and the second
         * check inside synchronized stops two threads racing in from both building a database.
         */
        @JvmStatic
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // The application context lets the singleton outlive the caller's context.
                // allowMainThreadQueries lets DAO calls run on the UI thread without Room
                // throwing.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "app_database")
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .build()
                // The instance is stored while still holding the lock, so any thread that enters
                // the lock afterwards finds it and reuses it.
                INSTANCE = instance
                instance
            }
        }
    }
}
