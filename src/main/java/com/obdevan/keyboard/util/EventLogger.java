/*
 * Sends usage events to Firebase Analytics through one process-wide instance. Every path ends in
 * writeLog(String, String), which puts the event name under the item-id parameter, adds the
 * optional value, prints the bundle to the debug log, and catches any failure so that a logging
 * error never reaches the caller. Callers pass a name constant, an index into the numbered events,
 * an exception, or an id built by the two getters at the end. Those getters may return null, and a
 * null or empty name is dropped.
 */
package com.obdevan.keyboard.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The keyboard's usage events, sent to analytics (FirebaseAnalytics) with the event name as the
 * item id and an optional value. One instance for the process; the event names are the constants
 * below, whose values are the names that reach analytics.
 */
public class EventLogger {
    /**
     * Tag for the debug line printed before each event is sent.
     */
    private static final String TAG = "EventLogger";
    /**
     * Bundle key under which an event's optional value travels next to the item id.
     */
    private static final String PARAM_VALUE = "value";
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check of getInstance
     * also sees its fields fully set.
     */
    private static volatile EventLogger instance;

    private final Context context;
    private final FirebaseAnalytics analytics;

    /** Numbered events passed to writeLog(int): the index is the constant's value. */
    public static final int FONT_SELECT_BASIC = 0;
    public static final int FONT_SELECT_ETC = 1;
    /**
     * Must stay in the same order as the FONT_SELECT_* constants: index 0 sends
     * "FONT_SELECT_BASIC" and index 1 sends "FONT_SELECT_ETC".
     */
    private static final String[] NUMBERED_EVENTS = {"FONT_SELECT_BASIC", "FONT_SELECT_ETC"};

