/*
 * Wakes the screen for up to three seconds when the device isn't interactive. The one wake lock is
 * kept in a static field that acquire and release share.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
    public static PowerManager.WakeLock wakeLock;

    public static void acquire(Context ctx) {
        try {
            // Releases any lock still held from an earlier call before the field is replaced.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if (!pm.isInteractive()) {
                wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, WakeLockHelper.class.getSimpleName());
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                // The timeout releases the lock on its own after 3000 ms, and ON_AFTER_RELEASE
                // keeps the screen on a little longer after that.
                wakeLock.acquire(3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        wakeLock = null;
    }
}
