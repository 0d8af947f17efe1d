package com.alvolor.talkingtranslator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvolor.talkingtranslator.model.BookmarkModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The translation history the screens list: only auto-saved phrases of the current languages, and a phrase translated again keeps its bookmark. */
@RunWith(RobolectricTestRunner.class)
public class SettingDBTest {
    @Test
    public void historyKeepsAutoSavedPhrasesOfTheLanguagesAndTheirBookmarks() {
        Context app = RuntimeEnvironment.getApplication();
        SettingDB db = SettingDB.getDatabase(app);
        db.setLIst(new BookmarkModel("Hello", "en", false));                  // typed: source language only
        db.setLIst(new BookmarkModel("Good morning//Buenos días", "en", "es", false)); // the other side's phrase
        db.setLIst(new BookmarkModel("Bonjour", "fr", false));
        AppPreferences.getInstance(app).setAutoSave(false);
        db.setLIst(new BookmarkModel("Private", "en", false));
        AppPreferences.getInstance(app).setAutoSave(true);

        assertEquals(new ArrayList<>(java.util.List.of("Hello")), new ArrayList<>(db.getList("en", "es").keySet()));
        assertEquals(2, db.getList("en", "es", true).size());
        assertEquals(1, db.getList("en", "ko").size()); // the target language does not matter for typed phrases

        db.setBookmark(new BookmarkModel("Hello", true));
        db.setLIst(new BookmarkModel("Hello", "en", false)); // translated again
        assertTrue(db.getList("en", "es").get("Hello"));
        assertTrue(db.isBookmark("Hello"));
        assertEquals("Hello", db.getListForBookmark().get(0).getOrg());
    }
}