    /**
     * Each string below is sent unchanged as the event name, so changing a value changes the name
     * that analytics reports; renaming only the constant changes nothing that is sent.
     */
    public static final String CLICK_CROP_BLACK_WHITE = "CLICK_CROP_BLACK_WHITE";
    public static final String CLICK_CROP_MENU_BUTTON_FONT = "CLICK_CROP_MENU_BUTTON_FONT";
    public static final String CLICK_EDIT_KBD_MENU = "CLICK_EDIT_KBD_MENU";
    public static final String CLICK_FUNCTION_AUTO_OFF = "CLICK_FUNCTION_AUTO_OFF";
    public static final String CLICK_FUNCTION_AUTO_ON = "CLICK_FUNCTION_AUTO_ON";
    public static final String CLICK_INIT_CANCEL_KBD_MENU = "CLICK_INIT_CANCEL_KBD_MENU";
    public static final String CLICK_INIT_KBD_MENU = "CLICK_INIT_KBD_MENU";
    public static final String CLICK_INSTALL_PERM = "CLICK_INSTALL_PERM";
    public static final String CLICK_INSTALL_THEME_COMPLETE = "CLICK_INSTALL_THEME_COMPLETE";
    public static final String CLICK_ONBOARDING_BACK = "CLICK_ONBOARDING_BACK";
    public static final String CLICK_ONBOARDING_NEXT = "CLICK_ONBOARDING_NEXT";
    public static final String CLICK_ONBOARDING_SKIP = "CLICK_ONBOARDING_SKIP";
    public static final String CLICK_ONBOARDING_START = "CLICK_ONBOARDING_START";
    public static final String CLICK_PERM_BACK = "CLICK_PERM_BACK";
    public static final String CLICK_RECOMMEND_GIF = "CLICK_RECOMMEND_GIF";
    public static final String CLICK_RECOMMEND_PHOTO = "CLICK_RECOMMEND_PHOTO";
    public static final String CLICK_REPEAT_INFINITE = "CLICK_REPEAT_INFINITE";
    public static final String CLICK_REPEAT_ONCE = "CLICK_REPEAT_ONCE";
    public static final String CLICK_REPEAT_THREE = "CLICK_REPEAT_THREE";
    public static final String CLICK_SYMBOL_AUTO_OFF = "CLICK_SYMBOL_AUTO_OFF";
    public static final String CLICK_SYMBOL_AUTO_ON = "CLICK_SYMBOL_AUTO_ON";
    public static final String CLICK_SYMBOL_EDIT = "CLICK_SYMBOL_EDIT";
    public static final String CLICK_SYMBOL_EDIT_CANCEL = "CLICK_SYMBOL_EDIT_CANCEL";
    public static final String CLICK_SYMBOL_EDIT_SAVE = "CLICK_SYMBOL_EDIT_SAVE";
    public static final String CUBE_CALCULATOR = "CUBE_CALCULATOR";
    public static final String CUBE_CLIPBOARD_FREQ_SENTENCE = "CUBE_CLIPBOARD_FREQ_SENTENCE";
    public static final String CUBE_FONT = "CUBE_FONT";
    public static final String CUBE_HANDWRITING = "CUBE_HANDWRITING";
    public static final String CUBE_HANJA = "CUBE_HANJA";
    public static final String CUBE_MEMO = "CUBE_MEMO";
    public static final String CUBE_NEWS = "CUBE_NEWS";
    public static final String CUBE_NUMBER_OFF = "CUBE_NUMBER_OFF";
    public static final String CUBE_NUMBER_ON = "CUBE_NUMBER_ON";
    public static final String CUBE_ONE_HAND = "CUBE_ONE_HAND";
    public static final String CUBE_POPULAR_SENTENCE = "CUBE_POPULAR_SENTENCE";
    public static final String CUBE_SETTING = "CUBE_SETTING";
    public static final String CUBE_TEXT_EDIT = "CUBE_TEXT_EDIT";
    public static final String CUBE_THEME = "CUBE_THEME";
    public static final String CUBE_TRANSLATION = "CUBE_TRANSLATION";
    public static final String CUBE_VOICE = "CUBE_VOICE";
    public static final String ENTER_KEY_SET = "ENTER_KEY_SET";
    public static final String FIRSTRUN_MENU_HELPER_POPUP = "FIRSTRUN_MENU_HELPER_POPUP";
    public static final String FONT_DELETE_COMPLETE = "FONT_DELETE_COMPLETE";
    public static final String FONT_DOWNLOAD_COMPLETE = "FONT_DOWNLOAD_COMPLETE";
    public static final String GET_THEME_EXCEPTION = "GET_THEME_EXCEPTION";
    public static final String INSTALL_INCOMPLETE_POPUP = "INSTALL_INCOMPLETE_POPUP";
    public static final String INSTALL_INCOMPLETE_POPUP_NEXT = "INSTALL_INCOMPLETE_POPUP_NEXT";
    public static final String INSTALL_NO_SELECT_THEME = "INSTALL_NO_SELECT_THEME";
    public static final String LONGPRESS_ONE_HAND_LANG = "LONGPRESS_ONE_HAND_LANG";
    public static final String LONGPRESS_ONE_HAND_LEFT = "LONGPRESS_ONE_HAND_LEFT";
    public static final String LONGPRESS_ONE_HAND_NORMAL = "LONGPRESS_ONE_HAND_NORMAL";
    public static final String LONGPRESS_ONE_HAND_RIGHT = "LONGPRESS_ONE_HAND_RIGHT";
    public static final String NOTIBAR_DICTIONARY = "NOTIBAR_DICTIONARY";
    public static final String NOTIBAR_NEWS = "NOTIBAR_NEWS";
    /**
     * Switch settings send a separate event for each state, named with _ON and _OFF, instead of
     * one event that carries the state as its value.
     */
    public static final String SETTING_34_NUMBER_OFF = "SETTING_34_NUMBER_OFF";
    public static final String SETTING_34_NUMBER_ON = "SETTING_34_NUMBER_ON";
    public static final String SETTING_AUTO_CAP_OFF = "SETTING_AUTO_CAP_OFF";
    public static final String SETTING_AUTO_CAP_ON = "SETTING_AUTO_CAP_ON";
    public static final String SETTING_AUTO_CORRECTION_OFF = "SETTING_AUTO_CORRECTION_OFF";
    public static final String SETTING_AUTO_CORRECTION_ON = "SETTING_AUTO_CORRECTION_ON";
    public static final String SETTING_AUTO_PERIOD_OFF = "SETTING_AUTO_PERIOD_OFF";
    public static final String SETTING_AUTO_PERIOD_ON = "SETTING_AUTO_PERIOD_ON";
    public static final String SETTING_BACKUP = "SETTING_BACKUP";
    public static final String SETTING_BACKUP_PHONE = "SETTING_BACKUP_PHONE";
    public static final String SETTING_BACKUP_PHONE_COMPLETE = "SETTING_BACKUP_PHONE_COMPLETE";
    public static final String SETTING_BACKUP_RESTORE = "SETTING_BACKUP_RESTORE";
    public static final String SETTING_BACKUP_RESTORE_COMPLETE = "SETTING_BACKUP_RESTORE_COMPLETE";
    public static final String SETTING_BACKUP_SHARE = "SETTING_BACKUP_SHARE";
    public static final String SETTING_BUBBLE_OFF = "SETTING_BUBBLE_OFF";
    public static final String SETTING_BUBBLE_ON = "SETTING_BUBBLE_ON";
    public static final String SETTING_EDIT_SYMBOL = "SETTING_EDIT_SYMBOL";
    public static final String SETTING_EMOJI_OFF = "SETTING_EMOJI_OFF";
    public static final String SETTING_EMOJI_ON = "SETTING_EMOJI_ON";
    public static final String SETTING_GESTURE_OFF = "SETTING_GESTURE_OFF";
    public static final String SETTING_GESTURE_ON = "SETTING_GESTURE_ON";
    public static final String SETTING_HEIGHT = "SETTING_HEIGHT";
    public static final String SETTING_LAND_CENTRAL_PADDING = "SETTING_LAND_CENTRAL_PADDING";
    public static final String SETTING_LAND_HEIGHT = "SETTING_LAND_HEIGHT";
    public static final String SETTING_LAND_PADDING = "SETTING_LAND_PADDING";
    public static final String SETTING_NEWSBAR_OFF = "SETTING_NEWSBAR_OFF";
    public static final String SETTING_NEWSBAR_ON = "SETTING_NEWSBAR_ON";
    public static final String SETTING_NUMBER_BAR_OFF = "SETTING_NUMBER_BAR_OFF";
    public static final String SETTING_NUMBER_BAR_ON = "SETTING_NUMBER_BAR_ON";
    public static final String SETTING_PORT_CENTRAL_PADDING = "SETTING_PORT_CENTRAL_PADDING";
    public static final String SETTING_PORT_PADDING = "SETTING_PORT_PADDING";
    public static final String SETTING_PREDICTION_AI_OFF = "SETTING_PREDICTION_AI_OFF";
    public static final String SETTING_PREDICTION_AI_ON = "SETTING_PREDICTION_AI_ON";
    public static final String SETTING_PREDICTION_INIT = "SETTING_PREDICTION_INIT";
    public static final String SETTING_PREDICTION_OFF = "SETTING_PREDICTION_OFF";
    public static final String SETTING_PREDICTION_ON = "SETTING_PREDICTION_ON";
    public static final String SETTING_RECOMMEND_INFO_OFF = "SETTING_RECOMMEND_INFO_OFF";
    public static final String SETTING_RECOMMEND_INFO_ON = "SETTING_RECOMMEND_INFO_ON";
    public static final String SETTING_SUBKEY_OFF = "SETTING_SUBKEY_OFF";
    public static final String SETTING_SUBKEY_ON = "SETTING_SUBKEY_ON";
    public static final String SETTING_SYSTEM_VIBE = "SETTING_SYSTEM_VIBE";
    public static final String SETTING_THEME = "SETTING_THEME";
    public static final String SETTING_TOOLBAR_OFF = "SETTING_TOOLBAR_OFF";
    public static final String SETTING_TOOLBAR_ON = "SETTING_TOOLBAR_ON";
    public static final String SET_INSTALL_KOR_KEYBOARD = "SET_INSTALL_KOR_KEYBOARD";
    public static final String SET_POPULAR_SENTENCE_NICK = "SET_POPULAR_SENTENCE_NICK";
    public static final String SHOW_SELECT_THEME_MENUAL = "SHOW_SELECT_THEME_MENUAL";
    public static final String SPACE_KEY_SET_MENU = "SPACE_KEY_SET_MENU";
    public static final String THEME_COLOR = "THEME_COLOR";
    public static final String THEME_DESIGN = "THEME_DESIGN";
    public static final String THEME_GIF = "THEME_GIF";
    public static final String THEME_PHOTO = "THEME_PHOTO";
    public static final String TOP_MENU_SET = "TOP_MENU_SET";
    public static final String TOP_RIGHT_MENU_SET = "TOP_RIGHT_MENU_SET";
    public static final String WRITE_POPULAR_SENTENCE = "WRITE_POPULAR_SENTENCE";

