/*
 * Pushes one bottom-popup notice through the keyboard's notice manager and waits until the manager
 * lists it as ongoing. It then starts the popup activity with that notice serialized to JSON as
 * its extra. Next it sends a close-system-dialogs broadcast whose reason is the home key, and
 * checks that the popup finishes and that notice 42 moves to the completed list.
 */
package com.lantatix.common;

import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.lantatix.notice.FineNoticePopupActivity;
import com.lantatix.notice.data.AppNotice;
import com.obdevan.keyboard.activity.AppNoticeActivity;
import com.obdevan.keyboard.notice.AppNoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The home key closes a shown notice popup, which counts as one exposure of the notice. */
@RunWith(RobolectricTestRunner.class)
public class FineCommonHomeWatcherTest {

    /**
     * Scans the completed list one entry at a time for the id. It returns false for an empty list,
     * and a duplicate id still just counts as found.
     */
    private static boolean completed(AppNoticeManager notices, int id) {
        for (AppNotice n : notices.getCompletedNotices()) if (n.notificationId == id) return true;
        return false;
    }

    @Test
    public void homeKeyClosesThePopupAndCountsItsExposure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppNoticeManager notices = AppNoticeManager.getInstance(app);
        // The notice time is the current minute in the yyyyMMddHHmm pattern, so the notice is due
        // at once rather than scheduled for later.
        notices.handleFCMMessage("{\"appNotifications\":[{\"notificationId\":42,\"notificationTemplateId\":\"POPUP_BOTTOM\","
                + "\"notificationTime\":\"" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + "\",\"enabled\":true,"
                + "\"values\":{\"title\":\"Notices\"}}]}");
        // The first ongoing entry is read only after the list is non-empty, since get(0) on an
        // empty list would throw.
        Screens.waitFor(() -> !notices.getOnGoingNotices().isEmpty());
        Intent popup = new Intent(app, AppNoticeActivity.class).putExtra(FineNoticePopupActivity.PARAM_APP_NOTICE,
                new Gson().toJson(notices.getOnGoingNotices().get(0)));
        AppNoticeActivity shown = Robolectric.buildActivity(AppNoticeActivity.class, popup).setup().get();

        // The broadcast goes out on the application, and idling the main looper delivers it to the
        // registered receivers before the finishing check runs.
        app.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isFinishing());
        // One exposure reaches the notice's maximum (1): it is done.
        Screens.waitFor(() -> completed(notices, 42));
        assertTrue(completed(notices, 42));
    }
}
