/*
 * Schedules a PendingIntent as an alarm clock through the system AlarmManager at an absolute
 * wall-clock time in milliseconds; with() looks the manager up from the Context, and schedule()
 * does nothing when that lookup gave null.
 */
package com.alvolor.talkingtranslator.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public class AlarmScheduler {
    public final AlarmManager alarmManager;
    public final Context context;

    public AlarmScheduler(AlarmManager alarmManager, Context context) {
        this.alarmManager = alarmManager;
        this.context = context;
    }

    public static AlarmScheduler with(Context context) {
        return new AlarmScheduler((AlarmManager)context.getSystemService(Context.ALARM_SERVICE), context);
    }

    public void schedule(long triggerAtMillis, PendingIntent pi){
        if (this.alarmManager != null) {
            this.alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, null), pi);
        }
    }
}
