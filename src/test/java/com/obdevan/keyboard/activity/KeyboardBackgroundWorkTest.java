package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.impl.background.systemjob.SystemJobService;

import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.service.FineADFGService;
import com.obdevan.keyboard.finead.service.FineADKeyboardService;
import com.obdevan.keyboard.finead.service.FineNFGService;
import com.obdevan.keyboard.finead.service.KeyboardJobHelper;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.RemoteConfigLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The keyboard's notifications and their background work, from the keyboard SDK's start (KbdAPI): the quick-menu
 * notification held by the foreground service and brought back when the screen comes on; the news notification
 * from the news server (tapped, it opens the news) through the network and news workers, or through the two
 * foreground services in power save mode; the periodic screen-on work bringing the menu back; the notification
 * options screen turning the notification off for the day.
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // WorkManager keeps the first test's app: the workers first, the day off last
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardBackgroundWorkTest {
    private Application app;

    @Before
    public void freshKeyboardState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // process-wide singletons that keep the first test's app
        for (String[] f : new String[][]{{FineADKeyboardManager.class.getName(), "instance"},
                {KeyboardJobHelper.class.getName(), "mInstance"}, {TNotificationManager.class.getName(), "mNotificationManager"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        PrefUtil.reOpen(app);
        PrefUtil.getInstance(app).setKBDServiceForegroundStart(false);
    }

    private Notification shown(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Waits for the app to start this service, then runs it as the system would. */
    private <T extends Service> T runStartedService(Class<T> cls) throws InterruptedException {
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> {
            for (Intent i; started[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (cls.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        });
        return Robolectric.buildService(cls, started[0]).create().startCommand(0, 1).get();
    }

    /** Runs the WorkManager jobs the system was given (each once) as the system would: through SystemJobService. */
    private boolean runScheduledWork(java.util.Set<Integer> ran) {
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            if (!SystemJobService.class.getName().equals(job.getService().getClassName()) || !ran.add(job.getId())) continue;
            try {
                java.lang.reflect.Constructor<?> c = JobParameters.class.getConstructors()[0]; // hidden: the system's own
                for (java.lang.reflect.Constructor<?> k : JobParameters.class.getConstructors()) if (k.getParameterCount() > c.getParameterCount()) c = k;
                Object[] args = new Object[c.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = c.getParameterTypes()[i];
                    args[i] = type == int.class ? job.getId() : type == boolean.class ? false
                            : type == android.os.PersistableBundle.class ? job.getExtras() : type == android.os.Bundle.class ? job.getTransientExtras() : null;
                }
                Robolectric.buildService(SystemJobService.class).create().get().onStartJob((JobParameters) c.newInstance(args));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** The text of a view of a notification's layout. */
    private String text(Notification n, String id) {
        FrameLayout parent = new FrameLayout(app);
        return ((TextView) n.contentView.apply(app, parent)
                .findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()))).getText().toString();
    }

    @Test
    public void theOnOffJobOutlivesAStopOfTheServiceAndAnAdJob() throws Exception {
        org.robolectric.android.controller.ServiceController<FineADKeyboardService> service =
                Robolectric.buildService(FineADKeyboardService.class).create();
        FineADKeyboardService.stopAndRegisterReceiver(app);
        service.destroy(); // what the stop leads to
        Thread worker = new Thread(() -> KeyboardJobHelper.getInstance(app).registerAD("ad", 60_000L));
        worker.start();
        worker.join();
        java.util.Set<String> actions = new java.util.HashSet<>();
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            actions.add(job.getExtras().getString(KeyboardJobHelper.PARAM_ACTION));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(KeyboardJobHelper.ACTION_ON_OFF_RECEIVER, "ad")), actions);
    }

    @Test
    public void theQuickMenuIsHeldByTheForegroundServiceAndComesBackWhenTheScreenTurnsOn() throws Exception {
        FineADKeyboardManager.getInstance(app).setNotifyWindowMenu(true);
        KeyboardInstallTest.kbdApi(app).isRunning(); // the app's check starts the keyboard SDK
        Screens.waitFor(() -> RemoteConfigLoader.hasRemoteConfigData(app));
        FineADKeyboardService service = runStartedService(FineADKeyboardService.class);
        assertEquals(TNotificationManager.NOTI_ID, shadowOf(service).getLastForegroundNotificationId());
        // the keyboard is not running: the menu offers it (the promotion layout)
        assertEquals(app.getResources().getIdentifier("libkbd_notification_promotion_layout", "layout", app.getPackageName()),
                shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Screens.waitFor(() -> shown(TNotificationManager.NOTI_ID) != null);
    }

    @Test
    public void afterTheSdkStartsTheWorkersPostTheNewsServersLineNews() throws Exception {
        FineADKeyboardManager.getInstance(app).setNotifyWindowNews(true);
        KeyboardInstallTest.kbdApi(app).isRunning();
        // the network work loads the line news, then the news work posts it
        java.util.Set<Integer> ran = new java.util.HashSet<>();
        Screens.waitFor(() -> runScheduledWork(ran) && shown(TNotificationManager.NOTI_INFO_ID) != null);
        assertEquals("Line news", text(shown(TNotificationManager.NOTI_INFO_ID), "tv_title"));
        // tapped, it opens the news' link
        android.view.View news = shown(TNotificationManager.NOTI_INFO_ID).contentView.apply(app, new FrameLayout(app));
        news.findViewById(app.getResources().getIdentifier("btn_item", "id", app.getPackageName())).performClick();
        KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        assertEquals("https://news.example/line/1", String.valueOf(shadowOf(app).getNextStartedActivity().getData()));
    }

    @Test
    public void inPowerSaveModeTheForegroundServicesDoTheNetworkAndNewsWork() throws Exception {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        FineADKeyboardManager.getInstance(app).setNotifyWindowMenu(true);
        FineADKeyboardManager.getInstance(app).setNotifyWindowNews(true);
        KeyboardInstallTest.kbdApi(app).isRunning();
        FineNFGService network = runStartedService(FineNFGService.class);
        assertEquals(TNotificationManager.NOTI_FG_ID, shadowOf(network).getLastForegroundNotificationId());
        FineADFGService news = runStartedService(FineADFGService.class);
        assertEquals(TNotificationManager.NOTI_FG_ID, shadowOf(news).getLastForegroundNotificationId());
        Screens.waitFor(() -> shown(TNotificationManager.NOTI_INFO_ID) != null);
        assertEquals("Line news", text(shown(TNotificationManager.NOTI_INFO_ID), "tv_title"));
    }

    @Test
    public void theScreenOnWorkBringsTheMenuBack() throws Exception {
        for (String f : new String[]{"sDelegatedInstance", "sDefaultInstance"}) { // WorkManager keeps the first test's app
            java.lang.reflect.Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
        FineADKeyboardManager.getInstance(app).setNotifyWindowMenu(true);
        KeyboardInstallTest.kbdApi(app).isRunning(); // sets WorkManager up and schedules the periodic screen-on work
        Screens.waitFor(() -> shown(TNotificationManager.NOTI_ID) != null);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        ShadowLooper.idleMainLooper();
        assertNull(shown(TNotificationManager.NOTI_ID));
        // only the screen-on work runs (the network work would bring it back too, with the configuration it reloads)
        String screenOn = androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("DK_SCREEN_ON_WORK").get().get(0).getId().toString();
        java.util.Set<Integer> ran = new java.util.HashSet<>();
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            if (!screenOn.equals(job.getExtras().getString("EXTRA_WORK_SPEC_ID"))) ran.add(job.getId());
        }
        Screens.waitFor(() -> runScheduledWork(ran) && shown(TNotificationManager.NOTI_ID) != null);
    }

    @Test
    public void turningTheMenuOffForTheDayFromTheOptionsScreen() throws Exception {
        FineADKeyboardManager.getInstance(app).setNotifyWindowMenu(true);
        KeyboardInstallTest.kbdApi(app).isRunning();
        Screens.waitFor(() -> shown(TNotificationManager.NOTI_ID) != null);

        PendingIntent settingsButton = TNotificationManager.getActionIntent(app, TNotificationManager.ACTION_PROMOTION_NOTI_OPTION);
        KeyboardInstallTest.start(shadowOf(settingsButton).getSavedIntent());
        Intent options = shadowOf(app).getNextStartedActivity();
        assertEquals(NotiOptionActivity.class, KeyboardInstallTest.classOf(options));
        Activity page = KeyboardInstallTest.start(options);
        page.findViewById(app.getResources().getIdentifier("btn_one_day_off", "id", app.getPackageName())).performClick();
        assertTrue(page.isFinishing());
        assertNull(shown(TNotificationManager.NOTI_ID));
        // the service that shows it again is scheduled for 9:00 the next day
        JobInfo restart = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(KeyboardJobHelper.ACTION_AD_SERVICE_RESTARTER, restart.getExtras().getString(KeyboardJobHelper.PARAM_ACTION));
        assertTrue(restart.getMinLatencyMillis() > 0);

        FineADKeyboardManager.getInstance(app).onScreenOn(); // what the screen-on work does
        ShadowLooper.idleMainLooper();
        assertNull(shown(TNotificationManager.NOTI_ID));
    }
}
