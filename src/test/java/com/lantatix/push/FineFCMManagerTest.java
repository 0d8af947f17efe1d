package com.lantatix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.lantatix.push.data.FCMTopics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Push: topics and paid state as the app and keyboard set them, and a message reaching the registered handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FineFCMManagerTest {

    /** The app's FCM service in its simplest form: hands messages to the keyboard's registered handler. */
    public static class Service extends FineAppPushFirebaseService {
        @Override
        public FineAppPushReceiver getReceiver() {
            return null;
        }
    }

    @Test
    public void topicsAndPaidStateAreReportedInTheFcmData() {
        Application app = RuntimeEnvironment.getApplication();
        FineFCMManager fcm = FineFCMManager.getInstance(app);
        fcm.subscribeTopic(FCMTopics.getLanguageTopic());
        fcm.setPaidUser(false);

        JsonObject data = fcm.getFCMData();
        String topics = data.getAsJsonArray("topics").toString();
        assertTrue(topics.contains(FCMTopics.getLanguageTopic()));
        assertTrue(topics.contains(FCMTopics.TOPIC_FREE_USER));
        assertFalse(topics.contains(FCMTopics.TOPIC_PAID_USER));
        assertFalse(data.get("paidUser").getAsBoolean());

        fcm.setPaidUser(true);
        topics = fcm.getFCMData().getAsJsonArray("topics").toString();
        assertTrue(topics.contains(FCMTopics.TOPIC_PAID_USER));
        assertFalse(topics.contains(FCMTopics.TOPIC_FREE_USER));
    }

    @Test
    public void pushedMessageReachesTheRegisteredHandler() {
        Application app = RuntimeEnvironment.getApplication();
        List<JsonObject> received = new ArrayList<>();
        FineFCMManager.getInstance(app).registerFCM(json -> {
            received.add(json);
            return kotlin.Unit.INSTANCE;
        });

        Service service = Robolectric.setupService(Service.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender")
                .addData("param", "{\"appNotifications\":[{\"notificationId\":3}]}").build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(3, received.get(0).getAsJsonArray("appNotifications").get(0).getAsJsonObject()
                .get("notificationId").getAsInt());
        assertTrue(FineFCMManager.getInstance(app).getToken() != null);
    }
}
