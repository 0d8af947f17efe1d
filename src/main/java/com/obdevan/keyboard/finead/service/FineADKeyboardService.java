/*
 * Keeps a sticky foreground service running while it holds an on/off receiver, and coordinates its
 * start and stop through static helpers. startService runs canStartService, then refuses when a
 * start is already pending or notifications are disabled. Otherwise it starts the service and
 * records the pending start in PrefUtil, which onCreate clears right after startForeground.
 * Stopping goes through stopADService and stopAndRegisterReceiver. onDestroy gives the on/off
 * watch back to KeyboardJobHelper, so this service holds the receiver only while it runs.
 */
package com.obdevan.keyboard.finead.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.List;

/**
 * Sticky foreground service that owns an on/off receiver for its lifetime. The static helpers
 * start and stop it and track a pending start in PrefUtil.
 */
public class FineADKeyboardService extends Service {

    /**
     * Registered in onCreate and released in onDestroy, once per service instance.
     */
    private FineADKeyboardOnOffRecevier onOffReceiver;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("FineADKeyboardService", "startForeground onCreate");

        // Built before the try, so a fallback exists if getNotificationForFGService throws or
        // returns null.
        Notification serviceNotification = TNotificationManager.getServiceNotification(this, "NOTI_CHANNEL_ID");
        // 947348 is the default foreground ID; it changes to 947347 only when the menu window flag
        // is off and the news window flag is on.
        int notiKey = 947348;
        Notification notification = null;

