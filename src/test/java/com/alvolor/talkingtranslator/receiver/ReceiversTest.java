/*
 * Sends real broadcasts to the app's receivers and to TranslateService under Robolectric with a
 * paused main looper, then checks the effects. Those effects are FCM topics, posted notifications,
 * alarms, started activities and cached translations. setUp clears NoticeActionHandler and
 * AppNotifier's shared fields so that they are rebuilt for this test's application. posted reads a
 * notification by id from the shadow manager. Notification taps are followed by building
 * MenuRemoteClickActivity from the saved content intent, and actionOf decodes the action the tap
 * carries. Work done off the looper is awaited with Screens.waitFor.
 */
package com.alvolor.talkingtranslator.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.alvolor.talkingtranslator.TranslateService;
import com.alvolor.talkingtranslator.activity.ConversationActivity;
import com.alvolor.talkingtranslator.activity.InappPurchaseActivity;
import com.alvolor.talkingtranslator.activity.MenuRemoteClickActivity;
import com.alvolor.talkingtranslator.activity.SubscriptionActivity;
import com.alvolor.talkingtranslator.util.AppNotifier;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.lantatix.finetranslationsdk.database.translate.TransDB;
import com.lantatix.push.FineFCMManager;
import com.lantatix.push.data.FCMTopics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** The app's receivers, fed the broadcasts the system, the alarms and the keyboard send. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReceiversTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // process-wide singletons that keep the context of the test that made them
        com.alvolor.talkingtranslator.util.NoticeActionHandler.sInstance = null;
        AppNotifier.notificationManager = null;
    }

    private Notification posted(int id) {
        // Returns null when nothing is posted under the id, which the later waits and checks rely
        // on.
        return shadowOf(notifications).getNotification(id);
    }

    /** Locale change, boot and update each refresh the menu notification and the push topics; the update also offers the phrasebook, which its notice opens. */
    @Test
    public void packageBroadcastsRefreshNotificationAndTopics() throws Exception {
        FineFCMManager fcm = FineFCMManager.getInstance(app);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Topic updates finish after the broadcast returns, so the country topic is awaited before
        // the others are checked.
        Screens.waitFor(() -> fcm.getTopics().contains(FCMTopics.getCountryTopic()));
        assertTrue(fcm.getTopics().contains(FCMTopics.getLanguageTopic()));
        assertNotNull(posted(AppNotifier.NOTI_ID));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.waitFor(() -> fcm.getTopics().contains(FCMTopics.getOSTopic()));

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // On update, the free-user topic is subscribed and the phrasebook notice posted. The
        // paid-user topic must be absent.
        Screens.waitFor(() -> fcm.getTopics().contains(FCMTopics.TOPIC_FREE_USER) && posted(AppNotifier.NOTI_APP_NOTICE) != null);
        assertTrue(!fcm.getTopics().contains(FCMTopics.TOPIC_PAID_USER));
        assertEquals("TRANS_ACTION_MOVE_CONVERSATION", actionOf(posted(AppNotifier.NOTI_APP_NOTICE)));
        // tapped, it opens the translator screen, which goes on to the phrasebook (keyguard locked as in StartApp)
        shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Intent click = shadowOf(posted(AppNotifier.NOTI_APP_NOTICE).contentIntent).getSavedIntent();
        // The notice tap opens MenuRemoteClickActivity, which starts the translator screen. That
        // screen is built from the started intent's class name.
        Intent translator = shadowOf(Robolectric.buildActivity(MenuRemoteClickActivity.class, click).setup().get()).getNextStartedActivity();
        android.app.Activity t = Robolectric.buildActivity(Class.forName(translator.getComponent().getClassName()).asSubclass(android.app.Activity.class), translator).setup().get();
        // The translator screen goes on to the conversation screen, which is the phrasebook target
        // of the notice's action.
        assertEquals(ConversationActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }

    private static String actionOf(Notification n) {
        // Every notice tap is expected to target MenuRemoteClickActivity. Its "option" extra holds
        // JSON that Gson reads as an AppNoticeValue.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MenuRemoteClickActivity.class.getName(), click.getComponent().getClassName());
        return new com.google.gson.Gson().fromJson(click.getStringExtra("option"), com.alvolor.talkingtranslator.data.AppNoticeValue.class).action;
    }

    /** An update schedules the discount notice for the discount's second period; its alarm posts the notice, which opens the subscription screen. */
    @Test
    public void updateSchedulesPromotionNoticeThatOpensSubscription() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The one-element array lets the waiting lambda hand the found alarm back out.
        ShadowAlarmManager.ScheduledAlarm[] promotion = {null};
        Screens.waitFor(() -> {
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                // Only alarms whose saved intent targets SubscriptionNotiReceiver count. Alarms
                // without an operation or component are skipped.
                Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
                if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(SubscriptionNotiReceiver.class.getName())) promotion[0] = a;
            }
            return promotion[0] != null;
        });
        long start = com.alvolor.talkingtranslator.util.AppPreferences.getInstance(app).getSubscriptionDiscountStartDate().getTimeInMillis();
        // Expected 10 days after the discount start, with one hour of tolerance. A start at 0 ms
        // gives 864,000,000 ms, and anything from 860,400,000 to 867,600,000 passes.
        assertEquals(start + 10 * 24 * 3600_000L, promotion[0].triggerAtTime, 3600_000L); // a calendar day, DST aside
        // Sending the operation fires the receiver as if the alarm went off.
        promotion[0].operation.send();
        String title = app.getString(com.alvolor.talkingtranslator.StringResources.translate_noti_premium_discount_title);
        Notification[] notice = {null}; // the update's own phrasebook notice takes the same id
        // The notice is re-read on each poll until its title is the discount title, because the
        // phrasebook notice may still sit under the same id.
        Screens.waitFor(() -> (notice[0] = posted(AppNotifier.NOTI_APP_NOTICE)) != null
                && title.equals(notice[0].extras.getString(NotificationCompat.EXTRA_TITLE)));
        Notification n = notice[0];

        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        MenuRemoteClickActivity remote = Robolectric.buildActivity(MenuRemoteClickActivity.class, click).setup().get();
        Intent next = shadowOf(remote).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** "Later" on a story notification removes that notification. */
    @Test
    public void laterCancelsItsNotification() {
        // Any posted notification will do; the receiver only needs its id.
        Notification n = new NotificationCompat.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        notifications.notify(77, n);
        // The broadcast is explicit to the receiver and carries the id of the notification to
        // remove.
        app.sendBroadcast(new Intent(app, OsosoStoryLaterReceiver.class).putExtra(OsosoStoryLaterReceiver.EXTRA_NOTIFICATION_ID, 77));
        ShadowLooper.idleMainLooper();
        assertNull(posted(77));
    }

    /** The keyboard's ad X button, when its purchase screen cannot be called, reaches the purchase screen through the app's receiver. */
    @Test
    public void keyboardXButtonOpensPurchase() {
        // The package is set, so the broadcast reaches only this app's receiver.
        Intent intent = new Intent("com.obdevan.keyboard.onClickXonAdView").setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InappPurchaseActivity.class.getName(), next.getComponent().getClassName());
    }

    private FineTransData cached(String word) {
        // The lookup key is English to Spanish, the direction the service is expected to translate
        // copied text in.
        FineTransData key = new FineTransData();
        key.word = word;
        key.word_langcode = "en";
        key.trans_langcode = "es";
        return TransDB.getInstance(app).findCachedData(key);
    }

    private void copy(ClipboardManager clipboard, String text) {
        // Idling after each copy lets the clipboard listener run before the next copy replaces the
        // clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", text));
        ShadowLooper.idleMainLooper();
    }

    /** While the translator service runs, text copied in the partner's language is translated into mine; other text, and copies after the service stopped, are left alone. */
    @Test
    public void serviceTranslatesCopiedPartnerText() throws Exception {
        // Spanish is set as the source and English as the target, so copied English is the text
        // that gets translated.
        AppPreferences.getInstance(app).setInterpretingOrgLang("es");
        AppPreferences.getInstance(app).setInterpretingTransLang("en");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only create is called. A created service is enough for it to hear clipboard changes
        // here.
        ServiceController<TranslateService> service = Robolectric.buildService(TranslateService.class).create();
        copy(clipboard, "안녕하세요");
        copy(clipboard, "water please");
        // The cache key is capitalized even though the copy was lower case.
        Screens.waitFor(() -> cached("Water please") != null);
        assertEquals("agua por favor", cached("Water please").trans);
        // Korean is in neither language of the pair, so nothing is cached for it.
        assertNull(cached("안녕하세요"));

        service.destroy();
        // Copied while no service runs, so this text is never translated.
        copy(clipboard, "thank you");
        Robolectric.buildService(TranslateService.class).create();
        copy(clipboard, "good morning");
        Screens.waitFor(() -> cached("Good morning") != null);
        // Only the copy made after the new service started was translated. The one made while it
        // was stopped stays uncached.
        assertNull(cached("Thank you"));
    }
}
