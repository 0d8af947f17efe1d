/*
 * Sends one push data message through the app's messaging service and checks that the keyboard's
 * notice store then returns that notice for the default popup style. After that, it checks that a
 * new token passed to the same service can be read back from the push manager.
 */
package com.lantatix.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;
import com.alvolor.talkingtranslator.support.channeltalk.TranslateFirebaseMessagingService;
import com.lantatix.notice.FineNoticeManagerKotlin;
import com.lantatix.notice.data.AppNotice;
import com.obdevan.keyboard.notice.AppNoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Push: a message through the app's FCM service reaches the keyboard's notices; a new token is kept for the config request. */
@RunWith(RobolectricTestRunner.class)
public class FineFCMManagerTest {

    @Test
    public void pushedNoticeIsStoredByTheKeyboardThroughTheAppsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppNoticeManager notices = AppNoticeManager.getInstance(app);
        // The notice's time is the current minute, in the same yyyyMMddHHmm form the payload's
        // notificationTime carries.
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        TranslateFirebaseMessagingService service = Robolectric.setupService(TranslateFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("param", "{\"appNotifications\":[{"
                + "\"notificationId\":31,\"notificationTemplateId\":\"NOTIBAR_DEFAULT\",\"notificationTime\":\"" + time
                + "\",\"enabled\":true,\"values\":{\"title\":\"New phrases\",\"text\":\"Open them\"}}]}").build());

        // A one-element array lets the lambda hand out the notice it found, since a captured local
        // must be effectively final.
        AppNotice[] shown = {null};
        // Polling repeats the lookup until it is non-null, so storing need not finish inside
        // onMessageReceived.
        Screens.waitFor(() -> (shown[0] = notices.getAppNotice(FineNoticeManagerKotlin.POPUP_STYLE_DEFAULT)) != null);
        AppNotice notice = shown[0];
        assertEquals(31, notice.notificationId);
        assertEquals("New phrases", notice.values.title);

        service.onNewToken("token-1");
        assertEquals("token-1", FineFCMManager.getInstance(app).getToken());
    }
}
