/*
 * Sends named analytics events to Firebase Analytics through one shared helper, gated by an on/off
 * preference that is read on every send. Callers use the public writeLog overloads with an event
 * name and optional from, value and enable strings, which become bundle parameters. Each call
 * produces two events: the plain name, and a second name extended with the upper-cased
 * language-country code and the non-empty parameter values. The private writeLog checks the
 * preference, copies the bundle and logs on a new thread, or disables collection when the
 * preference is off. The constants are event names and parameter keys that callers pass in.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper {
    private static final String TAG = "FirebaseAnalyticsHelper";
    private static FirebaseAnalyticsHelper mInstance;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;

    /**
     * Holds the preference value from the most recent send. It is re-read on every call to the
     * private writeLog, so a change to the setting applies from the next event.
     */
    private String mGoogleAnlyicsActivation;  // 구글애널리틱스 on, off

    public final static String PREFIX_CLICK = "CLICK_";
    public final static String START_ACTIVITY = "START_ACTIVITY";
    public final static String CLOSE_ACTIVITY = "CLOSE_ACTIVITY";
    public final static String CLICK_FIRST_MENUAL = "CLICK_FIRST_MENUAL";

    public final static String CLICK_SIDE_MENU = "CLICK_SIDE_MENU";
    public final static String CLICK_MENU_TRANSLATION = "CLICK_MENU_TRANSLATION";
    public final static String CLICK_MENU_INTERPRETING = "CLICK_MENU_INTERPRETING";
    public final static String CLICK_MENU_CONVERSATION = "CLICK_MENU_CONVERSATION";
    public final static String CLICK_MENU_KEYBOARD = "CLICK_MENU_KEYBOARD";
    public final static String CLICK_MENU_BOOKMARK = "CLICK_MENU_BOOKMARK";
    public final static String CLICK_MENU_COLOR_SETTING = "CLICK_MENU_COLOR_SETTING";
    public final static String CLICK_MENU_SETTING = "CLICK_MENU_SETTING";

    public final static String CLICK_INTER_YOUR_LANG = "CLICK_INTER_YOUR_LANG";
    public final static String CLICK_INTER_MY_LANG = "CLICK_INTER_MY_LANG";
    public final static String CLICK_INTER_TEXT_INPUT = "CLICK_INTER_TEXT_INPUT";
    public final static String CLICK_INTER_MENUAL = "CLICK_INTER_MENUAL";
    public final static String CLICK_INTER_DELETE_HISTORY = "CLICK_INTER_DELETE_HISTORY";
    public final static String CLICK_INTER_BOOKMARK = "CLICK_INTER_BOOKMARK";
    public final static String CLICK_INTER_YOUR_SPKEAR = "CLICK_INTER_YOUR_SPKEAR";
    public final static String CLICK_INTER_MY_SPKEAR = "CLICK_INTER_MY_SPKEAR";
    public final static String CLICK_INTER_TRANSLATION = "CLICK_INTER_TRANSLATION";
    public final static String CLICK_INTER_LANGUAGE_TRANSFORM = "CLICK_INTER_LANGUAGE_TRANSFORM";
    public final static String CLICK_INTER_COPY = "CLICK_INTER_COPY";
    public final static String CLICK_INTER_COPY_TOGETHER = "CLICK_INTER_COPY_TOGETHER";
    public final static String CLICK_INTER_YOUR_RECOGNITION = "CLICK_INTER_YOUR_RECOGNITION";
    public final static String CLICK_INTER_MY_RECOGNITION = "CLICK_INTER_MY_RECOGNITION";
    public final static String CLICK_CONVERSATION_FULL_LISTENING = "CLICK_CONVERSATION_FULL_LISTENING";
    public final static String CLICK_CONVERSATION_STOP_LISTENING = "CLICK_CONVERSATION_STOP_LISTENING";
    public final static String CLICK_CONVERSATION_PHRASE_BOOKMARK = "CLICK_CONVERSATION_PHRASE_BOOKMARK";
    public final static String CLICK_CONVERSATION_PHRASE_SPEAKER = "CLICK_CONVERSATION_PHRASE_SPEAKER";
    public static final String CLICK_CONVERSATION_PHRASE_SEARCH = "CLICK_CONVERSATION_PHRASE_SEARCH";
    public static final String CLICK_CONVERSATION_PHRASE = "회화_업데이트_노티_클릭";
    public static final String SELECT_MY_CONVERSATION_LANGUAGE = "SELECT_MY_CONVERSATION_LANGUAGE_";
    public static final String SELECT_YOUR_CONVERSATION_LANGUAGE = "SELECT_YOUR_CONVERSATION_LANGUAGE";
    public static final String TTS_SETTING_VOICE_DEFAULT = "음성_기본";
    public static final String TTS_SETTING_VOICE_MEALE_1 = "음성_남성1";
    public static final String TTS_SETTING_VOICE_MEALE_2 = "음성_남성2";
    public static final String TTS_SETTING_VOICE_FEMEALE_1 = "음성_여성1";
    public static final String TTS_SETTING_VOICE_FEMEALE_2 = "음성_여성2";

    public static final String TTS_SETTING_SPEED_DEFAULT = "속도_기본";
    public static final String TTS_SETTING_SPEED_SLOW = "속도_느리게";
    public static final String TTS_SETTING_SPEED_FAST = "속도_빠르게";

    public static final String CLICK_CONVERSATION_STUDY_NOTI = "CLICK_CONVERSATION_STUDY_NOTI";
    public static final String CLICK_NOTIBAR_INTERPRETING = "CLICK_NOTIBAR_INTERPRETING";     // 알림창통역
    public static final String CLICK_NOTIBAR_TRANSLATION = "CLICK_NOTIBAR_TRANSLATION";     // 알림창번역
    public static final String CLICK_NOTIBAR_WEB_SEARCH = "CLICK_NOTIBAR_WEB_SEARCH";      // 알림창웹검색
    public static final String CLICK_NOTIBAR_POPULAR_APP = "CLICK_NOTIBAR_POPULAR_APP";    // 알림창인기앱
    public static final String CLICK_NOTIBAR_NEWS = "CLICK_NOTIBAR_NEWS";         // 알림창뉴스
    public static final String CLICK_NOTIBAR_FLASH = "CLICK_NOTIBAR_FLASH";        // 알림창플래쉬

    public final static String CLICK_TRANS_YOUR_LANG = "CLICK_TRANS_YOUR_LANG";
    public final static String CLICK_TRANS_MY_LANG = "CLICK_TRANS_MY_LANG";
    public final static String CLICK_TRANS_REVERSE_LANG = "CLICK_TRANS_REVERSE_LANG";
    public final static String CLICK_TRANS_TEXT_INPUT = "CLICK_TRANS_TEXT_INPUT";
    public final static String CLICK_TRANS_BOOKMARK = "CLICK_TRANS_BOOKMARK";
    public final static String CLICK_TRANS_YOUR_SPKEAR = "CLICK_TRANS_YOUR_SPKEAR";
    public final static String CLICK_TRANS_MY_SPKEAR = "CLICK_TRANS_MY_SPKEAR";
    public final static String CLICK_TRANS_CLIPBOARD = "CLICK_TRANS_CLIPBOARD";
    public final static String CLICK_TRANS_HANDWRITING = "CLICK_TRANS_HANDWRITING";
    public final static String CLICK_TRANS_RECOGNITION = "CLICK_TRANS_RECOGNITION";
    public final static String CLICK_TRANS_TRANSLATION = "CLICK_TRANS_TRANSLATION";
    public final static String CLICK_TRANS_FRULL_SCREEN = "CLICK_TRANS_FRULL_SCREEN";
    public final static String CLICK_TRANS_SHARE = "CLICK_TRANS_SHARE";
    public final static String CLICK_TRANS_DELETE_HISTORY = "CLICK_TRANS_DELETE_HISTORY";
    public final static String CLICK_SETTING_DELETE_HISTORY = "CLICK_SETTING_DELETE_HISTORY";

    public static final String SETTING_FIRST_YOUR_LANG = "SETTING_FIRST_YOUR_LANG";
    public static final String SETTING_FIRST_MY_LANG = "SETTING_FIRST_MY_LANG";
    /**
     * Only these two preference values change behaviour in writeLog. An empty value returns early,
     * and any other value neither sends an event nor disables collection.
     */
    public static final String ENABLE_ON = "on";
    public static final String ENABLE_OFF = "off";
    public static final String SETTING_TRANS_MY_LANG = "SETTING_TRANS_MY_LANG";
    public static final String SETTING_TRANS_YOUR_LANG = "SETTING_TRANS_YOUR_LANG";
    public static final String SETTING_INTER_MY_LANG = "SETTING_INTER_MY_LANG";
    public static final String SETTING_INTER_YOUR_LANG = "SETTING_INTER_YOUR_LANG";
    public static final String SETTING_INTER_RECOGNITION_AUTO_POPUP = "SETTING_INTER_RECOGNITION_AUTO_POPUP";
    public static final String SETTING_TOOLBAR = "SETTING_TOOLBAR";
    public static final String SETTING_AUTO_SAVE = "SETTING_AUTO_SAVE";
    public static final String SETTING_COLOR = "SETTING_COLOR";
    public static final String SETTING_ENABLE_TTS = "ENABLE_TTS_SETTING";
    public static final String SHOW_REMOVE_AD_POPUP = "광고제거_팝업_뜸";
    public static final String CLICK_REMOVE_AD_FOR_VIDEO = "광고제거_팝업_무료제거";
    public static final String CLICK_REMOVE_AD_FOR_PREMIUM = "광고제거_팝업_평생제거";
    public static final String SUCCESS_REMOVE_AD = "광고제거_팝업_시청완료";
    public static final String GO_TO_SUBSCRIPTION_P1M_REGULAR = "구매_진입_1개월";
    public static final String GO_TO_SUBSCRIPTION_P1M_DISCOUNT = "구매_진입_1개월_할인";
    public static final String GO_TO_SUBSCRIPTION_P1Y_REGULAR = "구매_진입_12개월";
    public static final String GO_TO_SUBSCRIPTION_P1Y_DISCOUNT = "구매_진입_12개월_할인";
    public static final String PURCHASE_SUBSCRIPTION_P1M_REGULAR = "구매_완료_1개월";
    public static final String PURCHASE_SUBSCRIPTION_P1M_DISCOUNT = "구매_완료_1개월_할인";
    public static final String PURCHASE_SUBSCRIPTION_P1Y_REGULAR = "구매_완료_12개월";
    public static final String PURCHASE_SUBSCRIPTION_P1Y_DISCOUNT = "구매_완료_12개월_할인";

    public static final String CLICK_NOTICE = "공지노티_클릭";
    public static final String NOTIFY_NOTICE = "공지노티_발송";
    public static final String NOTIFY_CONVERSATION_PHRASE = "회화_업데이트_노티_발송";
    public static final String DAU_OPEN = "dau_open";

    public static final String CLICK_SUBSCRIPTION_PROMOTION_NOTI = "구매유도_노티_클릭";
    public static final String NOTIFY_SUBSCRIPTION_PROMOTION_NOTI = "구매유도_노티_발송";
    public static final String SHOW_SUBSCRIPTION_PROMOTION_POPUP = "할인팝업_뜸";
    public static final String CLICK_SUBSCRIPTION_PROMOTION_POPUP = "할인팝업_클릭";




    // 회화 노티
    public static final String ADD_CONVERSATION_NOTI_TIME = "ADD_CONVERSATION_NOTI_TIME";
    public static final String UPDATE_CONVERSATION_NOTI_TIME = "UPDATE_CONVERSATION_NOTI_TIME";
    public static final String SEND_CONVERSATION_STUDY_NOTI = "SEND_CONVERSATION_STUDY_NOTI";
    public static final String SETTING_CONVERSATION_PHRASE_REPEAT = "SETTING_CONVERSATION_PHRASE_REPEAT_";

    public static final String SEND_RECOMMEND = "SEND_RECOMMEND";

    // 스피치 비프음 on, off
    public static final String ACTION_SPEECH_RECOGNITION_BEEP_ON = "ACTION_SPEECH_RECOGNITION_BEEP_ON";
    public static final String ACTION_SPEECH_RECOGNITION_BEEP_OFF = "ACTION_SPEECH_RECOGNITION_BEEP_OFF";
    public static final String ACTION_CONVERSATION_NOTI_ON = "ACTION_CONVERSATION_NOTI_ON";
    public static final String ACTION_CONVERSATION_NOTI_OFF = "ACTION_CONVERSATION_NOTI_OFF";

    // extra param
    public static final String FROM_NOTIBAR = "FROM_NOTIBAR";
    public static final String FROM_APP = "FROM_APP";         // 앱진입
    /**
     * Bundle keys written by the four-argument writeLog and read back by writeLogWithLocale to
     * build the extended event name.
     */
    public static final String PARAM_FROM = "from";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_ENABLE = "enable";


    /**
     * Creates the helper on the first call only. The first caller's context is kept and used for
     * all later preference reads.
     */
    public static FirebaseAnalyticsHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FirebaseAnalyticsHelper(context);
        }
        return mInstance;
    }

    private FirebaseAnalyticsHelper(Context context) {
        mContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * Logs the call, then returns without sending if the name or the preference is empty. The
     * bundle must be non-null because bundle.toString() runs before any check; the public path
     * always passes one.
     */
    private void writeLog(final String name, final Bundle bundle) {
        LogUtil.i(TAG, "writeLog : " + name + " : " + bundle.toString());
        mGoogleAnlyicsActivation = AppPreferences.getInstance(mContext).getGoogleAnalyticsActivation();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mGoogleAnlyicsActivation))
            return;
        if (mGoogleAnlyicsActivation.equals(ENABLE_ON)) {
            // The copy is made before the thread starts, so the queued event is unaffected when
            // writeLogWithLocale rewrites ITEM_ID in the same params object right after this
            // returns.
            final Bundle eventBundle = new Bundle(bundle);
            // Each enabled event starts its own thread. Exceptions inside it are printed and
            // swallowed, so a failing send never reaches the caller.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Sets ITEM_ID to the event name, overwriting any ITEM_ID carried in the
                        // copied bundle. For the locale variant the two already match.
                        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
                        mFirebaseAnalytics.logEvent(name, eventBundle);
                        LogUtil.i(TAG, "writeLog > logEvent : " + name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if (mGoogleAnlyicsActivation.equals(ENABLE_OFF)) {
            // With the preference off, no event is sent and collection is switched off at the
            // Firebase level on every call.
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
    }

    /**
     * Builds a second event name in a fixed order: the base name, then an underscore and the
     * upper-cased language-country code. It then appends an underscore and from, value and enable
     * for each one that is non-empty. Example: name CLICK_SIDE_MENU, from FROM_APP, no value or
     * enable, and a code of ab_cd give CLICK_SIDE_MENU_AB_CD_FROM_APP.
     */
    private void writeLogWithLocale(String name, Bundle bundle) {
        if (TextUtils.isEmpty(name))
            return;
        try {
            String from = bundle.getString(PARAM_FROM);
            String value = bundle.getString(PARAM_VALUE);
            String enable = bundle.getString(PARAM_ENABLE);

            // The code is appended even when no parameters are present, so this name always
            // differs from the base event's name.
            name = name + "_" + CommonUtil.getLangCountryCode().toUpperCase();
            if (!TextUtils.isEmpty(from)) {
                name = name + "_" + from;
            }
            if (!TextUtils.isEmpty(value)) {
                name = name + "_" + value;
            }
            if (!TextUtils.isEmpty(enable)) {
                name = name + "_" + enable;
            }
            // Replaces ITEM_ID in the shared params bundle. The first event's bundle was already
            // copied, so only this second event sees the new value.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
            writeLog(name, bundle);

        } catch (Exception e) {
            // Any exception here, for example from CommonUtil, drops only the locale variant. The
            // base event was already handed to writeLog.
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * The shorter overloads pass null for the missing parameters, which the four-argument version
     * treats as absent.
     */
    public void writeLog(String name) {
        writeLog(name, null, null, null);
    }

    public void writeLog(String name, String from) {
        writeLog(name, from, null, null);
    }

    public void writeLog(String name, String from, String value) {
        writeLog(name, from, value, null);
    }

    /**
     * A null or empty name returns before anything is logged. Null or empty parameters are left
     * out of the bundle, so they also add nothing to the extended name.
     */
    public void writeLog(String name, String from, String value, String enable) {
        try {
            Bundle params = new Bundle();
            if (TextUtils.isEmpty(name))
                return;

            params.putString(FirebaseAnalytics.Param.ITEM_ID, name);
            if (!TextUtils.isEmpty(from)) {
                params.putString(PARAM_FROM, from);
            }
            if (!TextUtils.isEmpty(value)) {
                params.putString(PARAM_VALUE, value);
            }
            if (!TextUtils.isEmpty(enable)) {
                params.putString(PARAM_ENABLE, enable);
            }
            // The plain event is sent first and the locale variant second. Both pass the same
            // preference gate, so with the preference off, collection is disabled twice and
            // neither event is sent.
            writeLog(name, params);
            writeLogWithLocale(name, params);

        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so analytics failures never interrupt the
            // calling code.
            e.printStackTrace();
        }
    }
}
