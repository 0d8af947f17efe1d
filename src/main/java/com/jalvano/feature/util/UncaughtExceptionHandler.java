package com.jalvano.feature.util;

import android.content.Context;

/**
 * Process-wide crash handler of the theme screens: logs the crash, then hands it to the handler that was
 * in place before (so the process still ends as usual).
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public UncaughtExceptionHandler(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        this.previous = current instanceof UncaughtExceptionHandler ? ((UncaughtExceptionHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.e("UncaughtException", context.getPackageName() + " " + t.getName() + ": " + e);
        if (previous != null) previous.uncaughtException(t, e);
    }
}
