/*
 * Robolectric tests of the notification-bar menu. The first test flips the settings row through
 * SettingActivityTest.clickRow, reads the TranslateService start it records, then builds that
 * service from the captured intent, because Robolectric does not run a started service by itself.
 * It then waits for the service's foreground notification, inflates its RemoteViews into real
 * views and clicks a button. Each menu click reaches the app through MenuRemoteClickActivity,
 * which the test builds from the recorded intent so that it starts the real target. The second
 * test skips the service and posts the menu with AppNotifier directly, then taps the flashlight
 * button twice against a shadow camera.
 */
package com.alvolor.talkingtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.FrameLayout;
import android.view.View;

import com.alvolor.talkingtranslator.activity.MenuRemoteClickActivity;
import com.alvolor.talkingtranslator.activity.SettingActivity;
import com.alvolor.talkingtranslator.activity.SettingActivityTest;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.util.AppNotifier;
import com.alvolor.talkingtranslator.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The notification-bar menu: the settings switch starts TranslateService, which holds the menu notification; its buttons open the app's screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MenuNotificationTest {

    /**
     * Runs before each test, so neither test sees a manager left by the other's application.
     */
    @Before
    public void server() throws Exception {
        AppNotifier.notificationManager = null; // a process-wide cache of the last test's manager
    }

    @Test
    public void settingSwitchStartsServiceWhoseMenuOpensTranslation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity setting = (SettingActivity) StartApp.launch(".activity.SettingActivity", "");
        String row = setting.getString(StringResources.fassdk_str_use_notification_window);
        AppPreferences prefs = AppPreferences.getInstance(app);
        // AppPreferences can keep the switch on from an earlier test, so a first click turns it
        // off and the next click is then always a start.
        if (prefs.isShowNotification()) {
            SettingActivityTest.clickRow(setting, row); // off first
            // Taking the stop here also leaves the started-service queue holding only the start
            // that comes next.
            assertEquals(TranslateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
        SettingActivityTest.clickRow(setting, row);
        assertTrue(prefs.isShowNotification());
        // Null here would mean the click changed the preference but never asked for the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(TranslateService.class.getName(), started.getComponent().getClassName());

        // Built from the captured intent so the service sees the same component and extras;
        // startCommand(0, 1) passes no flags and start id 1.
        TranslateService service = Robolectric.buildService(TranslateService.class, started).create().startCommand(0, 1).get();
        // A one-element array, because the lambda can only capture an effectively final local; the
        // condition stores the notification it finds.
        Notification[] n = {null};
        Screens.waitFor(() -> (n[0] = shadowOf(service).getLastForegroundNotification()) != null);
        assertNotNull(n[0]);
        assertEquals(TranslateService.Companion.getSERVICE_NOTI_ID(), shadowOf(service).getLastForegroundNotificationId());

        // contentView is the notification's RemoteViews; apply inflates it under a FrameLayout
        // parent so that findViewById and performClick work on real views.
        View menu = n[0].contentView.apply(app, new FrameLayout(app));
        menu.findViewById(ViewIds.btn_trans).performClick();
        // Lets the work posted by the click run before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuRemoteClickActivity.class.getName(), click.getComponent().getClassName());
        // Built with the click intent so it reads the same extras the button set, and it then
        // starts the translation screen.
        MenuRemoteClickActivity remote = Robolectric.buildActivity(MenuRemoteClickActivity.class, click).setup().get();
        assertEquals(TranslationActivity.class.getName(), shadowOf(remote).getNextStartedActivity().getComponent().getClassName());
    }

    /** The menu's flashlight button turns the torch on, and a second tap off. */
    @Test
    public void flashButtonTogglesTheTorch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE);
        // Registers camera "0" with default characteristics so the torch can be switched and read
        // back with getTorchMode("0").
        shadowOf(cameras).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
        // The torch state carries over from one pass to the next, so the first tap expects on and
        // the second off.
        for (boolean on : new boolean[]{true, false}) {
            Notification n = AppNotifier.postMenuNotification(app);
            View menu = n.contentView.apply(app, new FrameLayout(app));
            menu.findViewById(ViewIds.btn_flash).performClick();
            ShadowLooper.idleMainLooper();
            // The click only starts MenuRemoteClickActivity; building it is what carries out the
            // flashlight action.
            Robolectric.buildActivity(MenuRemoteClickActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            ShadowLooper.idleMainLooper();
            assertEquals(on, shadowOf(cameras).getTorchMode("0"));
        }
    }
}
