/*
 * Handles taps on this app's notification actions. The intent must carry a package extra equal to
 * this app's package. Its action is then matched case-insensitively against a fixed list, and the
 * matching screen is opened or task run. Some branches also choose an event name that is logged
 * afterwards. Every non-empty action, matched or not, ends with an ACTION_CLOSE_SYSTEM_DIALOGS
 * broadcast, which closes the notification shade.
 */
package com.obdevan.keyboard.activity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.DictionaryActivity;
import com.obdevan.keyboard.activity.EventActivity;
import com.obdevan.keyboard.activity.MemoActivity;
import com.obdevan.keyboard.activity.NewsActivity;
import com.obdevan.keyboard.activity.NotiOptionActivity;
import com.obdevan.keyboard.activity.TranslationActivity;
import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.notice.AppNoticeManager;
import com.obdevan.keyboard.util.EventLogger;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.activity.RecommendAppActivity;
import com.lantatix.finechubsdk.data.LineNewsItem;
import com.lantatix.finechubsdk.util.ClickTracker;
import com.lantatix.notice.FineNoticeManagerKotlin;
import com.google.gson.Gson;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra(TNotificationManager.PARAM_PACKAGE);
        String currentPackageName = context.getPackageName();
        // A missing, empty or foreign package extra makes the receiver return before reading the
        // action, so nothing is opened or closed.
        if(TextUtils.isEmpty(packageName) || !packageName.equals(currentPackageName)){
            return;
        }
        final String intentAction = intent.getAction();
        final String option = intent.getStringExtra("option");
        // An empty or missing action skips all branches, the logging and the closing broadcast.
        if (!TextUtils.isEmpty(intentAction)) {
            // Only the dictionary branch, a successful news click and an app notice click set
            // this. Every other branch leaves it null, so no event is written for them.
            String logEvent = null;
            if (intentAction.equalsIgnoreCase(TNotificationManager.ACTION_MEMO)){
                MemoActivity.startActivity(context);
            }else if (intentAction.equalsIgnoreCase(TNotificationManager.ACTION_NEWS)){
                NewsActivity.startActivity(context);
            }else if (intentAction.equalsIgnoreCase(TNotificationManager.ACTION_DIC)){
                DictionaryActivity.startActivity(context);
                logEvent = EventLogger.NOTIBAR_DICTIONARY;
            }else if (intentAction.equalsIgnoreCase(TNotificationManager.ACTION_TRANS)){
                // 1 when the keyboard is not currently showing its input view
                int startMode = (!InputMethodHelper.getInstance(context).isRunning()||ImeCommon.mIme==null || !ImeCommon.mIme.isInputViewShown()) ? 1 : 0;
                TranslationActivity.startActivity(context, startMode);
            }else if (intentAction.equalsIgnoreCase(TNotificationManager.ACTION_APP)){
                // ContentsHubSdk is initialised right before RecommendAppActivity starts, using
                // the current typeface, the contents hub app key and the Google ad id.
                String appKey = FineADKeyboardManager.getInstance(context).getContentsHubAppKey();
                String adId =  FineADConfig.getInstance(context).getGoogleADID();
                ContentsHubSdk.initialize(PrefUtil.getInstance(context).isFV(),KBDFontManager.getInstance(context).getCurrentTypface(),appKey,adId);

                RecommendAppActivity.startActivity(context);
            }else if (intentAction.equalsIgnoreCase(TNotificationManager.ACTION_KEYBOARD)){
                KbdAPI.getInstance(context).installKeyboard();
            }else if(intentAction.equalsIgnoreCase(TNotificationManager.ACTION_PROMOTION_NOTI_OPTION)){
                // The int selects the options screen variant: 0 for the promotion action here, 1
                // for the ad action below.
                NotiOptionActivity.startActivity(context, 0);
            }else if(intentAction.equalsIgnoreCase(TNotificationManager.ACTION_AD_NOTI_OPTION)){
                NotiOptionActivity.startActivity(context, 1);
            }else if(intentAction.equalsIgnoreCase(TNotificationManager.ACTION_NEWS_NOTI_CLICK)){
                // A missing or malformed JSON extra leaves lineNewsData null, either through Gson
                // returning null or through the caught exception, so the click is ignored and
                // nothing is logged.
                String lineNewsDataJson = intent.getStringExtra(TNotificationManager.PARAM_NEWS_DATA);
                LineNewsItem lineNewsData = null;
                try{
                    lineNewsData = new Gson().fromJson(lineNewsDataJson, LineNewsItem.class);
                }catch(Exception e){
                    e.printStackTrace();
                }

                if(lineNewsData != null){
                    try {
                        CommonADUtil.goLandingURL(context, lineNewsData.getLinkUrl());
                        ClickTracker.trackContentsHubClick("fineKeyboard", lineNewsData.getPlatformId(), "newsBar");
                        // Set only after both the landing URL and the click tracking succeed; an
                        // exception in either leaves logEvent null.
                        logEvent = EventLogger.NOTIBAR_NEWS;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else if(intentAction.equalsIgnoreCase(FineNoticeManagerKotlin.APP_NOTICE_ACTION)){
                // The raw option extra, which may be null, is passed through to the notice
                // manager.
                AppNoticeManager.getInstance(context).handleClickAction(option);
                logEvent = "APP_NOTICE_CLICK";
            }else if(intentAction.equalsIgnoreCase(EventManager.ACTION_EVENT_POPUP)){
                EventActivity.startActivity(context, true);
            }

            //로그 기록
            try {
                // A failure while writing the log is caught, so the closing broadcast is still
                // sent.
                if(!TextUtils.isEmpty(logEvent))
                    EventLogger.getInstance(context).writeLog(logEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //액티비티 실행시 닫는다.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

    }
}
