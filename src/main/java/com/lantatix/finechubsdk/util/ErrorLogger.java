package com.lantatix.finechubsdk.util;

import com.lantatix.common.util.Logger;

/**
 * Reports errors the news hub catches; printed only while the SDK log is on.
 */
public class ErrorLogger {
    public static void printStackTrace(Throwable e) {
        Logger.printStackTrace(e);
    }
}
