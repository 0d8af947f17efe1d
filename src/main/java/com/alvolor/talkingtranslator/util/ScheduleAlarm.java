/*
 * Schedules a PendingIntent at a wall-clock time through AlarmManager, using the exact API each
 * platform level offers.
 */
package com.alvolor.talkingtranslator.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScheduleAlarm {
    @NonNull
    private final Context ctx;
    private final AlarmManager am;

    private ScheduleAlarm(@Nullable AlarmManager am, @NonNull Context ctx) {
        this.am = am;
        this.ctx = ctx;
    }

    /**
     * getSystemService may return null; schedule then quietly does nothing.
     */
    public static ScheduleAlarm with(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return new ScheduleAlarm(am, context);
    }

    @SuppressLint("NewApi")
    public void schedule(long when, PendingIntent pi) {
        if (am == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ it is set as an alarm clock with no show intent.
            AlarmManager.AlarmClockInfo clok = new AlarmManager.AlarmClockInfo(when, null);
            am.setAlarmClock(clok, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19–20 setExact is used, because plain set may be batched and delivered late
            // on those versions.
            am.setExact(AlarmManager.RTC_WAKEUP, when, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, when, pi);
        }
    }
}
