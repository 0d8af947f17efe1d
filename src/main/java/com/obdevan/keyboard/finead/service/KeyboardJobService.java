/*
 * Runs scheduled jobs that either restart FineADKeyboardService or, when onScreenOn reports true,
 * hold the on/off job open for about a minute, choosing by the "action" extra. onStartJob reads a
 * configurable delay, posts processJob after it and returns true, so the job stays open.
 * processJob picks the branch, and scheduleJobFinish later calls jobFinished, but only if this
 * service still appears in the running list.
 */
package com.obdevan.keyboard.finead.service;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.List;

public class KeyboardJobService extends JobService {

    /**
     * Assigned at construction; the service itself serves as the context.
     */
    private Context mContext = this;
    /**
     * Static, so the delay set by the last onStartJob is shared by all instances and read again in
     * processJob.
     */
    private static long jobDelayMillis = 20000;

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        LogUtil.e("KeyboardJobService", "onStartJob : " + getActionFromParams(jobParameters));

        //job 동작 지연 시간 설정값 적용
        try{
            // Reset to 20 s first, so a failed config read leaves the default rather than an
            // earlier job's value. The config is in seconds: a jobSchedulerDelay of 15 becomes
            // 15000 ms.
            jobDelayMillis = 20000;
            jobDelayMillis = FineADKeyboardManager.getInstance(mContext).getJobSchedulerConfig().jobSchedulerDelay * 1000L;
        }catch (RuntimeException e){
            LogUtil.printStackTrace(e);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

        try {
            Handler h = CommonUtil.getSafeHandler();
            // Without a handler nothing is posted. The job stays open until the system stops it,
            // because onStartJob still returns true.
            if (h != null) {
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processJob(jobParameters);
                    }
                }, jobDelayMillis);
            }
        }catch (RuntimeException e){
            LogUtil.printStackTrace(e);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.e("KeyboardJobService", "onStopJob by system: " + getActionFromParams(jobParameters));
        // false means the system is not asked to reschedule a job it stopped.
        return false;
    }

    /** App에 KeyboardJobService 가 동작 중인지 체크 */
    @SuppressWarnings("deprecation")
    private static boolean findJobServiceRunning(Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        // The first entry with this class name decides the result, by its package. A null manager
        // throws inside the try and yields false.
        try {
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo service : services) {
                if (KeyboardJobService.class.getName().equals(service.service.getClassName())) {
                    return service.service.getPackageName().equals(mContext.getPackageName());
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    private void processJob(final JobParameters jobParameters) {
        try{
            String action = getActionFromParams(jobParameters);
            LogUtil.e("KeyboardJobService", "doProcessAction : " + action);
            if ("com.obdevan.keyboard.ACTION_AD_SERVICE_RESTARTER".equalsIgnoreCase(action)) {
                try {
                    // Starts the service only below Android S; the job is finished at once either
                    // way.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        FineADKeyboardService.startService(mContext);
                    }
                    scheduleJobFinish(jobParameters, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("com.obdevan.keyboard.ACTION_ON_OFF_RECEIVER".equalsIgnoreCase(action)) {
                // When onScreenOn is true, the job ends about 60 s after onStartJob: with the
                // default 20000 ms delay, 60000 - 20000 = 40000 ms more. A configured delay above
                // 60 s makes this negative, and Handler treats a negative delay as zero. Actions
                // other than these two schedule no finish.
                if(FineADKeyboardManager.getInstance(mContext).onScreenOn()){
                    scheduleJobFinish(jobParameters, 60000 - jobDelayMillis);
                }else{
                    scheduleJobFinish(jobParameters, 0);
                }
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    private void scheduleJobFinish(final JobParameters jobParameters, final long finishTimeoutInMs) {
        // Binds to the looper of the thread running processJob, which is getSafeHandler's thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(findJobServiceRunning(mContext)){
                    LogUtil.e("KeyboardJobService", "onStopJob by App");
                    KeyboardJobService.this.jobFinished(jobParameters, false);
                }else{
                    LogUtil.e("KeyboardJobService", "Jobservice is not running");
                }
            }
        }, finishTimeoutInMs);
    }

    private String getActionFromParams(JobParameters params) {
        // Returns null for null params, a missing extra, or any failure while reading the extras.
        String action = null;
        try{
            if (params != null) {
                action = params.getExtras().getString("action", null);
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
        return action;
    }

}
