/*
 * Each test builds its own Manager, whose constructor clears the stored notices. It pushes one
 * notice as push-message JSON and waits for it to be stored, then checks the ongoing and completed
 * lists and what getAppNotice offers for each popup style. minutesAgo gives the notice time in the
 * yyyyMMddHHmm pattern, counted back from now. message wraps one notice in a fixed title and text.
 */
package com.lantatix.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lantatix.notice.data.AppNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** App notices as a push message brings them: stored, offered as a popup, expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FineNoticeManagerKotlinTest {

    /** The app's manager in its simplest form: no click actions, every user on target. */
    static class Manager extends FineNoticeManagerKotlin {
        Manager(Context context) {
            super(context);
            clearReceivedData(); // the store is process-wide (Sqlite3.dbFilePath): each test starts empty
        }

        @Override
        public boolean handleClickAction(String actionUrl) {
            // Returning false reports every click action as not handled.
            return false;
        }

        @Override
        public boolean isUnUseUser(long period) {
            // True for any period, so no notice is held back for its user.
            return true;
        }
    }

    private static String minutesAgo(long minutes) {
        // Minutes become milliseconds at 60,000 each. minutesAgo(25 * 60) is 1,500 minutes, or
        // 90,000,000 ms, before now: 25 hours, which is more than a day.
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    private static String message(int id, String template, String time, boolean enabled) {
        // Only id, template, time and enabled vary. The JSON is joined by plain concatenation, so
        // template and time must contain no quotes.
        return "{\"appNotifications\":[{\"notificationId\":" + id + ",\"notificationTemplateId\":\"" + template
                + "\",\"notificationTime\":\"" + time + "\",\"enabled\":" + enabled
                + ",\"values\":{\"title\":\"New themes\",\"text\":\"Try them\"}}]}";
    }

    @Test
    public void pushedPopupNoticeIsStoredAndOffered() throws Exception {
        Manager manager = new Manager(RuntimeEnvironment.getApplication());
        manager.handleFCMMessage(message(15, "POPUP_DEFAULT", minutesAgo(5), true));
        Screens.waitFor(() -> manager.getOnGoingNotices().size() == 1);

        // Five minutes old and enabled, the POPUP_DEFAULT notice is offered for the inner popup
        // style with its pushed id and title.
        AppNotice popup = manager.getAppNotice(FineNoticeManagerKotlin.POPUP_STYLE_INNER);
        assertNotNull(popup);
        assertEquals(15, popup.notificationId);
        assertEquals("New themes", popup.values.title);
        assertTrue(manager.hasNoticePopup());
        // A popup template is not a notification-bar notice.
        assertNull(manager.getAppNotice(FineNoticeManagerKotlin.POPUP_STYLE_DEFAULT));
    }

    @Test
    public void noticeOverADayOldIsCompletedAndNotOffered() throws Exception {
        Manager manager = new Manager(RuntimeEnvironment.getApplication());
        // Dated 25 hours back, the notice is first stored as ongoing and later moved to completed,
        // which the second wait covers.
        manager.handleFCMMessage(message(16, "NOTIBAR_DEFAULT", minutesAgo(25 * 60), true));
        Screens.waitFor(() -> manager.getOnGoingNotices().size() == 1);

        assertNull(manager.getAppNotice(FineNoticeManagerKotlin.POPUP_STYLE_DEFAULT));
        Screens.waitFor(() -> manager.isExist(manager.getCompletedNotices(), 16));
        assertTrue(manager.isExist(manager.getCompletedNotices(), 16));
        assertFalse(manager.isExist(manager.getOnGoingNotices(), 16));
    }

    @Test
    public void disabledNoticeWithNewIdIsNotStored() throws Exception {
        Manager manager = new Manager(RuntimeEnvironment.getApplication());
        manager.handleFCMMessage(message(17, "POPUP_DEFAULT", minutesAgo(5), false));
        // There is no change to wait for, because a disabled notice with an id not seen before
        // should never appear, so the test only settles pending work.
        Screens.settle();

        assertFalse(manager.isExist(manager.getOnGoingNotices(), 17));
    }
}
