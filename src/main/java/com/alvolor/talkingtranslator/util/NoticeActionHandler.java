/*
 * Turns notice action strings into screen launches and shows app notices. A JSON notice is parsed
 * with Gson, and its action string is matched against the TRANS_ACTION_* constants. The matching
 * screen is started from the stored application context, and each recognised action is logged to
 * analytics. One process-wide instance is created lazily under a class lock.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alvolor.talkingtranslator.activity.IntroActivity;
import com.alvolor.talkingtranslator.activity.SettingActivity;
import com.alvolor.talkingtranslator.activity.SubscriptionActivity;
import com.alvolor.talkingtranslator.activity.WidgetAddActivity;
import com.alvolor.talkingtranslator.data.AppNoticeValue;
import com.alvolor.talkingtranslator.data.ConversationActivityData;

public class NoticeActionHandler {

    public static final String TAG = "b";

    public static NoticeActionHandler sInstance;

    public final Context mContext;

    public static final String TRANS_ACTION_START_APP = "TRANS_ACTION_START_APP";

    public static final String TRANS_ACTION_MOVE_SUBSCRIPTION = "TRANS_ACTION_MOVE_SUBSCRIPTION";    //Start SubscriptionActivity
    public static final String TRANS_ACTION_MOVE_CONVERSATION = "TRANS_ACTION_MOVE_CONVERSATION";  //대화모드화면으로 가기
    public static final String TRANS_ACTION_MOVE_ADD_WIDGET = "TRANS_ACTION_MOVE_ADD_WIDGET";   //START WidgetAddActivity
    public static final String TRANS_ACTION_MOVE_SETTING = "TRANS_ACTION_MOVE_SETTING";   //START SettingActivity

    public static String APP_NOTICE_ACTION = "APP_NOTICE_ACTION";

    public NoticeActionHandler(Context context) {
        this.mContext = context;
    }

    public static NoticeActionHandler getInstance(Context context) {
        synchronized (NoticeActionHandler.class) {
            if (sInstance == null) {
                // Stores the application context rather than the caller's, so an Activity passed
                // in isn't kept alive by the singleton.
                sInstance = new NoticeActionHandler(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * Analytics errors are caught so that a logging failure doesn't stop the action it follows.
     */
    public final void writeLog(String appAction) {
        try {
            AnalyticsHelper.getInstance(mContext).writeLog(appAction);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  액션 버튼
     */
    public boolean doHandleAction(String appAction) {
        // Returns true only for a recognised action. Empty, null or unknown strings return false
        // and start nothing.
        boolean result = false;
        try {
            if(TextUtils.isEmpty(appAction)) {
                return result;
            }

            if (appAction.equals(TRANS_ACTION_MOVE_SUBSCRIPTION)) {

                result = true;
                SubscriptionActivity.startActivity(mContext);

                // Subscription clicks log this extra event as well as the generic action log
                // below, so they are recorded under two names.
                writeLog("구매유도_노티_클릭");

            } else if (appAction.equals(TRANS_ACTION_MOVE_SETTING)) {

                result = true;
                SettingActivity.startActivity(mContext);

            } else if (appAction.equals(TRANS_ACTION_START_APP)) {

                result = true;
                IntroActivity.startActivity(mContext);

            } else if (appAction.equals(TRANS_ACTION_MOVE_CONVERSATION)) {

                result = true;
                // The conversation screen is opened through an intent built by IntentHelper with a
                // newly constructed ConversationActivityData.
                Intent intent = IntentHelper.getStartActivityIntent(mContext, false, new ConversationActivityData());
                mContext.startActivity(intent);

            } else if (appAction.equals(TRANS_ACTION_MOVE_ADD_WIDGET)) {

                result = true;
                WidgetAddActivity.startActivity(mContext);

            }

            // Unknown actions return here without being logged.
            if(!result) {
                return result;
            }
            try {
                writeLog(appAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 유저 클릭 이벤트만 처리.
     */
    public boolean handleClickAction(String appNoticeValueString) {
        try {
            if (appNoticeValueString != null) {
                // Malformed JSON or a null result ends in the catch below and returns false. A
                // notice without an action returns false through doHandleAction's empty check.
                AppNoticeValue noticeValue = new Gson().fromJson(appNoticeValueString, AppNoticeValue.class);
                Logger2.error(TAG, "doAction >>> mAppNoticeValue : " + noticeValue.toString());
                return doHandleAction(noticeValue.action);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean showNoticeNotification(final AppNoticeValue appNotice) {
        try {
            if (appNotice == null) {
                Logger2.error(TAG, "appNoticeValue is null ::: return");
                return false;
            }

            // On a thread with a Looper, the notice is posted to run after the current message.
            // Without a Looper it is shown right away.
            Handler handler = CommonUtils.getSafeHandler();
            if (handler != null) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.error(TAG, "showNoticeNotification ::: " + appNotice.toString());
                        AppNotifier.showAppNotice(mContext, appNotice);
                    }
                }, 0);

            } else {
                Logger2.error(TAG, "showNoticeNotification ::: " + appNotice);
                AppNotifier.showAppNotice(mContext, appNotice);
            }

            // true means only that the notice was shown or queued; a posted notice has not run yet
            // at this point.
            return true;

        } catch (Exception e) {
            return false;
        }
    }
}
