/*
 * Writes messages to Android's Log at a level picked by a small integer code. The short wrappers
 * d, e, i, v and w and their long-name aliases all go through logWithLevel.
 */
package com.alvolor.talkingtranslator.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    public static void d(String TAG, String Message) {
        logWithLevel(1, TAG, Message);
    }

    public static void e(String TAG, String Message) {
        logWithLevel(0, TAG, Message);
    }

    public static void i(String TAG, String Message) {
        logWithLevel(2, TAG, Message);
    }

    public static void v(String TAG, String Message) {
        logWithLevel(4, TAG, Message);
    }

    public static void w(String TAG, String Message) {
        logWithLevel(3, TAG, Message);
    }

    public static void debug(String TAG, String Message) {
        d(TAG, Message);
    }

    public static void error(String TAG, String Message) {
        e(TAG, Message);
    }

    public static void info(String TAG, String Message) {
        i(TAG, Message);
    }

    /**
     * An exception thrown while printing the trace is swallowed, so the caller never sees it.
     */
    public static void printStackTrace(Exception e) {
        try {
            e.printStackTrace();
        } catch (Exception ex) {
        }
    }

    public static void printStackTrace(NoClassDefFoundError e) {
        try {
            e.printStackTrace();
        } catch (Exception ex) {
        }
    }

    /**
     * The codes map as 0 error, 1 debug, 2 info and 3 warn; any other value, such as the 4 from v,
     * logs as verbose. A null or empty tag is replaced by "TalkingTAG".
     */
    public static void logWithLevel(int level, String TAG, String Message) {
        if (TextUtils.isEmpty(TAG)) {
            TAG = "TalkingTAG";
        }
        switch (level) {
            case 0:
                Log.e(TAG, Message);
                return;
            case 1:
                Log.d(TAG, Message);
                return;
            case 2:
                Log.i(TAG, Message);
                return;
            case 3:
                Log.w(TAG, Message);
                return;
            default:
                Log.v(TAG, Message);
                return;
        }
    }
}
