/*
 * Runs a brief foreground service that enters the foreground on every start command, optionally
 * triggers the manager's network work, and stops itself three seconds later. startService passes
 * the requested action as the "action" extra. onStartCommand posts the notification from
 * buildForegroundNotification, runs the work for the network-work action and schedules
 * stopForegroundAndService. onDestroy removes the notification channel. isAvailableService
 * separately reports whether power-save mode is on with the menu window flag set.
 */
package com.obdevan.keyboard.finead.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

/**
 * foreground service 의 시작을 담당하고 기능을 수행합니다.<br>
 * 기능 종료 후엔 서비스가 종료됩니다.
 */
public class FineNFGService extends Service {
    /** noti channel id */
    private static final String NOTI_CHANNEL_ID = "FineNFGService_NOTI_CHANNEL_ID";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    @Override
    public void onDestroy() {
        LogUtil.e("FineNFGService", "onDestroy()");
        try {
            // Deletes this service's channel on every stop; a failure is logged and destruction
            // continues.
            TNotificationManager.removeChannel(this, NOTI_CHANNEL_ID);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Called first on every command, because from O on startForegroundService requires it.
            // ID 947346 is shared with FineADFGService.
            startForeground(947346, buildForegroundNotification());
            LogUtil.e("FineNFGService", "startForeground started");

            // Apps that target an SDK below 23 also post a blank notification under the same ID
            // 200 ms later.
            if (PackageConfig.getTargetSdkVersion(this) < 23) {
                postLegacyNotification();
            }

            if (intent != null) {
                String action = intent.getStringExtra("action");
                // Calling equalsIgnoreCase on the literal accepts a null action and ignores case.
                if ("ACTION_DO_PROCESS_NETWORK_WORK".equalsIgnoreCase(action)) {
                    FineADKeyboardManager.getInstance(this).doPorcessNetworkWork();
                }
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Scheduled even if the steps above threw. The handler binds to the main thread's looper,
        // where onStartCommand runs. stopService ends the service regardless of start IDs, so a
        // second start within three seconds is ended by the first start's timer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForegroundAndService(FineNFGService.this);
            }
        }, 3000);

        return Service.START_STICKY;
    }

    private Notification buildForegroundNotification() {
        // A tap sends a broadcast scoped to this package, carrying the package name as an extra.
        // Request code 947346 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each build. Any exception, or a NoSuchMethodError, yields an empty
        // Notification so startForeground still receives an argument.
        try {
            ResourceLoader resourceLoader = ResourceLoader.createInstance(getApplicationContext());
            Intent intent = new Intent("com.obdevan.keyboard.ad.noti.option");
            intent.putExtra("package_name", getApplicationContext().getPackageName());
            intent.setPackage(getApplicationContext().getPackageName()); // reaches the manifest's NotificationBroadcastReceiver
            PendingIntent go = PendingIntent.getBroadcast(getApplicationContext(), 947346, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            NotificationCompat.Builder builder = TNotificationManager.getNotificationBuilder(getApplicationContext(), NOTI_CHANNEL_ID, 1);
            builder.setContentTitle(resourceLoader.getmAppName());
            builder.setContentText(resourceLoader.getString("libkbd_foreground_notification_message"));
            builder.setSmallIcon(resourceLoader.drawable.get("libkbd_statusbar_icon_9_2"));
            builder.setContentIntent(go);
            // This priority applies on Android versions without notification channels; from O on,
            // the channel's importance governs.
            builder.setPriority(Notification.PRIORITY_MIN);
            return builder.build();
        } catch (Exception e) {
            return new Notification();
        } catch (NoSuchMethodError e) {
            return new Notification();
        }
    }

    private void postLegacyNotification() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(947346, new Notification());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    private void stopForegroundAndService(Context context) {
        // stopForeground(true) removes the foreground notification before stopService ends the
        // service. Each kind of failure is logged and swallowed.
        try {
            LogUtil.e("FineNFGService", "stopService()");
            stopForeground(true);
            stopService(new Intent(context, FineNFGService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void startService(Context context, String action) {
        // The action reaches onStartCommand as the "action" string extra. Any string may be
        // passed, but only ACTION_DO_PROCESS_NETWORK_WORK triggers work there.
        try {
            Intent serviceIntent = new Intent(context, FineNFGService.class);
            serviceIntent.putExtra("action", action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
            LogUtil.e("FineNFGService", "service started");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static boolean isAvailableService(Context mContext) {
        try {
            // Returns true only when power-save mode is on and the menu window flag is set; any
            // other combination, or any exception, returns false.
            if (CommonUtil.isPowerSaveMode(mContext)) {
                FineADKeyboardManager fineADKeyboardManager = FineADKeyboardManager.getInstance(mContext);
                if (fineADKeyboardManager.getNotifyWindowMenu(false)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        LogUtil.e("FineNFGService", "isAvailableService is false");
        return false;
    }
}
