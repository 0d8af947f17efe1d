package com.obdevan.keyboard.util;

/**
 * The keyboard's log calls. The logger itself is {@link com.jalvano.feature.util.LogUtil}, which
 * already writes under the keyboard's name; these statics hand each call on to it.
 */
public class LogUtil {
    public final String tag;

    public LogUtil(String tag) {
        this.tag = tag;
    }

    public void e(String msg) {
        e(tag, msg);
    }

    public static void d(String tag, String msg) {
        com.jalvano.feature.util.LogUtil.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.jalvano.feature.util.LogUtil.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.jalvano.feature.util.LogUtil.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.jalvano.feature.util.LogUtil.w(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        com.jalvano.feature.util.LogUtil.printStackTrace(e);
    }
}
