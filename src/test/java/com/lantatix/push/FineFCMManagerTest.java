package com.lantatix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.alvolor.talkingtranslator.receiver.PackageReceiver;
import com.alvolor.talkingtranslator.support.channeltalk.TranslateFirebaseMessagingService;
import com.lantatix.notice.FineNoticeManagerKotlin;
import com.lantatix.notice.KeyboardNotices;
import com.lantatix.notice.data.AppNotice;
import com.lantatix.push.data.FCMTopics;
import com.obdevan.keyboard.notice.AppNoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Push: the topics the app's update sets; a message through the app's FCM service reaches the keyboard's notices. */
@RunWith(RobolectricTestRunner.class)
public class FineFCMManagerTest {

    @Test
    public void appUpdateSubscribesTheTopicsOfAFreeUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FineFCMManager fcm = FineFCMManager.getInstance(app);
        fcm.setPaidUser(true);
        new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        for (int i = 0; i < 200 && !(fcm.getTopics().contains(FCMTopics.getOSTopic()) && !fcm.isPaidUser()
                && fcm.getTopics().contains(FCMTopics.TOPIC_FREE_USER)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        JsonObject data = fcm.getFCMData();
        String topics = data.getAsJsonArray("topics").toString();
        assertTrue(topics.contains(FCMTopics.getLanguageTopic()));
        assertTrue(topics.contains(FCMTopics.getCountryTopic()));
        assertTrue(topics.contains(FCMTopics.TOPIC_FREE_USER));
        assertFalse(topics.contains(FCMTopics.TOPIC_PAID_USER));
        assertFalse(data.get("paidUser").getAsBoolean());
    }

    @Test
    public void pushedNoticeIsStoredByTheKeyboardThroughTheAppsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppNoticeManager notices = KeyboardNotices.fresh(app);
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        TranslateFirebaseMessagingService service = Robolectric.setupService(TranslateFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("param", "{\"appNotifications\":[{"
                + "\"notificationId\":31,\"notificationTemplateId\":\"NOTIBAR_DEFAULT\",\"notificationTime\":\"" + time
                + "\",\"enabled\":true,\"values\":{\"title\":\"New phrases\",\"text\":\"Open them\"}}]}").build());

        AppNotice notice = null;
        for (int i = 0; i < 100 && notice == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            notice = notices.getAppNotice(FineNoticeManagerKotlin.POPUP_STYLE_DEFAULT);
        }
        assertEquals(31, notice.notificationId);
        assertEquals("New phrases", notice.values.title);

        service.onNewToken("token-1");
        assertEquals("token-1", FineFCMManager.getInstance(app).getToken());
    }
}
