/*
 * Holds one process-wide log level, a tag and a message formatter for the adapter's loggers. The
 * level is compared against the LEVEL_ constants: a check passes when the set level is at or below
 * that constant's value.
 */
package com.alvolor.talkingtranslator.view.flexibleadapter.utils;

import java.util.Locale;

/**
 * Log level switch and message formatting shared by the adapter's loggers. Logging is off until
 * enable is called.
 */
public class LogUtils {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_SUPPRESS = 5;

    public static final String DEFAULT_TAG = "FlexibleAdapter";

    /**
     * Starts at LEVEL_SUPPRESS (5), above every level checked below, so every isXxxEnabled call
     * returns false until enable is called.
     */
    public static int level = LEVEL_SUPPRESS;
    public static String tag = DEFAULT_TAG;
    public static boolean withMethodName = false;

    public static void enable(int level) {
        LogUtils.level = level;
    }

    /**
     * A null tag keeps the default one.
     */
    public static void useTag(String tag) {
        LogUtils.tag = tag == null ? DEFAULT_TAG : tag;
    }

    public static boolean isVerboseEnabled() {
        // With enable(LEVEL_INFO), i.e. 2, this and isDebugEnabled return false, while info, warn
        // and error return true.
        return level <= LEVEL_VERBOSE;
    }

    public static boolean isDebugEnabled() {
        return level <= LEVEL_DEBUG;
    }

    public static boolean isInfoEnabled() {
        return level <= LEVEL_INFO;
    }

    public static boolean isWarnEnabled() {
        return level <= LEVEL_WARN;
    }

    public static boolean isErrorEnabled() {
        return level <= LEVEL_ERROR;
    }

    public static String formatMessage(String message, Object... args) {
        // Without arguments the message is returned as it is, so a '%' in it is not read as a
        // format code.
        if (args == null || args.length == 0) return message;
        // Locale.US keeps number formatting the same whatever the device language.
        return String.format(Locale.US, message, args);
    }
}
