/*
 * Both tests push JSON through the keyboard's AppNoticeManager and then start PrivacyActivity as
 * the next screen. The first reads the popup activity that screen starts and builds it from the
 * recorded intent. It checks the close-option label, clicks the image, and expects the notice list
 * screen to start and the notice to complete. The second resets the manager's static instance
 * before and after it runs and sets up the keyboard's global config again. It then checks the
 * update dialog's title and the store intent its button starts.
 */
package com.lantatix.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lantatix.common.R;
import com.lantatix.notice.data.AppNotice;
import com.obdevan.keyboard.activity.AppNoticeActivity;
import com.obdevan.keyboard.activity.PrivacyActivity;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.notice.AppNoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A pushed bottom popup notice shows over the next screen that opens; its image runs the notice's action and completes it.
 * A pushed app update brings the update popup on the next screen; its button opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class FineNoticePopupTest {

    /**
     * Scans any notice list for the id and returns false for an empty one.
     */
    private static boolean has(Iterable<AppNotice> notices, int id) {
        for (AppNotice n : notices) if (n.notificationId == id) return true;
        return false;
    }

    @Test
    public void pushedPopupShowsOnTheNextScreenAndItsImageRunsTheAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppNoticeManager notices = AppNoticeManager.getInstance(app);
        // exposureCloseOption 1 gives the popup the close-for-today label the test checks below,
        // and the action makes the image open the notice list.
        notices.handleFCMMessage("{\"appNotifications\":[{\"notificationId\":41,\"notificationTemplateId\":\"POPUP_BOTTOM\","
                + "\"notificationTime\":\"" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + "\",\"enabled\":true,"
                + "\"exposureCloseOption\":1,\"values\":{\"title\":\"Notices\",\"action\":\"ACTION_MOVE_NOTICE\"}}]}");
        // Polls for id 41 itself rather than a non-empty list, because the manager is shared and
        // may hold other notices.
        Screens.waitFor(() -> has(notices.getOnGoingNotices(), 41));

        Robolectric.buildActivity(PrivacyActivity.class).setup();
        // The popup may start only after the next screen's setup, so the test peeks until an
        // intent is queued and only then takes it.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(AppNoticeActivity.class.getName(), popup.getComponent().getClassName());

        AppNoticeActivity shown = Robolectric.buildActivity(AppNoticeActivity.class, popup).setup().get();
        assertEquals(app.getString(R.string.finecommon_popup_close_option_today), ((TextView) shown.findViewById(R.id.bt_option)).getText().toString());
        // The image click runs the notice's action, which finishes the popup and starts the notice
        // list.
        shown.findViewById(R.id.iv_notice).performClick();
        assertTrue(shown.isFinishing());
        assertEquals(FineNoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Screens.waitFor(() -> has(notices.getCompletedNotices(), 41));
    }

    @Test
    public void pushedUpdateShowsTheUpdatePopupOnTheNextScreenAndItsButtonOpensTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppNoticeManager.instance = null; // keeps the first test's app
        try {
            PrefUtil.reOpen(app).initGlobalConfig(); // as the keyboard's install sets it up
            AppNoticeManager notices = AppNoticeManager.getInstance(app);
            notices.handleFCMMessage("{\"appUpdate\":{\"isEnabled\":true,\"latestAppVersion\":\"2.0\",\"popupTitle\":\"Version 2\"}}");
            // The update popup is pending right after the message is handled, with no wait.
            assertTrue(notices.hasAppUpdatePopup());

            Robolectric.buildActivity(PrivacyActivity.class).setup();
            // The next screen shows the update as a dialog rather than starting an activity, so it
            // is read as the latest dialog.
            AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Version 2", ((TextView) popup.findViewById(R.id.text_title)).getText().toString());
            popup.findViewById(R.id.btn_update).performClick();
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
            // The flag is checked with a bit mask because other flags may be set alongside it.
            assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // Cleared again so later tests build a new manager rather than reuse this one with its
            // pending update.
            AppNoticeManager.instance = null;
        }
    }
}