        try {
            notification = TNotificationManager.getNotificationForFGService(getApplicationContext(), true);

            FineADKeyboardManager fineADKeyboardManager = FineADKeyboardManager.getInstance(this);
            // An exception or a missing class in this block keeps ID 947348 and the fallback
            // serviceNotification.
            boolean isMenuOn = fineADKeyboardManager.getNotifyWindowMenu(false);
            boolean isNewsOn = fineADKeyboardManager.getNotifyWindowNews(false);

            if (isMenuOn == false && isNewsOn == true) {
                notiKey = 947347;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        // Above Q, that is from R on, the app's notifications are cleared through
        // doNotifyCancelAll before the service enters the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            TNotificationManager.doNotifyCancelAll(FineADKeyboardService.this);
        }
        startForeground(notiKey, notification != null ? notification : serviceNotification);
        // Clears the pending-start flag that startService set; until this runs, further
        // startService calls return early.
        PrefUtil.getInstance(this).setKBDServiceForegroundStart(false);
        LogUtil.e("FineADKeyboardService", "startForeground started");

        /**
         * startForeground가 이루어진 이후에 노티피케이션을 동작하도록 합니다.
         */
        if (notiKey == 947347) {
            // Shown only after startForeground, and only in the news-only case that chose ID
            // 947347.
            TNotificationManager.showNotification(this, true);
        }

        try {
            // Registered after the foreground is established. If registration fails, the error is
            // logged and the service keeps running without the receiver.
            if (onOffReceiver == null) {
                onOffReceiver = FineADKeyboardOnOffRecevier.registerReceiver(this);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    @Override
    public void onDestroy() {
        LogUtil.e("FineADKeyboardService", "onDestroy");
        // Releases this instance's receiver and leaves the on/off watch to KeyboardJobHelper's
        // periodic job, as stopAndRegisterReceiver does. It then drops the foreground
        // notification and reposts the regular one.
        if (onOffReceiver != null) {
            FineADKeyboardOnOffRecevier.unRegisterReceiver(FineADKeyboardService.this, onOffReceiver);
            onOffReceiver = null;
        }
        KeyboardJobHelper.getInstance(this).registOnOffReceiver();
        try {
            // Failures while leaving the foreground or reposting the notification are logged and
            // do not stop super.onDestroy from running.
            stopForeground(true);
            TNotificationManager.showNotification(this, true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("FineADKeyboardService", "onStartCommand started");
        // Does no work per command; the work happens in onCreate and onDestroy. START_STICKY asks
        // the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    public static void registRestarter(final Context mContext) {
        // Only delegates; KeyboardJobService starts this service when it runs a job carrying the
        // ad-service restarter action.
        KeyboardJobHelper.getInstance(mContext).registADServiceRestarter();
    }

    public static void startService(final Context context) {
        /**
         * 서비스에 필요한 조건이 만족하는지 검토
         * 서비스는 한번만 구동 되어야함.
         * 실행 조건에 해당할 때만 서비스 동작
         */
        if (!canStartService(context)) {
            LogUtil.e("FineADKeyboardService", "isCanProcessService is false ::: return");
            return;
        }

        // Set between a start request and onCreate. It stays set if a start never reaches
        // onCreate.
        if (PrefUtil.getInstance(context).isKBDServiceForegroundStart()) {
            LogUtil.e("FineADKeyboardService", "isKBDServiceForegroundStart is true ::: return");
            return;
        }
        //푸시 알림 권한이 off 일 경우 구동 되지 않도록.
        if (!KeyboardConfig.areNotificationsEnabled(context)) {
            LogUtil.e("FineADKeyboardService", "areNotificationsEnabled is false ::: return");
            return;
        }

        try {
            Intent serviceIntent = createServiceIntent(context);
            if (serviceIntent != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
                // Recorded only after the start call returns without throwing, so an exception
                // leaves the flag clear and a later call can try again.
                PrefUtil.getInstance(context).setKBDServiceForegroundStart(true);
                LogUtil.e("FineADKeyboardService", "service started");
            } else {
                LogUtil.e("FineADKeyboardService", "service start failed : intent is null");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Stopping when the service is not running is harmless. Afterwards the on/off receiver is
     * registered through KeyboardJobHelper.
     */
    public static void stopAndRegisterReceiver(Context mContext) {
        try {
            Intent serviceIntent = createServiceIntent(mContext);
            if (serviceIntent != null) {
                mContext.stopService(serviceIntent);//service가 없어도 exception 발생 안시킴.
            }
            // Runs whether or not an intent could be built.
            KeyboardJobHelper.getInstance(mContext).registOnOffReceiver();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void stopADService(final Context context) {
        // When a handler is available, the stop is posted: after three seconds if a start is still
        // pending, so that onCreate can reach startForeground before stopService runs, and after
        // no delay otherwise. The new Handler binds to the calling thread's looper; getSafeHandler
        // only decides between posting and stopping at once.
        if (CommonUtil.getSafeHandler() != null) {
            long delay = 0;
            if (PrefUtil.getInstance(context).isKBDServiceForegroundStart()) {
                delay = 3000;
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopAndRegisterReceiver(context);
                }
            }, delay);
        } else {
            stopAndRegisterReceiver(context);
        }
    }

    private static Intent createServiceIntent(Context mContext) {
        // Builds an explicit intent that names both the package and the class within this app. It
        // returns null if anything fails, and both callers check for null.
        try {
            Intent intent = new Intent(mContext, FineADKeyboardService.class);
            intent.setPackage(mContext.getPackageName());
            intent.setClassName(mContext.getPackageName(), FineADKeyboardService.class.getName());
            return intent;
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    //서비스를 시작하지 않는 조건
    //키보드가 동작 중일 때
    //toolbar가 꺼져 있을 때
    //ddaykeyboard일 때
    //이미 서비스가 동작 중일 때
    @SuppressWarnings("deprecation")
    private static boolean canStartService(Context context) {
        // Each check has its own try, so a check that throws counts as passed and the next check
        // runs.
        try {
            if (InputMethodHelper.getInstance(context).isRunning()) {
                LogUtil.e("FineADKeyboardService", "Keyboard is running ::: return");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The keyboard is already known not to be running here, unless the first check threw.
            // With the toolbar off the start is refused and the on/off watch moves to
            // KeyboardJobHelper. Otherwise the job-side watch is unregistered, even if a later
            // check still refuses the start.
            if (!FineADKeyboardManager.getInstance(context).isToolbarOn() && !InputMethodHelper.getInstance(context).isRunning()) {
                KeyboardJobHelper.getInstance(context).registOnOffReceiver();
                return false;
            } else {
                KeyboardJobHelper.getInstance(context).unRegistOnOffReceiver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (PackageConfig.getInstance(context).useDDayColorTheme()) {
                LogUtil.e("FineADKeyboardService", "isDDayKeyboard ::: return");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the checks above, this one has no try. startService calls canStartService outside
        // its own try, so an exception here reaches startService's caller. The result is stored on
        // the manager whether it is true or false.
        boolean isAlreadyRunning = isServiceRunning(context);
        FineADKeyboardManager.getInstance(context).setIsOtherServiceRunning(isAlreadyRunning);
        if (isAlreadyRunning) {
            LogUtil.e("FineADKeyboardService", "isAlreadyRunning ::: return");
            return false;
        }

        return true;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context mContext) {
        // Logs the class name of every running service while scanning. It returns true on the
        // first entry that matches both this class and this package; a null manager or list yields
        // false.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo service : services) {
                LogUtil.e("FineADKeyboardService", "is running :: " + service.service.getClassName());
                if (FineADKeyboardService.class.getName().equals(service.service.getClassName())) {
                    if (service.service.getPackageName().equals(mContext.getPackageName())) {
                        LogUtil.e("FineADKeyboardService", "service.service.getPackageName() :: " + service.service.getPackageName());
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
