/*
 * Delivers an action string to this app's code after a delay, either as a broadcast to
 * PackageReceiver or as a JobScheduler job for KeyboardJobService. registerAD picks the path on
 * each call: on the main thread it posts a delayed Handler task that sends the broadcast, and
 * elsewhere it uses a one-shot job on API 21+ or an RTC_WAKEUP alarm below that.
 * registADServiceRestarter works out its delay from the stored disable time and schedules only if
 * that moment is still ahead. registOnOffReceiver and unRegistOnOffReceiver manage a periodic job
 * under the id the restarter also uses, so for that id the latest call wins. A single lazily
 * created instance holds the Context that every method uses.
 */
package com.obdevan.keyboard.finead.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;

import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.data.JobSchedulerConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.Calendar;

/**
 * Schedules the ad, restarter and on/off work through JobScheduler from API 21 and through
 * AlarmManager or a main-thread Handler otherwise. The restarter and on/off jobs share one job
 * id; the ad job has its own.
 */
public class KeyboardJobHelper {

    /**
     * These values are the broadcast action on the alarm path and are stored in job extras under
     * PARAM_ACTION on the JobScheduler path.
     */
    public static final String ACTION_AD_SERVICE_RESTARTER = "com.obdevan.keyboard.ACTION_AD_SERVICE_RESTARTER";
    public static final String ACTION_ON_OFF_RECEIVER = "com.obdevan.keyboard.ACTION_ON_OFF_RECEIVER";
    /**
     * The restarter and on/off jobs share this id. Scheduling either replaces whichever of them is
     * pending under it.
     */
    private static final int AD_SERVICE_JOB_ID = 2018_05_15;
    /**
     * The ad job's own id, so it does not displace the periodic on/off job.
     */
    private static final int AD_JOB_ID = 2018_05_16;
    private static final String TAG = "KeyboardJobHelper";
    /**
     * Key in each job's PersistableBundle extras under which the action string is stored.
     */
    public static final String PARAM_ACTION = "action";

    /**
     * Lazily created singleton. It keeps the Context passed to the first getInstance call for as
     * long as the process lives.
     */
    private static KeyboardJobHelper mInstance = null;

    private Context mContext = null;

    private KeyboardJobHelper(Context context) {
        mContext = context;
    }