    private EventLogger(Context context) {
        // The application context is kept because the instance lives for the whole process;
        // keeping an activity passed in here would stop it from being freed.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.analytics = FirebaseAnalytics.getInstance(this.context);
    }

    public static EventLogger getInstance(Context context) {
        // The unlocked check lets calls made after creation skip the lock; the second check inside
        // the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) instance = new EventLogger(context);
            }
        }
        return instance;
    }

    /**
     * Returns the application context taken at creation, or the context first passed in when that
     * had none.
     */
    public Context getContext() {
        return context;
    }

    public void writeLog(String event) {
        writeLog(event, null);
    }

    public void writeLog(int eventNumber) {
        // Indexes outside the table are ignored silently, without throwing.
        if (eventNumber >= 0 && eventNumber < NUMBERED_EVENTS.length) writeLog(NUMBERED_EVENTS[eventNumber]);
    }

    /** Sends the event with value as its "value" parameter (left out when empty). */
    public void writeLog(String event, String value) {
        // Null or empty names are dropped, so callers can pass the getters' null results straight
        // in.
        if (TextUtils.isEmpty(event)) return;
        try {
            Bundle bundle = new Bundle();
            // The event name is repeated under the item-id parameter, so reports can group on that
            // parameter as well as on the event itself.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
            if (!TextUtils.isEmpty(value)) bundle.putString(PARAM_VALUE, value);
            LogUtil.d(TAG, "writeLog : " + event + " : " + bundle);
            analytics.logEvent(event, bundle);
        } catch (Exception e) {
            // Any failure while building or sending the event is only printed, so logging never
            // interrupts the caller.
            LogUtil.printStackTrace(e);
        }
    }

    /** Sends the event with the exception's class and message as its value. */
    public void writeLogException(String event, Throwable e) {
        // Without an exception, the event is sent with no value.
        if (e == null) {
            writeLog(event);
            return;
        }
        // For example, an IllegalStateException with the message "no file" gives
        // "IllegalStateException: no file"; with a null message the value is just
        // "IllegalStateException".
        String value = e.getClass().getSimpleName() + (e.getMessage() != null ? ": " + e.getMessage() : "");
        // The value is cut to 100 characters, the longest parameter value that analytics accepts.
        if (value.length() > 100) value = value.substring(0, 100);
        writeLog(event, value);
    }

    /** The event that tells which way of changing the keyboard's language was chosen. */
    public static String getLanguageChangeMethodEventID(int method) {
        // Only the method values 1 to 3 have an event; any other value gives null, which writeLog
        // drops.
        switch (method) {
            case 1: // PrefUtil.LANG_CHANGE_METHOD_BUTTON
                return "SETTING_LANGUAGE_CHANGE_METHOD_BUTTON";
            case 2: // PrefUtil.LANG_CHANGE_METHOD_SPACE
                return "SETTING_LANGUAGE_CHANGE_METHOD_SPACE";
            case 3: // PrefUtil.LANG_CHANGE_METHOD_ALL
                return "SETTING_LANGUAGE_CHANGE_METHOD_ALL";
            default:
                return null;
        }
    }

    /** The event that tells which key font size (the setting's index 0..4, small to large) was chosen; null for others. */
    public String getFontSizeEventID(int fontSizeIndex) {
        // Outside 0..4 the result is null, which writeLog ignores; inside that range the index is
        // appended, so 2 gives "SETTING_FONT_SIZE_2".
        if (fontSizeIndex < 0 || fontSizeIndex > 4) return null;
        return "SETTING_FONT_SIZE_" + fontSizeIndex;
    }
}
