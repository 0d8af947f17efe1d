/*
 * Checks the Room store that DatabaseModule hands out. One test writes history and bookmarks,
 * drops the shared instance with restart, and reopens the same file. The other writes a version 3
 * file with raw SQL and opens it, so that the migrations run. restart clears the static INSTANCE
 * field by reflection, and tearDown calls it, so each test opens the database from its file again.
 */
package com.alvolor.talkingtranslator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvolor.talkingtranslator.data.module.DatabaseModule;
import com.alvolor.talkingtranslator.database.bookmark.BookmarkEntity;
import com.alvolor.talkingtranslator.database.history.HistoryEntity;
import com.alvolor.talkingtranslator.database.history.HistoryWithBookmark;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The app's Room store (AppDatabase, as DatabaseModule hands it out): history and bookmarks kept across a restart, and old files migrated. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A restart: the process-wide instance is gone, the next caller opens the file again. */
    private static void restart() throws Exception {
        // INSTANCE is read and cleared through reflection to stand in for process death.
        Field f = AppDatabase.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        AppDatabase db = (AppDatabase) f.get(null);
        // The open instance is closed before it is dropped, so the reopened database reads what
        // was written to the file.
        if (db != null) db.close();
        f.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        restart();
    }

    @Test
    public void historyAndBookmarkSurviveRestart() throws Exception {
        AppDatabase db = DatabaseModule.INSTANCE.provideDatabase(app);
        // Fields follow the history columns: id 0, text, source and target codes, translation,
        // timestamp, langMode 1, messageType 0, feedback 0.
        db.historyDao().insert(new HistoryEntity(0, "Good morning", "en", "ko", "좋은 아침", 1000L, 1, 0, 0));
        db.historyDao().insert(new HistoryEntity(0, "Good morning", "en", "ko", "좋은 아침", 2000L, 1, 0, 0)); // same key: ignored
        db.historyDao().insert(new HistoryEntity(0, "Thank you", "en", "ko", "감사합니다", 3000L, 1, 0, 0));
        // This bookmark has langMode 1 and the same texts and codes as the first history row,
        // which is what links the two.
        db.bookmarkDao().insert(new BookmarkEntity(0, 1, "Good morning", "en", "ko", "좋은 아침", 4000L, null, null, null));

        restart();
        AppDatabase reopened = DatabaseModule.INSTANCE.provideDatabase(app);
        // The argument selects the langMode, so both mode-1 rows come back and mode 0 has none.
        List<HistoryWithBookmark> history = reopened.historyDao().getAllHistory(1);
        assertEquals(2, history.size());
        assertEquals("Thank you", history.get(0).getOrg()); // newest first
        assertEquals(false, history.get(0).isBookmark());
        assertEquals("좋은 아침", history.get(1).getTranslatedText());
        assertEquals(true, history.get(1).isBookmark());
        // 1000 rather than 2000: the duplicate insert was dropped, not used to update the row.
        assertEquals(1000L, history.get(1).getTimestamp());
        assertEquals(0, reopened.historyDao().getAllHistory(0).size());
        assertEquals(1, reopened.bookmarkDao().getBookmarkCount());

        reopened.bookmarkDao().deleteBookmarkByData(1, "Good morning", "en", "ko", "좋은 아침");
        // Removing the bookmark clears the flag on its history row, so the flag follows the
        // bookmark table.
        assertEquals(false, reopened.historyDao().getAllHistory(1).get(1).isBookmark());
    }

    /** A version 3 file (before conversations): its plain translations become one-turn conversations, bookmarks kept, and the recent phrases are seeded. */
    @Test
    public void versionThreeFileMigratesToCurrentSchema() throws Exception {
        // The file is created at the path of the "app_database" database that the provider opens.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("app_database").getPath(), null);
        // The tables and unique indexes follow the version 3 schema; these are the shapes the
        // migrations read.
        old.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, org TEXT NOT NULL, orgLangCode TEXT NOT NULL, transLangCode TEXT NOT NULL, translatedText TEXT NOT NULL, timestamp INTEGER NOT NULL, langMode INTEGER NOT NULL, messageType INTEGER NOT NULL DEFAULT 0, feedback INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("CREATE UNIQUE INDEX index_history_org_orgLangCode_transLangCode_translatedText_langMode_messageType ON history(org, orgLangCode, transLangCode, translatedText, langMode, messageType)");
        old.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, langMode INTEGER NOT NULL, org TEXT NOT NULL, orgLangCode TEXT NOT NULL, transLangCode TEXT NOT NULL, translatedText TEXT NOT NULL, timestamp INTEGER NOT NULL, phraseId TEXT, situationId TEXT, categoryId INTEGER)");
        old.execSQL("CREATE UNIQUE INDEX index_bookmark_langMode_org_orgLangCode_transLangCode_translatedText ON bookmark(langMode, org, orgLangCode, transLangCode, translatedText)");
        // Two mode-0 rows (messageType 0 and 1) and one mode-1 row; only the mode-0 rows are
        // expected to become conversations.
        old.execSQL("INSERT INTO history (org, orgLangCode, transLangCode, translatedText, timestamp, langMode, messageType) VALUES ('Where is the station?', 'en', 'ja', '駅はどこですか', 10, 0, 0), ('Hello', 'en', 'ja', 'こんにちは', 20, 0, 1), ('Typed', 'en', 'ja', '入力', 30, 1, 0)");
        // The bookmark matches the "Hello" row, which is the second mode-0 row.
        old.execSQL("INSERT INTO bookmark (langMode, org, orgLangCode, transLangCode, translatedText, timestamp) VALUES (0, 'Hello', 'en', 'ja', 'こんにちは', 25)");
        // Version 3 makes Room run every migration from 3 on when the provider opens the file.
        old.setVersion(3);
        old.close();

        AppDatabase db = DatabaseModule.INSTANCE.provideDatabase(app);
        assertEquals(1, db.historyDao().getAllHistory(1).size()); // other modes stay history
        assertEquals(0, db.historyDao().getAllHistory(0).size());
        // The mode-0 bookmark is not kept as a bookmark row; it shows up as the session's
        // isBookmarked flag below.
        assertEquals(0, db.bookmarkDao().getBookmarkCount());
        Cursor c = db.query("SELECT languagePair, firstMessage, isBookmarked, totalTurns FROM conversation_sessions ORDER BY startTime", null);
        // Each mode-0 row becomes its own session, ordered by start time, so 10 comes before 20.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // The pair is built from the source and target codes, joined by a hyphen.
        assertEquals("en-ja", c.getString(0));
        assertEquals("Where is the station?", c.getString(1));
        assertEquals(0, c.getInt(2));
        c.moveToNext();
        assertEquals(1, c.getInt(2));
        c.close();
        // The second row was the other side's message, so its phrase is seeded in the target language.
        c = db.query("SELECT text, sourceLangCode FROM recent_phrases ORDER BY createdAt DESC", null);
        assertTrue(c.moveToFirst());
        assertEquals("Hello", c.getString(0));
        assertEquals("ja", c.getString(1));
        c.close();
        // Session 2, from the "Hello" row, holds one message: a one-turn conversation.
        assertEquals(1, db.conversationDao().getMessagesBySessionIdOnce(2).size());
    }
}
