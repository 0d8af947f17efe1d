/*
 * Gates every log and stack-trace call behind one static switch, isLog, which starts false, so
 * nothing is written until enableLog(true) is called; messages go to the Android log under a fixed
 * tag or a given one.
 */
package com.lantatix.common.util;

import android.util.Log;

public class Logger {
    // 디버깅 로그 출력 여부
    public static boolean isLog;

    public static void enableLog(boolean enable) {
        isLog = enable;
    }

    public static boolean isEnableLog() {
        return isLog;
    }

    public static void e(Object msg) {
        if (isLog)
            Log.e("LantaTix", msg + "");
    }

    public static void e(String tag, Object msg) {
        if (isLog)
            Log.e(tag, msg + "");
    }

    public static void i(String tag, Object msg) {
        if (isLog)
            Log.i(tag, msg + "");
    }

    public static void d(Object msg) {
        if (isLog)
            Log.d("LantaTix", msg + "");
    }

    /**
     * Stack traces print only when logging is on and the exception is non-null; anything thrown
     * while printing is swallowed.
     */
    public static void printStackTrace(Exception Ex) {
        try {
            if (isLog && Ex != null) {
                Ex.printStackTrace();
            }
        } catch (Exception ex) {
        }
    }
    
    public static void printStackTrace(Throwable Ex) {
        try {
            if (isLog && Ex != null) {
                Ex.printStackTrace();
            }
        } catch (Exception ex) {
        }
    }
}
