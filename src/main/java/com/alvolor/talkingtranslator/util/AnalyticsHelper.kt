/*
 * Sends app events to Firebase Analytics through one shared instance. Callers get it with
 * getInstance and then call a writeLog overload. The shorter overloads fill missing arguments with
 * null and pass them to the four-argument form. That form turns the event name and any non-empty
 * extras into a Bundle and hands it to the Bundle overload, which turns on collection and sends
 * the event on a new thread. The companion also holds the string constants used as event names and
 * parameter keys.
 */
package com.alvolor.talkingtranslator.util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so the only way to get an instance is getInstance.
 */
class AnalyticsHelper private constructor(context: Context) {
    /**
     * Holds the context given at construction, which is the context passed to the first
     * getInstance call.
     */
    val context: Context
    /**
     * Obtained once in init and reused for every event this instance sends.
     */
    private val analytics: FirebaseAnalytics
    /**
     * Logs an event whose Bundle carries only the ITEM_ID parameter.
     */
    fun writeLog(event: String) {
        writeLog(event, null, null, null)
    }

    fun writeLog(event: String, from: String?) {
        writeLog(event, from, null, null)
    }

    fun writeLog(event: String, from: String?, value: String?) {
        writeLog(event, from, value, null)
    }

    /**
     * Each optional argument is added only when TextUtils.isEmpty reports it non-empty, so null
     * and "" both leave the key out. For example, writeLog(CLICK_SIDE_MENU, FROM_APP) builds a
     * Bundle with ITEM_ID set to CLICK_SIDE_MENU and "from" set to FROM_APP, with no value or
     * enable keys. Any exception is printed and swallowed, so callers never see a failure.
     */
    fun writeLog(event: String, from: String?, value: String?, enable: String?) {
        try {
            val parameters = Bundle()
            // An empty event stops here before anything is sent, and the Bundle created above is
            // discarded.
            if (TextUtils.isEmpty(event)) return
            // The event name is also stored as the ITEM_ID parameter, in addition to being the
            // name passed to logEvent.
            parameters.putString(FirebaseAnalytics.Param.ITEM_ID, event)
            if (!TextUtils.isEmpty(from)) {
                parameters.putString(PARAM_FROM, from)
            }
            if (!TextUtils.isEmpty(value)) {
                parameters.putString(PARAM_VALUE, value)
            }
            if (!TextUtils.isEmpty(enable)) {
                parameters.putString(PARAM_ENABLE, enable)
            }
            writeLog(event, parameters)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes a prebuilt Bundle. The four-argument overload ends here, and other code can call it
     * directly with its own parameters.
     */
    fun writeLog(event: String, bundle: Bundle) {
        // This debug line is written before the empty check, so rejected events still appear in
        // the log.
        Logger2.error("FirebaseAnalyticsHelper", "writeLog : $event : $bundle")
        if (TextUtils.isEmpty(event)) return
        // Collection is turned on for every event, on the caller's thread, before the send is
        // scheduled.
        analytics.setAnalyticsCollectionEnabled(true)
        // Events are sent off the calling thread
        object : Thread() {
            // Each call starts its own thread, so events written in quick succession may reach
            // logEvent in any order. Exceptions thrown here are printed and never reach the
            // caller.
            override fun run() {
                try {
                    analytics.logEvent(event, bundle)
                    Logger2.error("FirebaseAnalyticsHelper", "writeLog > logEvent : $event")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    companion object {
        @Volatile
        private var instance: AnalyticsHelper? = null

        /**
         * The first call builds the instance from the given context. Every later call returns that
         * same instance and ignores its argument.
         */
        @JvmStatic
        fun getInstance(mContext: Context): AnalyticsHelper {
            if (instance == null) {
                instance = AnalyticsHelper(mContext)
            }
            return instance!!
        }

        const val PREFIX_CLICK = "CLICK_"
        /**
         * These are the Bundle keys the four-argument writeLog uses for its from, value and enable
         * arguments.
         */
        const val PARAM_FROM = "from"
        const val PARAM_VALUE = "value"
        const val PARAM_ENABLE = "enable"
        const val ENABLE_ON = "on"
        const val ENABLE_OFF = "off"
        const val START_ACTIVITY = "START_ACTIVITY"
        const val CLOSE_ACTIVITY = "CLOSE_ACTIVITY"
        const val FROM_NOTIBAR = "FROM_NOTIBAR"
        const val FROM_APP = "FROM_APP"
        const val FINE_APP_DAU = "FINE_APP_DAU"
        const val DAU_OPEN = "dau_open"
        const val SETTING_FIRST_MY_LANG = "SETTING_FIRST_MY_LANG"
        const val SETTING_FIRST_YOUR_LANG = "SETTING_FIRST_YOUR_LANG"
        const val SETTING_TOOLBAR = "SETTING_TOOLBAR"
        const val SETTING_TRANS_YOUR_LANG = "SETTING_TRANS_YOUR_LANG"
        const val SETTING_TRANS_MY_LANG = "SETTING_TRANS_MY_LANG"
        const val SETTING_INTER_YOUR_LANG = "SETTING_INTER_YOUR_LANG"
        const val SETTING_INTER_MY_LANG = "SETTING_INTER_MY_LANG"
        const val SETTING_INTER_RECOGNITION_AUTO_POPUP = "SETTING_INTER_RECOGNITION_AUTO_POPUP"
        const val SETTING_COLOR = "SETTING_COLOR"
        const val CLICK_FIRST_MENUAL = "CLICK_FIRST_MENUAL"
        const val CLICK_MENU_TRANSLATION = "CLICK_MENU_TRANSLATION"
        const val CLICK_MENU_INTERPRETING = "CLICK_MENU_INTERPRETING"
        const val CLICK_MENU_CONVERSATION = "CLICK_MENU_CONVERSATION"
        const val CLICK_MENU_BOOKMARK = "CLICK_MENU_BOOKMARK"
        const val CLICK_MENU_KEYBOARD = "CLICK_MENU_KEYBOARD"
        const val CLICK_MENU_COLOR_SETTING = "CLICK_MENU_COLOR_SETTING"
        const val CLICK_MENU_SETTING = "CLICK_MENU_SETTING"
        const val CLICK_SIDE_MENU = "CLICK_SIDE_MENU"
        const val CLICK_HISTORY_ITEM = "CLICK_HISTORY_ITEM"
        const val CLICK_TRANS_RECOGNITION = "CLICK_TRANS_RECOGNITION"
        const val CLICK_TRANS_HANDWRITING = "CLICK_TRANS_HANDWRITING"
        const val CLICK_TRANS_TEXT_INPUT = "CLICK_TRANS_TEXT_INPUT"
        const val CLICK_TRANS_YOUR_LANG = "CLICK_TRANS_YOUR_LANG"
        const val CLICK_TRANS_MY_LANG = "CLICK_TRANS_MY_LANG"
        const val CLICK_TRANS_YOUR_SPKEAR = "CLICK_TRANS_YOUR_SPKEAR"
        const val CLICK_TRANS_MY_SPKEAR = "CLICK_TRANS_MY_SPKEAR"
        const val CLICK_TRANS_REVERSE_LANG = "CLICK_TRANS_REVERSE_LANG"
        const val CLICK_TRANS_CLIPBOARD = "CLICK_TRANS_CLIPBOARD"
        const val CLICK_TRANS_BOOKMARK = "CLICK_TRANS_BOOKMARK"
        const val CLICK_TRANS_SHARE = "CLICK_TRANS_SHARE"
        const val CLICK_TRANS_FRULL_SCREEN = "CLICK_TRANS_FRULL_SCREEN"
        const val CLICK_TRANS_DELETE_HISTORY = "CLICK_TRANS_DELETE_HISTORY"
        const val CLICK_TRANS_TRANSLATION = "CLICK_TRANS_TRANSLATION"
        const val CLICK_INTER_YOUR_LANG = "CLICK_INTER_YOUR_LANG"
        const val CLICK_INTER_MY_LANG = "CLICK_INTER_MY_LANG"
        const val CLICK_INTER_YOUR_SPKEAR = "CLICK_INTER_YOUR_SPKEAR"
        const val CLICK_INTER_MY_SPKEAR = "CLICK_INTER_MY_SPKEAR"
        const val CLICK_INTER_YOUR_RECOGNITION = "CLICK_INTER_YOUR_RECOGNITION"
        const val CLICK_INTER_MY_RECOGNITION = "CLICK_INTER_MY_RECOGNITION"
        const val CLICK_INTER_LANGUAGE_TRANSFORM = "CLICK_INTER_LANGUAGE_TRANSFORM"
        const val CLICK_INTER_TEXT_INPUT = "CLICK_INTER_TEXT_INPUT"
        const val CLICK_INTER_TRANSLATION = "CLICK_INTER_TRANSLATION"
        const val CLICK_INTER_COPY = "CLICK_INTER_COPY"
        const val CLICK_INTER_COPY_TOGETHER = "CLICK_INTER_COPY_TOGETHER"
        const val CLICK_INTER_BOOKMARK = "CLICK_INTER_BOOKMARK"
        const val CLICK_INTER_MENUAL = "CLICK_INTER_MENUAL"
        const val CLICK_INTER_DELETE_HISTORY = "CLICK_INTER_DELETE_HISTORY"
        const val CLICK_CONVERSATION_FULL_LISTENING = "CLICK_CONVERSATION_FULL_LISTENING"
        /**
         * The value is a non-ASCII string rather than the constant's name. Since the value is what
         * gets sent as the event name, searching the analytics data for the constant's name will
         * not find it.
         */
        const val CLICK_CONVERSATION_PHRASE = "회화_업데이트_노티_클릭"
        const val CLICK_CONVERSATION_PHRASE_BOOKMARK = "CLICK_CONVERSATION_PHRASE_BOOKMARK"
        const val CLICK_CONVERSATION_PHRASE_SPEAKER = "CLICK_CONVERSATION_PHRASE_SPEAKER"
        const val CLICK_CONVERSATION_PHRASE_SEARCH = "CLICK_CONVERSATION_PHRASE_SEARCH"
        const val CLICK_CONVERSATION_STOP_LISTENING = "CLICK_CONVERSATION_STOP_LISTENING"
        const val CLICK_NOTICE = "공지노티_클릭"
        const val CLICK_SUBSCRIPTION_PROMOTION_NOTI = "구매유도_노티_클릭"
        const val CLICK_SUBSCRIPTION_PROMOTION_POPUP = "할인팝업_클릭"
        const val SUCCESS_REMOVE_AD = "광고제거_팝업_시청완료"
        const val CLICK_REMOVE_AD_FOR_VIDEO = "광고제거_팝업_무료제거"
        const val CLICK_REMOVE_AD_FOR_PREMIUM = "광고제거_팝업_평생제거"
        const val CLICK_SETTING_DELETE_HISTORY = "CLICK_SETTING_DELETE_HISTORY"
        const val CLICK_NOTIBAR_TRANSLATION = "CLICK_NOTIBAR_TRANSLATION"
        const val CLICK_NOTIBAR_INTERPRETING = "CLICK_NOTIBAR_INTERPRETING"
        const val CLICK_NOTIBAR_WEB_SEARCH = "CLICK_NOTIBAR_WEB_SEARCH"
        const val CLICK_NOTIBAR_FLASH = "CLICK_NOTIBAR_FLASH"
        const val CLICK_NOTIBAR_NEWS = "CLICK_NOTIBAR_NEWS"
        const val CLICK_NOTIBAR_POPULAR_APP = "CLICK_NOTIBAR_POPULAR_APP"
        const val CLICK_CONVERSATION_STUDY_NOTI = "CLICK_CONVERSATION_STUDY_NOTI"
        const val NOTIFY_NOTICE = "공지노티_발송"
        const val NOTIFY_CONVERSATION_PHRASE = "회화_업데이트_노티_발송"
        const val NOTIFY_SUBSCRIPTION_PROMOTION_NOTI = "구매유도_노티_발송"
        const val SHOW_REMOVE_AD_POPUP = "광고제거_팝업_뜸"
        const val SHOW_SUBSCRIPTION_PROMOTION_POPUP = "할인팝업_뜸"
        const val GO_TO_SUBSCRIPTION_P1M_REGULAR = "구매_진입_1개월"
        const val GO_TO_SUBSCRIPTION_P1M_DISCOUNT = "구매_진입_1개월_할인"
        const val GO_TO_SUBSCRIPTION_P1Y_REGULAR = "구매_진입_12개월"
        const val GO_TO_SUBSCRIPTION_P1Y_DISCOUNT = "구매_진입_12개월_할인"
        const val PURCHASE_SUBSCRIPTION_P1M_REGULAR = "구매_완료_1개월"
        const val PURCHASE_SUBSCRIPTION_P1M_DISCOUNT = "구매_완료_1개월_할인"
        const val PURCHASE_SUBSCRIPTION_P1Y_REGULAR = "구매_완료_12개월"
        const val PURCHASE_SUBSCRIPTION_P1Y_DISCOUNT = "구매_완료_12개월_할인"
        const val PURCHASE_SUBSCRIPTION_P1M_FIRST_DISCOUNT_PERIOD = "구독_완료_1차_월간"
        const val PURCHASE_SUBSCRIPTION_P1M_SECOND_DISCOUNT_PERIOD = "구독_완료_2차_월간"
        const val PURCHASE_SUBSCRIPTION_P1Y_FIRST_DISCOUNT_PERIOD = "구독_완료_1차_연간"
        const val PURCHASE_SUBSCRIPTION_P1Y_SECOND_DISCOUNT_PERIOD = "구독_완료_2차_연간"
        const val TTS_SETTING_VOICE_FEMEALE_1 = "음성_여성1"
        const val TTS_SETTING_VOICE_FEMEALE_2 = "음성_여성2"
        const val TTS_SETTING_VOICE_MEALE_1 = "음성_남성1"
        const val TTS_SETTING_VOICE_MEALE_2 = "음성_남성2"
        const val TTS_SETTING_VOICE_DEFAULT = "음성_기본"
        const val TTS_SETTING_SPEED_FAST = "속도_빠르게"
        const val TTS_SETTING_SPEED_DEFAULT = "속도_기본"
        const val TTS_SETTING_SPEED_SLOW = "속도_느리게"
        /**
         * The value's word order differs from the constant's name, and the value is what gets
         * logged.
         */
        const val SETTING_ENABLE_TTS = "ENABLE_TTS_SETTING"
        const val SETTING_AUTO_SAVE = "SETTING_AUTO_SAVE"
        const val SELECT_YOUR_CONVERSATION_LANGUAGE = "SELECT_YOUR_CONVERSATION_LANGUAGE"
        const val SELECT_MY_CONVERSATION_LANGUAGE = "SELECT_MY_CONVERSATION_LANGUAGE_"
        const val ADD_CONVERSATION_NOTI_TIME = "ADD_CONVERSATION_NOTI_TIME"
        const val UPDATE_CONVERSATION_NOTI_TIME = "UPDATE_CONVERSATION_NOTI_TIME"
        const val SETTING_CONVERSATION_PHRASE_REPEAT = "SETTING_CONVERSATION_PHRASE_REPEAT_"
        const val SEND_RECOMMEND = "SEND_RECOMMEND"
        const val SEND_CONVERSATION_STUDY_NOTI = "SEND_CONVERSATION_STUDY_NOTI"
        const val ACTION_CONVERSATION_NOTI_OFF = "ACTION_CONVERSATION_NOTI_OFF"
        const val ACTION_CONVERSATION_NOTI_ON = "ACTION_CONVERSATION_NOTI_ON"
        const val ACTION_SPEECH_RECOGNITION_BEEP_OFF = "ACTION_SPEECH_RECOGNITION_BEEP_OFF"
        const val ACTION_SPEECH_RECOGNITION_BEEP_ON = "ACTION_SPEECH_RECOGNITION_BEEP_ON"
    }

    /**
     * Runs when the instance is constructed. Both fields are assigned here, so
     * FirebaseAnalytics.getInstance is called once per AnalyticsHelper.
     */
    init {
        this.context = context
        analytics = FirebaseAnalytics.getInstance(context)
    }
}
