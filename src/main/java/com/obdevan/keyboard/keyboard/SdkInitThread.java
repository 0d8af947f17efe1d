/*
 * Runs SDK startup off the main thread. It initializes WorkManager, starts an asynchronous
 * advertising-id fetch, and loads the keyboard layout. Under a Korean locale it may also open the
 * event activity, at most once a day. Finally it requests remote config, and the callback through
 * InitConfigListener reports the init result. An exception that escapes the outer try reports
 * failure instead.
 */
package com.obdevan.keyboard.keyboard;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.obdevan.keyboard.activity.EventActivity;
import com.obdevan.keyboard.api.KbdSDKInitListener;
import com.obdevan.keyboard.event.EventData;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.util.GoogleAdvertisingIdLoader;
import com.obdevan.keyboard.keyboard.config.RemoteConfigLoader;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.finead.config.FineADConfig;

public class SdkInitThread extends Thread {
    public final Context context;
    public final KbdSDKInitListener listener;

    public SdkInitThread(Context context, KbdSDKInitListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {

            // WorkManager 초기화
            try {
                // WorkManager.initialize throws if WorkManager is already initialized; the
                // exception is logged so startup continues.
                WorkManager.initialize(context, new Configuration.Builder().build());
            } catch(Exception e) {
                LogUtil.printStackTrace(e);
            }

            // The Google advertising id, for the ad requests, the news hub and the sentences' writer id; without
            // one the stored id and status stay (the writer id then falls back to the UUID).
            new GoogleAdvertisingIdLoader(context, new GoogleAdvertisingIdLoader.OnAdvertisingIdListener() {
                @Override
                public void onAdvertisingIdReceived(Context context, String advertisingId, Throwable error) {
                    if (GoogleAdvertisingIdLoader.isValidId(advertisingId)) {
                        FineADConfig.getInstance(context).setGoogleADID(advertisingId, FineADConfig.GOOGLE_ADID_STATUS_AVAILABLE);
                    }
                }
            }).execute();

            // 리소스 초기 로딩 시작
            KeyboardSizeHelper.getInstance(context).setKeyboardLayoutVersion();
            // Runs after setKeyboardLayoutVersion, so the layout loads with the version just set.
            KeyboardSizeHelper.getInstance(context).loadKeyboardLayout();

            if(CommonUtil.isKoreanLocale()) {
                try {
                    EventManager eventManager = EventManager.getInstance(context);
                    EventData eventData = eventManager.getEventData();
                    // Shows the popup only when event data exists, the popup is enabled, the
                    // status is 1, the app-entry popup has not been marked shown, and it has not
                    // been shown today.
                    if (eventData != null
                            && eventData.eventPopupOn && eventData.getEventStatus() == 1
                            && eventManager.needToShow("SHOW_EVENT_APP_ENTRY")
                            && !eventManager.isShownEventPopupToday()) {
                        // Both marks are recorded before the activity launches, so a failed send
                        // still counts as shown.
                        eventManager.setShowEventPopupToday();
                        eventManager.setShown("SHOW_EVENT_APP_ENTRY");
                        Intent intent = EventActivity.getActivityIntent(context);
                        // FLAG_MUTABLE states the intent's mutability, which API 31 and later
                        // require; request code 123 with FLAG_UPDATE_CURRENT reuses and updates
                        // any matching pending intent.
                        PendingIntent pi = PendingIntent.getActivity(context, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                        pi.send();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            FineADKeyboardManager fkmgr = FineADKeyboardManager.getInstance(context);
            // True when no keyboard configuration is held yet; the loader receives it as its load
            // flag.
            boolean bLoadConfig = (fkmgr.getKeyboardConfiguration() == null);
            RemoteConfigLoader loader = new RemoteConfigLoader(context);
            loader.checkAndLoadRemoteConfigData(bLoadConfig, new InitConfigListener(this));

            // Skips the failure report below, because the callback passed to the loader reports
            // the result.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the outer try throws.
        InputMethodHelper.reportInitResult(false, context, listener);
    }
}
