/*
 * Turns app notice actions into screen navigation and shows notice notifications. A click on a
 * notice arrives as JSON. Gson parses it into AppNoticeValue, and doHandleAction dispatches its
 * action string: it starts the matching activity and logs the action to analytics. The single
 * instance keeps only the application context, so every activity is started from a non-Activity
 * context. showNoticeNotification passes the value to NotiManager, through the calling thread's
 * looper when that thread has one.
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

public class AppNoticeManager {
    public static final String TAG = "AppNoticeManager";

    private static AppNoticeManager singleTone;

    private final Context mContext;

    public static String APP_NOTICE_ACTION = "APP_NOTICE_ACTION";

    public final static String TRANS_ACTION_MOVE_SUBSCRIPTION = "TRANS_ACTION_MOVE_SUBSCRIPTION";
    public final static String TRANS_ACTION_MOVE_SETTING = "TRANS_ACTION_MOVE_SETTING";
    public final static String TRANS_ACTION_START_APP = "TRANS_ACTION_START_APP";
    public final static String TRANS_ACTION_MOVE_CONVERSATION = "TRANS_ACTION_MOVE_CONVERSATION";

    public static final String TRANS_ACTION_MOVE_ADD_WIDGET = "TRANS_ACTION_MOVE_ADD_WIDGET";

    public AppNoticeManager(Context context){
        this.mContext = context;
    }

    /**
     * Synchronizing on the class makes concurrent first calls share one instance. Storing the
     * application context keeps the singleton from holding an Activity alive.
     */
    public static AppNoticeManager getInstance(Context mContext) {
        synchronized (AppNoticeManager.class) {
            if (singleTone == null) {
                singleTone = new AppNoticeManager(mContext.getApplicationContext());
            }
            return singleTone;
        }
    }

    private void sendGA(String action) {
        try {
            FirebaseAnalyticsHelper.getInstance(mContext).writeLog(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 액션에 맞는 화면으로 이동한다.
     * 처리했거나 처리 중 예외가 난 경우 true를 반환한다.
     */
    public boolean doHandleAction(String action) {
        // Returns false for an empty or unrecognised action and true once a screen was started. An
        // exception while starting also yields true, so callers treat the action as consumed.
        boolean doResult = false;
        try {
            if (TextUtils.isEmpty(action)) {
                return doResult;
            }

            if (action.equals(TRANS_ACTION_MOVE_SUBSCRIPTION)) {
                SubscriptionActivity.startActivity(mContext);
                doResult = true;
                // The subscription action is logged twice: once under this label and once under
                // the action name below.
                sendGA("구매유도_노티_클릭");
            } else if (action.equals(TRANS_ACTION_MOVE_SETTING)) {
                SettingActivity.startActivity(mContext);
                doResult = true;
            } else if (action.equals(TRANS_ACTION_START_APP)) {
                IntroActivity.startActivity(mContext);
                doResult = true;
            } else if (action.equals(TRANS_ACTION_MOVE_CONVERSATION)) {
                // Opens the last used main screen with a ConversationActivityData attached, which
                // marks the start as a conversation entry.
                Intent startActivityIntent = ActivityUtil.getStartActivityIntent(mContext, false, new ConversationActivityData());
                mContext.startActivity(startActivityIntent);
                doResult =  true;
            } else if (action.equals(TRANS_ACTION_MOVE_ADD_WIDGET)) {
                WidgetAddActivity.startActivity(mContext);
                doResult = true;
            }

            // Unknown actions return here, so only handled actions reach the analytics log.
            if (!doResult) {
                return doResult;
            }

            // GA 로그
            sendGA(action);

        } catch (Exception e) {
            doResult = true;
            e.printStackTrace();
        }

        return doResult;
    }

    /**
     * AppNotice Handling
     *
     * @param json                : AppNoticeNotification CLICK
     */
    public boolean handleClickAction(String json) {

        boolean result = false;

        if (json != null) {
            try {

                AppNoticeValue mAppNoticeValue = new Gson().fromJson(json, AppNoticeValue.class);
                LogUtil.e(TAG, "doAction >>> mAppNoticeValue : " + mAppNoticeValue.toString());
                // The result comes straight from doHandleAction. A parse error ends in the catch,
                // and the method then returns false.
                return doHandleAction(mAppNoticeValue.action);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean showNoticeNotification(final AppNoticeValue appNoticeValue) {
        try {

            if (appNoticeValue == null) {
                LogUtil.e(TAG, "appNoticeValue is null ::: return");
                return false;
            }

            // A Handler exists only on a thread with a Looper. Posting with zero delay runs the
            // notification after the current message on that thread rather than inside this call.
            Handler mainHandler = CommonUtil.getSafeHandler();
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(TAG, "showNoticeNotification ::: " + appNoticeValue.toString());
                        NotiManager.showAppNotice(mContext, appNoticeValue);
                    }
                }, 0);
            } else {
                LogUtil.e(TAG, "showNoticeNotification ::: " + appNoticeValue);
                NotiManager.showAppNotice(mContext, appNoticeValue);
            }

            // True means the notification was shown or queued, not that NotiManager succeeded when
            // the posted task runs.
            return true;
        } catch (Exception e) {
        }
        return false;
    }

}
