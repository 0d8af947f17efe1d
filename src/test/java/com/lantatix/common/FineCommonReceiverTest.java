/*
 * Waits until the app's start has activated the notice board, then sets the default locale to
 * Japanese and broadcasts a locale change. It then polls until the board reports itself inactive.
 * Every check builds a new FineNoticeBoardManager, so the result does not depend on the state of
 * any one instance.
 */
package com.lantatix.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;
import android.content.Intent;

import com.lantatix.notice.FineNoticeBoardManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The app's start turns the notice board on from the notice server; a change of language refreshes it for the new language. */
@RunWith(RobolectricTestRunner.class)
public class FineCommonReceiverTest {
    /**
     * Captured once when the class loads, so the After hook can put back the locale the process
     * started with. Without that, later tests in the same process would run in Japanese.
     */
    private static final Locale START = Locale.getDefault();

    @After
    public void locale() {
        Locale.setDefault(START);
    }

    @Test
    public void startActivatesTheBoardAndALanguageWithoutNoticesTurnsItOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.waitFor(() -> new FineNoticeBoardManager(app).isActivated());
        assertTrue(new FineNoticeBoardManager(app).isActivated());

        Locale.setDefault(Locale.JAPANESE);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        Screens.waitFor(() -> !new FineNoticeBoardManager(app).isActivated());
        assertFalse(new FineNoticeBoardManager(app).isActivated());
    }
}
