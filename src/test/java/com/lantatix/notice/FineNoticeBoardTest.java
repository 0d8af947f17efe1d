/*
 * Drives FineNoticeBoardManager from an inactive state. updateConfig fetches the config, and the
 * test polls a fresh manager until it is activated. showNoticeBoard then starts the list screen
 * and clears the new flag. The second test deletes the stored config both before and after it
 * runs, so it starts inactive and leaves no config for later tests.
 */
package com.lantatix.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The notice board the keyboard's settings open: its config from the notice server, then the notice list screen started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FineNoticeBoardTest {

    @Test
    public void configComesFromTheServerAndTheBoardOpensTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FineNoticeBoardManager board = new FineNoticeBoardManager(app);
        assertFalse(board.isActivated());

        board.updateConfig(true);
        // The fetch completes later, so a new manager is built on each poll until one reports the
        // board active.
        Screens.waitFor(() -> new FineNoticeBoardManager(app).isActivated());
        FineNoticeBoardManager updated = new FineNoticeBoardManager(app);
        assertTrue(updated.isActivated());
        assertTrue(updated.hasNew());

        updated.showNoticeBoard(false, false);
        // Opening the board clears hasNew at once, before the started screen has run.
        assertFalse(updated.hasNew());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FineNoticeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aBoardThatReadItsConfigTakesTheFetchedOne() throws Exception {
        FineNoticeBoardManager board = new FineNoticeBoardManager(RuntimeEnvironment.getApplication());
        board.deleteConfig("KEY_SERVER_CONFIG"); // the store is process-wide: start without a config
        try {
            assertFalse(board.isActivated());
            board.updateConfig(true);
            // The same instance is polled here, so the test checks that a manager which already
            // read no config still picks up the fetched one.
            Screens.waitFor(board::isActivated);
        } finally {
            board.deleteConfig("KEY_SERVER_CONFIG");
        }
    }
}