    /**
     * Builds a broadcast PendingIntent aimed explicitly at this package's PackageReceiver. Android
     * matches PendingIntents by action and component, not by request code alone, so each distinct
     * action gets its own PendingIntent even though the request code is always 0. Any failure is
     * logged and null is returned instead of thrown.
     */
    private PendingIntent getADPendingIntent(String action) {
        PendingIntent pi = null;
        try {
            Intent it = new Intent(action);
            it = new Intent(action);
            String packageName = mContext.getPackageName();
            it.setPackage(packageName);
            it.setClassName(packageName, PackageReceiver.class.getName());
            pi = PendingIntent.getBroadcast(mContext, 0, it, 0);
        } catch (NoClassDefFoundError e) {
            LogUtil.printStackTrace(e);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return pi;
    }


    /**
     * Calls after the first one ignore their Context argument and return the existing instance.
     */
    public static KeyboardJobHelper getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new KeyboardJobHelper(c);
        }
        return mInstance;
    }

    /**
     * Builds the same kind of intent as getADPendingIntent, with the restarter action fixed.
     * Because each call produces an equal intent, cancelling the result also removes an alarm set
     * from an earlier call.
     */
    private PendingIntent getRegistADServiceRestarterIntent() {
        PendingIntent pi = null;
        try {
            Intent it;
            it = new Intent(mContext, PackageReceiver.class);
            String packageName = mContext.getPackageName();
            it.setPackage(packageName);
            it.setClassName(packageName, PackageReceiver.class.getName());
            it.setAction(ACTION_AD_SERVICE_RESTARTER);
            pi = PendingIntent.getBroadcast(mContext, 0, it, 0);
        } catch (NoClassDefFoundError e) {
            LogUtil.printStackTrace(e);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return pi;
    }


    /**
     * JobScheduler exists from API 21 (LOLLIPOP). Every scheduling method uses this check to
     * choose between jobs and alarms.
     */
    public static boolean isJobSchedullerAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Schedules a one-shot job under AD_JOB_ID. JobScheduler replaces a pending job that has the
     * same id, so only the latest ad request on this path stays pending. The delay is a minimum
     * latency: a delay of 60000 means the job runs no sooner than one minute later, and it may run
     * later.
     */
    @TargetApi(21)
    private void registADByJob(String action, long delay) {
        try {
            if (isJobSchedullerAvailable()) {
                JobScheduler tm = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                PersistableBundle b = new PersistableBundle();
                b.putString(PARAM_ACTION, action);
                JobInfo jobInfo = new JobInfo.Builder(AD_JOB_ID,
                        new ComponentName(mContext,
                                KeyboardJobService.class))
                        .setMinimumLatency(delay)
                        .setExtras(b)
                        .build();
                tm.schedule(jobInfo);
                LogUtil.e(TAG, "registADByJob" + "(" + action + "): " + jobInfo.getMinLatencyMillis());
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.printStackTrace(e);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Cancels any pending alarm for the same action before setting the new one, so repeated calls
     * leave one alarm per action. The trigger time is wall-clock now plus delay.
     */
    private void registerADByAlarm(String action, long delay) {

        try {
            LogUtil.e(TAG, "registerADByAlarm : " + delay);

            PendingIntent pi = getADPendingIntent(action);

            // A null here means the PendingIntent could not be built; the failure was already
            // logged.
            if (pi == null) return;

            unregisterAlarm(pi);

            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * AlarmManager.cancel removes alarms whose PendingIntent matches this one, so it reaches
     * alarms set by earlier calls with an equal intent.
     */
    private void unregisterAlarm(PendingIntent pi) {
        if (pi == null) return;

        try {
            AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(pi);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Builds the same one-shot job as registADByJob, but under AD_SERVICE_JOB_ID. Scheduling it
     * therefore replaces a pending periodic on/off job.
     */
    @TargetApi(21)
    private void registADServiceRestarterByJob(long delay) {
        try {
            if (isJobSchedullerAvailable()) {
                JobScheduler tm = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                PersistableBundle b = new PersistableBundle();
                b.putString(PARAM_ACTION, ACTION_AD_SERVICE_RESTARTER);
                tm.schedule(new JobInfo.Builder(AD_SERVICE_JOB_ID,
                        new ComponentName(mContext,
                                KeyboardJobService.class))
                        .setMinimumLatency(delay)
                        .setExtras(b)
                        .build());
                LogUtil.e(TAG, "registADServiceRestarterByJob");
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.printStackTrace(e);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Alarm fallback for API levels below 21. The earlier restarter alarm is cancelled first, so
     * only one stays pending.
     */
    private void registADServiceRestarterByAlarm(long delay) {
        try {
            PendingIntent pi = getRegistADServiceRestarterIntent();
            if (pi == null) return;

            unregisterAlarm(pi);

            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
            LogUtil.e(TAG, "registADServiceRestarterByAlarm");
        } catch (NoClassDefFoundError e) {
            LogUtil.printStackTrace(e);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Example: if the disable time is 22:30 on some day and it is now 23:00 that same day,
     * restartTime is 09:00 the next day and delay is 10 hours, or 36000000 ms. A disable time of 0
     * gives a moment long past, so nothing is scheduled.
     */
    public void registADServiceRestarter() {
        try {
            long disabledTime = PrefUtil.getInstance(mContext).getPromotionNotiDisableDate();
            // Restart at 9:00 on the day after notifications were disabled
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(disabledTime);
            // Calendar.add rolls over month and year, so the last day of a month moves to the
            // first day of the next. The hour is set in the default time zone.
            cal.add(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long restartTime = cal.getTimeInMillis();
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long delay = restartTime - currentTime;
            // Once 9:00 has passed, the method returns without scheduling anything, so the restart
            // is not run right away.
            if (delay > 0) {
                if (isJobSchedullerAvailable()) {
                    registADServiceRestarterByJob(delay);
                } else {
                    registADServiceRestarterByAlarm(delay);
                }
                LogUtil.e(TAG, "registADServiceRestarter : delay after " + delay);
            } else {
                LogUtil.e(TAG, "registADServiceRestarter : delay 0 ::: return");
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * Cancels the shared job first, so when activation is off no restarter or on/off job is left
     * pending.
     * Otherwise it reschedules a periodic job that needs any network.
     */
    @TargetApi(21)
    public void registOnOffReceiver() {
        try {
            if (isJobSchedullerAvailable()) {
                JobScheduler tm = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                tm.cancel(AD_SERVICE_JOB_ID);

                // If getJobSchedulerConfig returns null, a new JobSchedulerConfig supplies its
                // field defaults.
                FineADKeyboardManager instance = FineADKeyboardManager.getInstance(mContext);
                JobSchedulerConfig jobSchedulerConfig = instance.getJobSchedulerConfig();
                if (jobSchedulerConfig == null) {
                    jobSchedulerConfig = new JobSchedulerConfig();
                }
                // jobSchedulerTerm is in seconds. For example, 900 becomes a 900000 ms period. The
                // platform may raise a period that is below its own minimum interval.
                long restart_term = jobSchedulerConfig.jobSchedulerTerm * 1000L;
                boolean jobschedullerActivation = jobSchedulerConfig.activation;
                LogUtil.e(TAG, "restart_term : " + restart_term);
                LogUtil.e(TAG, "jobschedullerActivation : " + jobschedullerActivation);
                if (!jobschedullerActivation) {
                    LogUtil.e(TAG, "registOnOffReceiver jobschedullerActivation is false ::: return");
                    return;
                }
                PersistableBundle b = new PersistableBundle();
                b.putString(PARAM_ACTION, ACTION_ON_OFF_RECEIVER);

                // Because the job uses the shared id, this periodic job replaces a pending
                // one-shot restarter job.
                tm.schedule(new JobInfo.Builder(AD_SERVICE_JOB_ID,
                        new ComponentName(mContext,
                                KeyboardJobService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setRequiresCharging(false)
                        .setPeriodic(restart_term)
                        .setExtras(b)
                        .build());
                LogUtil.e(TAG, "registOnOffReceiverByJob");
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.printStackTrace(e);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * Cancelling the shared id also removes a pending restarter job, not only the on/off job.
     * Below API 21 this method does nothing.
     */
    @TargetApi(21)
    public void unRegistOnOffReceiver() {
        try {
            if (isJobSchedullerAvailable()) {
                JobScheduler tm = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                tm.cancel(AD_SERVICE_JOB_ID);
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.printStackTrace(e);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * A main-thread call never reaches JobScheduler or AlarmManager. Its delayed send exists only
     * in this process's message queue, and the Handler posts are never cancelled, so every call
     * adds another send.
     */
    public void registerAD(final String action, final long delay) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.e(TAG, "registADByHandler" + "(" + action + "): " + delay);
            try {
                new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The PendingIntent is built when the task runs, and send() delivers
                            // the broadcast right away.
                            getADPendingIntent(action).send();
                        } catch (PendingIntent.CanceledException e) {
                            LogUtil.printStackTrace(e);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }, delay);
                // Returning here keeps a main-thread call from also scheduling a job or alarm
                // below.
                return;
            } catch (RuntimeException e) {
                LogUtil.printStackTrace(e);
                return;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                return;
            }
        }
        // Reached only off the main thread. It uses a replaceable one-shot job on API 21+ and a
        // per-action alarm below that.
        if (isJobSchedullerAvailable()) {
            registADByJob(action, delay);
        } else {
            registerADByAlarm(action, delay);
        }
    }
}
