/*
 * Drives the keyboard's notification bar and related push and notification paths under Robolectric
 * with a paused main looper, then checks which screen, broadcast or notification each step
 * produces. Most tests turn a bar button's PendingIntent into its saved Intent, start it, and read
 * the next started activity from the application's shadow, a queue that each read consumes.
 * Asynchronous steps are awaited by polling with Screens.waitFor, and queued main-thread work runs
 * only when the looper is idled. Several process-wide singletons are nulled before use so that
 * their next getInstance builds them against the current test's application and locale.
 */
package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.alvolor.talkingtranslator.support.channeltalk.TranslateFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lantatix.finechubsdk.activity.CHubActivityV2;
import com.lantatix.notice.data.AppNotice;
import com.obdevan.keyboard.activity.util.Preference;
import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.activity.util.WebDicManager;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.service.FineNFGService;
import com.obdevan.keyboard.keyboard.InputMethodHelper;
import com.obdevan.keyboard.keyboard.config.PrefDB;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.notice.AppNoticeManager;
import com.obdevan.keyboard.util.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The notification bar's buttons: memo opens the memo list, where a memo written is saved and listed; the dictionary
 * looks the word of the day up in the chosen web dictionary, and another dictionary picked looks it up there; the
 * other buttons open what they name. The foreground network service's notification opens the ad notification
 * options (through NotificationBroadcastReceiver); the home key closes the keyboard's screens; a pushed notice
 * opens on the keyboard's next screen; on a Korean phone a push brings the running event's notification, which opens
 * the event page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardNotificationBarTest {

    /**
     * Looks a view id up by its resource name at run time; Resources.getIdentifier gives 0 when
     * the package has no id of that name.
     */
    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** Clicks a notification button as the system does (its pending intent starts RemoteClickActivity); gives what that starts. */
    static Intent clicked(Application app, String action) {
        // The starting activity's own launches go to the application's shadow queue, so the next
        // started activity read there is the screen the button opens.
        KeyboardInstallTest.start(shadowOf(TNotificationManager.getActionIntent(app, action)).getSavedIntent());
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls until an activity of class cls has been started and returns its Intent, so screens
     * launched after background loading can be caught.
     */
    private static Intent waitForStarted(Application app, Class<?> cls) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the match back.
        Intent[] found = {null};
        Screens.waitFor(() -> { // loaded off the main thread
            // Each getNextStartedActivity call removes an intent from the queue, so intents for
            // other classes are consumed and dropped; the loop ends on a match or when the queue
            // is empty, and the next poll resumes from there.
            for (Intent started; found[0] == null && (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(started.getComponent().getClassName())) found[0] = started;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theOtherButtonsOpenWhatTheyName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent trans = clicked(app, TNotificationManager.ACTION_TRANS);
        assertEquals(TranslationActivity.class, KeyboardInstallTest.classOf(trans));
        // The -1 default makes a missing "from" extra fail the check rather than pass as 0.
        assertEquals(1, trans.getIntExtra("from", -1)); // not from the running keyboard
        KeyboardInstallTest.kbdApi(app); // the keyboard SDK for this test's app
        assertEquals(RenewalActivity.class, KeyboardInstallTest.classOf(clicked(app, TNotificationManager.ACTION_KEYBOARD))); // onboarding first
        Intent adOptions = clicked(app, TNotificationManager.ACTION_AD_NOTI_OPTION);
        assertEquals(NotiOptionActivity.class, KeyboardInstallTest.classOf(adOptions));
        // As with "from", the -1 default means the assertion fails if the notification type extra
        // was never put.
        assertEquals(NotiOptionActivity.NOTI_TYPE_AD, adOptions.getIntExtra("PARAM_NOTI_TYPE", -1));
        assertEquals(EventActivity.class, KeyboardInstallTest.classOf(clicked(app, "com.obdevan.keyboard.event.popup")));
        assertEquals(CHubActivityV2.class, KeyboardInstallTest.classOf(clicked(app, TNotificationManager.ACTION_NEWS))); // the news hub
    }

    @Test
    public void theNetworkServicesNotificationOpensTheAdNotificationOptions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The null second argument is passed as is; only the Intent this records is used next, to
        // build the service.
        FineNFGService.startService(app, null);
        // create() and startCommand(0, 1) run onCreate and then onStartCommand with flags 0 and
        // start id 1, after which the service's foreground notification can be read from its
        // shadow.
        FineNFGService service = Robolectric.buildService(FineNFGService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        shadowOf(service).getLastForegroundNotification().contentIntent.send(); // a broadcast to NotificationBroadcastReceiver
        // With the looper paused, the broadcast from send() is delivered only here, and the
        // receiver's activity start happens during this idle.
        ShadowLooper.idleMainLooper();
        // The first broadcast recorded by the application is taken to be the one the notification
        // sent.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName(), sent.getPackage()); // an implicit one would not reach a manifest receiver
        Intent options = shadowOf(app).getNextStartedActivity();
        assertEquals(NotiOptionActivity.class, KeyboardInstallTest.classOf(options));
        assertEquals(NotiOptionActivity.NOTI_TYPE_AD, options.getIntExtra("PARAM_NOTI_TYPE", -1));
    }

    @Test
    public void theHomeKeyClosesTheKeyboardsScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity options = KeyboardInstallTest.start(clicked(app, TNotificationManager.ACTION_AD_NOTI_OPTION));
        // The extra "reason" of "homekey" is what the broadcast carries when the home key is
        // pressed.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast reaches the open screen's receiver only once the paused main looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(options.isFinishing());
    }

    @Test
    public void aPushedNoticeOpensOnTheKeyboardsNextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton built in an earlier test would hold that test's application; nulling it
        // makes the next getInstance use this one.
        AppNoticeManager.instance = null; // keeps the first test's app
        // The current time in year-to-minute form, so the pushed notice's notificationTime is the
        // moment of the push.
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date());
        // The message carries its notices as a JSON string under the data key "param"; notice 77
        // is enabled and has a title.
        Robolectric.setupService(TranslateFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("sender").addData("param",
                "{\"appNotifications\":[{\"notificationId\":77,\"notificationTemplateId\":\"POPUP_BOTTOM\",\"notificationTime\":\"" + now
                        + "\",\"enabled\":true,\"values\":{\"title\":\"New themes\"}}]}").build());
        // Polls until notice 77 appears among the ongoing notices, which shows the push reached
        // the notice manager.
        Screens.waitFor(() -> AppNoticeManager.getInstance(app).isExist(AppNoticeManager.getInstance(app).getOnGoingNotices(), 77)); // the push manager's local broadcast
        // Opening the keyboard settings records the settings screen's start; starting that screen
        // is what brings the pending notice up.
        KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
        KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        Intent popup = waitForStarted(app, AppNoticeActivity.class);
        // The notice travels as JSON in the PARAM_APP_NOTICE extra; parsing it back with Gson and
        // reading notificationId ties the popup to the pushed notice 77.
        assertEquals(77, new Gson().fromJson(popup.getStringExtra("PARAM_APP_NOTICE"), AppNotice.class).notificationId);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void onAKoreanPhoneAPushBringsTheEventsNotificationWhichOpensTheEventPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // process-wide singletons made in an earlier test's app (and locale): this test's own
        java.lang.reflect.Field manager = FineADKeyboardManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        EventManager.instance = null;
        AppNoticeManager.instance = null;
        PrefDB.instance = null;
        // Reopens the preference store on this application after PrefDB's instance has been
        // cleared.
        PrefUtil.reOpen(app);
        ResourceLoader.instance = null;
        // The boolean result is ignored; the call is made for the configuration load it starts.
        KeyboardInstallTest.kbdApi(app).isRunning(); // the keyboard SDK loads its configuration, with the event
        // The push below is sent only after an event is known, since the notification it leads to
        // is the event's.
        Screens.waitFor(() -> EventManager.getInstance(app).hasEvent());
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date());
        // Notice 78 is disabled with forcedWakeup set, so no notice is added; only its wake-up
        // effect is expected.
        Robolectric.setupService(TranslateFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("sender").addData("param",
                "{\"appNotifications\":[{\"notificationId\":78,\"notificationTemplateId\":\"POPUP_BOTTOM\",\"notificationTime\":\"" + now
                        + "\",\"enabled\":false,\"forcedWakeup\":true,\"values\":{}}]}").build()); // a wake-up only, no notice
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = {null};
        Screens.waitFor(() -> {
            // Each poll advances the paused main looper's clock by 100 ms and runs what falls due,
            // letting the delayed notification post without real waiting.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // it comes 20 s after the push
            // The assignment inside the condition keeps the found notification for use after the
            // wait.
            return (shown[0] = shadowOf(notifications).getNotification(TNotificationManager.NOTI_APP_NOTICE)) != null;
        });
        Notification event = shown[0];
        assertEquals("Keyboard event", event.extras.getString(Notification.EXTRA_TITLE));
        // Starting the content intent's saved Intent stands for the user's tap; the event page is
        // the next activity that start records.
        KeyboardInstallTest.start(shadowOf(event.contentIntent).getSavedIntent()); // tapped
        Activity page = KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        assertEquals(EventActivity.class, page.getClass());
        // The event page URL is built from the server.url system property with "/event" appended.
        assertEquals(System.getProperty("server.url") + "/event", shadowOf((WebView) page.findViewById(id(page, "wv_event"))).getLastLoadedUrl());
        assertEquals("Join", ((TextView) page.findViewById(id(page, "tv_btn"))).getText().toString());
    }

    @Test
    public void theMaxPriorityOptionPutsTheMenuBarOnAMaxImportanceChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The result is ignored; the call starts the keyboard SDK and, with it, WorkManager setup,
        // which is awaited next.
        KeyboardInstallTest.kbdApi(app).isRunning(); // the app's check starts the keyboard SDK, which sets up WorkManager
        Screens.waitFor(() -> WorkManager.isInitialized());
        // The preference store lives on between tests, so the option is turned off first to make
        // the click below turn it on.
        PrefUtil.getInstance(app).setNotibarPriorityMax(false); // start from off (the store outlives a test)
        InputMethodHelper.showKeyboardSettings(app, PrefUtil.KEY_OPTION_USE_NOTIFICATION_WINDOW);
        Activity page = KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        // The bar is turned on only if the stored setting says it is off, since a click on an
        // enabled bar would turn it off.
        if (!FineADKeyboardManager.getInstance(app).getNotifyWindowMenu(true)) page.findViewById(id(page, "ll_function")).performClick(); // the bar on
        page.findViewById(id(page, "ll_priority")).performClick(); // the max priority option on
        // Runs the posting of the updated notification that the clicks queued on the paused
        // looper.
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bar = shadowOf(notifications).getNotification(TNotificationManager.NOTI_ID);
        // The importance is read from the channel of the bar notification posted under NOTI_ID.
        assertEquals(NotificationManager.IMPORTANCE_MAX, notifications.getNotificationChannel(bar.getChannelId()).getImportance());
    }

    @Test
    public void memoButtonOpensTheMemosAndANewMemoIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent button = TNotificationManager.getActionIntent(app, TNotificationManager.ACTION_MEMO);
        Activity click = KeyboardInstallTest.start(shadowOf(button).getSavedIntent());
        // The screen the button's intent starts finishes itself right after launching the memo
        // list.
        assertTrue(click.isFinishing());
        Intent memos = shadowOf(app).getNextStartedActivity();
        assertEquals(MemoActivity.class, KeyboardInstallTest.classOf(memos));

        MemoActivity list = (MemoActivity) KeyboardInstallTest.start(memos);
        list.findViewById(id(list, "bt_write_memo")).performClick();
        // The write button's launch is recorded on the list activity's shadow, not the
        // application's.
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(MemoEditActivity.class, KeyboardInstallTest.classOf(write));

        Activity edit = KeyboardInstallTest.start(write);
        ((EditText) edit.findViewById(id(edit, "et_memo"))).setText("buy milk");
        LinearLayout menu = edit.findViewById(id(edit, "ll_option_menu"));
        // The option menu's first child is the save button; saving also finishes the editor.
        menu.getChildAt(0).performClick(); // save
        assertTrue(edit.isFinishing());

        // Starting the memo list again from the same Intent gives a new screen that reads the
        // memos as they are now.
        Activity relisted = KeyboardInstallTest.start(memos);
        RecyclerView rows = relisted.findViewById(id(relisted, "lv_list"));
        // A RecyclerView creates its row views only when measured and laid out; without these two
        // calls getChildCount would be 0.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        boolean shown = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(id(relisted, "tv_title"));
            // Rows that have no tv_title are skipped by the null check; any row titled "buy milk"
            // sets the flag.
            shown |= title != null && "buy milk".contentEquals(title.getText());
        }
        assertTrue(shown);
    }

    @Test
    public void dictionaryButtonLooksTheWordUpInThePickedDictionary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent button = TNotificationManager.getActionIntent(app, TNotificationManager.ACTION_DIC);
        KeyboardInstallTest.start(shadowOf(button).getSavedIntent());
        Intent dic = shadowOf(app).getNextStartedActivity();
        assertEquals(DictionaryActivity.class, KeyboardInstallTest.classOf(dic));

        Activity page = KeyboardInstallTest.start(dic);
        android.webkit.WebView web = page.findViewById(id(page, "wv_dic"));
        WebDicManager dictionaries = WebDicManager.getInstance(app);
        // The dictionary page loads its first URL asynchronously, so the check waits for a loaded
        // URL.
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String first = shadowOf(web).getLastLoadedUrl();
        // mQueryUrl with an empty word gives the query prefix of the dictionary stored in
        // Preference; the loaded URL must start with it, and the URL is the failure message.
        assertTrue(first, first.startsWith(dictionaries.mQueryUrl(Preference.getInstance(app).getDic(), "")));

        LinearLayout options = page.findViewById(id(page, "ll_option"));
        // The last child of the options row is taken as a dictionary other than the current one;
        // its title's tag holds that dictionary's int index.
        TextView other = options.getChildAt(options.getChildCount() - 1).findViewById(id(page, "tv_title"));
        other.performClick();
        ShadowLooper.idleMainLooper();
        // The tap must store the tapped dictionary's index as the chosen one.
        assertEquals((int) other.getTag(), Preference.getInstance(app).getDic());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(dictionaries.mQueryUrl((int) other.getTag(), "")));
    }
}
