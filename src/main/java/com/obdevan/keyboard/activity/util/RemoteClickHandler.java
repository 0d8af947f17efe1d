/*
 * Handles clicks on the app's notification actions by turning the intent's action string into an
 * activity launch or a keyboard call. The intent must carry this app's own package name in its
 * package extra, or it is ignored. Each known action is matched case-insensitively in one if-else
 * chain, and an unknown action returns at once. After dispatch, an event log entry is written only
 * for the branches that set title: the dictionary, a news item click and an app notice.
 */
package com.obdevan.keyboard.activity.util;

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
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.notice.AppNoticeManager;
import com.obdevan.keyboard.util.EventLogger;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.activity.RecommendAppActivity;
import com.lantatix.finechubsdk.data.LineNewsItem;
import com.lantatix.finechubsdk.util.ClickTracker;
import com.google.gson.Gson;

public class RemoteClickHandler {
    public static void handleIntent(Context context, Intent intent) {
        try {
            String packageName = intent.getStringExtra(TNotificationManager.PARAM_PACKAGE);
            String pn = context.getPackageName();
            // An intent whose package extra is empty or names another package is dropped here.
            if (TextUtils.isEmpty(packageName) || !packageName.equals(pn))
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String action = intent.getAction();
        // The option extra is only read by the app notice branch, which passes it through
        // unchanged.
        String item = intent.getStringExtra(TNotificationManager.PARAM_OPTION);
        if (TextUtils.isEmpty(action))
            return;

        String title = null;
        if (action.equalsIgnoreCase(TNotificationManager.ACTION_MEMO)) {
            MemoActivity.startActivity(context);
        } else if (action.equalsIgnoreCase(TNotificationManager.ACTION_NEWS)) {
            NewsActivity.startActivity(context);
        } else if (action.equalsIgnoreCase(TNotificationManager.ACTION_DIC)) {
            DictionaryActivity.startActivity(context);
            title = EventLogger.NOTIBAR_DICTIONARY;
        } else if (action.equalsIgnoreCase(TNotificationManager.ACTION_TRANS)) {
            int startType;
            // startType is 0 when the keyboard service is running and its input view is on screen,
            // and 1 otherwise; the value is passed unchanged to TranslationActivity.
            if (InputMethodHelper.getInstance(context).isRunning() && ImeCommon.mIme != null && ImeCommon.mIme.isInputViewShown()) {
                startType = 0;
            } else {
                startType = 1;
            }
            TranslationActivity.startActivity(context, startType);
        } else if (action.equalsIgnoreCase(TNotificationManager.ACTION_APP)) {
            String googleAdId = FineADKeyboardManager.getInstance(context).getContentsHubAppKey();
            String fineAdAid = FineADConfig.getInstance(context).getGoogleADID();
            // The SDK is set up before the recommended app screen opens. Its first argument is
            // true when FineAdHelper reports that ads cannot be shown, followed by the current
            // keyboard typeface and the two ids read above.
            ContentsHubSdk.initialize(
                    !FineAdHelper.getInstance(context).canShowAD(),
                    KBDFontManager.getInstance(context).getCurrentTypface(),
                    googleAdId,
                    fineAdAid
            );
            RecommendAppActivity.startActivity(context);
        } else if (action.equalsIgnoreCase(TNotificationManager.ACTION_KEYBOARD)) {
            KbdAPI.getInstance(context).installKeyboard();
        } else if (action.equalsIgnoreCase(TNotificationManager.ACTION_PROMOTION_NOTI_OPTION)) {
            // With the keyboard running, its own settings screen opens. Otherwise the notification
            // option screen opens with 0, while the ad option action below opens the same screen
            // with 1.
            if (InputMethodHelper.getInstance(context).isRunning()) {
                KbdAPI.getInstance(context).showKeyboardSettings();
            } else {
                NotiOptionActivity.startActivity(context, 0);
            }
        } else if (action.equalsIgnoreCase(TNotificationManager.ACTION_AD_NOTI_OPTION)) {
            NotiOptionActivity.startActivity(context, 1);
        } else if (action.equalsIgnoreCase(TNotificationManager.ACTION_NEWS_NOTI_CLICK)) {
            LineNewsItem newsItem = null;
            try {
                Gson gson = new Gson();
                // The news extra holds a LineNewsItem as JSON. A parse failure leaves newsItem
                // null, so the click is dropped and nothing is logged.
                newsItem = gson.fromJson(intent.getStringExtra(TNotificationManager.PARAM_NEWS_DATA), LineNewsItem.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (newsItem != null) {
                try {
                    // The landing page opens before the click is tracked. If either call throws,
                    // title is not set and no log is written.
                    CommonADUtil.goLandingURL(context, newsItem.getLinkUrl());
                    ClickTracker.trackContentsHubClick("fineKeyboard", newsItem.getPlatformId(), "newsBar");

                    title = EventLogger.NOTIBAR_NEWS;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equalsIgnoreCase("APP_NOTICE_ACTION")) {
            AppNoticeManager.getInstance(context).handleClickAction(item);

            title = "APP_NOTICE_CLICK";
        } else if (action.equalsIgnoreCase(EventManager.ACTION_EVENT_POPUP)){
            EventActivity.startActivity(context, true);

        } else {
            // Unknown actions leave without writing any log.
            return;
        }

        try {
            // Logging errors are printed and do not reach the caller.
            if (!TextUtils.isEmpty(title))
                EventLogger.getInstance(context).writeLog(title);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
