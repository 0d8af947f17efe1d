/*
 * Briefly wakes the screen when it is off, using one static wake lock that acquire and release
 * share. acquire drops any lock still held before it makes a new one.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class WakeLocker {
    private static PowerManager.WakeLock wakeLock;

    // API 20 이상에서 isInteractive(), API 19 이하에서 isScreenOn 사용
    public static void acquire(Context ctx) {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOff = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? !powerManager.isInteractive() : !powerManager.isScreenOn();
            if (isScreenOff) {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it lit for
                // a short while after the lock ends.
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, WakeLocker.class.getSimpleName());
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                // The 3000 ms timeout releases the lock on its own even if release() is never
                // called.
                wakeLock.acquire(3000);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        // Cleared even when the lock was not held, so the next acquire starts fresh.
        wakeLock = null;
    }
}
