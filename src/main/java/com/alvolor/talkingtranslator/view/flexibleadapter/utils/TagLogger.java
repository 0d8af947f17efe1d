package com.alvolor.talkingtranslator.view.flexibleadapter.utils;

import android.util.Log;

/**
 * Logs through android.util.Log under one fixed tag. Each method checks the matching LogUtils
 * level first, so the message is only formatted when that level is enabled.
 */
public class TagLogger {/**
 * Convenience class to facilitate logging using the same tag without polluting the call
 * site.
 */
    public String tag;

    /**
     * Initializes the instance with the specified tag.
     *
     * @param tag Tag to use with instance.
     */
    public TagLogger(String tag) {
        this.tag = tag;
        LogUtils.useTag(null);
    }

    /**
     * Sends a debug message in "format" style (if applicable).
     *
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void d(String message, Object... args) {
        // The arguments are passed to LogUtils.formatMessage as-is, even when args is empty.
        if (LogUtils.isDebugEnabled()) Log.d(tag, LogUtils.formatMessage(message, args));
    }

    /**
     * Sends an error message in "format" style (if applicable).
     *
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void e(String message, Object... args) {
        // The error level here also gates both wtf variants below, so turning error logging off
        // silences them too.
        if (LogUtils.isErrorEnabled()) Log.e(tag, LogUtils.formatMessage(message, args));
    }

    /**
     * Sends an error message in "format" style (if applicable).
     *
     * @param t       Throwable for which to log stack trace.
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void e(Throwable t, String message, Object... args) {
        // The throwable goes in as the third argument, so Log adds its stack trace after the
        // formatted message.
        if (LogUtils.isErrorEnabled()) Log.e(tag, LogUtils.formatMessage(message, args), t);
    }

    /**
     * Sends an info message in "format" style (if applicable).
     *
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void i(String message, Object... args) {
        if (LogUtils.isInfoEnabled()) Log.i(tag, LogUtils.formatMessage(message, args));
    }

    /**
     * Sends a verbose message in "format" style (if applicable).
     *
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void v(String message, Object... args) {
        if (LogUtils.isVerboseEnabled()) Log.v(tag, LogUtils.formatMessage(message, args));
    }

    /**
     * Sends a warning message in "format" style (if applicable).
     *
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void w(String message, Object... args) {
        if (LogUtils.isWarnEnabled()) Log.w(tag, LogUtils.formatMessage(message, args));
    }

    /**
     * Sends a warning message in "format" style (if applicable).
     *
     * @param t       Throwable for which to log stack trace.
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void w(Throwable t, String message, Object... args) {
        if (LogUtils.isWarnEnabled()) Log.w(tag, LogUtils.formatMessage(message, args), t);
    }

    /**
     * Sends a "what a terrible failure" message in "format" style (if applicable).
     *
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void wtf(String message, Object... args) {
        // There is no separate wtf level check. This follows isErrorEnabled, the same as e().
        if (LogUtils.isErrorEnabled()) Log.wtf(tag, LogUtils.formatMessage(message, args));
    }

    /**
     * Sends a "what a terrible failure" message in "format" style (if applicable).
     *
     * @param t       Throwable for which to log stack trace.
     * @param message Message to log. May have format placeholders.
     * @param args    Optional replacements for format placeholders.
     */
    public void wtf(Throwable t, String message, Object... args) {
        if (LogUtils.isErrorEnabled()) Log.wtf(tag, LogUtils.formatMessage(message, args), t);
    }
}
