/*
 * Receives Firebase push messages for the keyboard and hands notice payloads to the shared
 * AppNoticeManager. onMessageReceived reads the "param" data value and forwards the raw message to
 * an app-registered handler when one exists. When the manager reports the param as a force
 * wake-up, it processes the param now and posts a re-check of app notice events. The base class
 * then processes every message. isAvailableService tells the manager whether notices may be shown.
 */
package com.obdevan.keyboard.push;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.notice.AppNoticeHandler;
import com.obdevan.keyboard.notice.AppNoticeManager;
import com.obdevan.keyboard.notice.FineNoticeAlarmReceiver;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.push.FineAppPushFirebaseService;
import com.lantatix.push.FineAppPushReceiver;
import com.lantatix.push.OnMessageListener;
import com.google.firebase.messaging.RemoteMessage;

public class KBDFirebaseService extends FineAppPushFirebaseService {
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * service.
     */
    public Handler handler = new Handler();

    @Override
    public FineAppPushReceiver getReceiver() {
        // Each JSON payload from the library receiver goes to the manager with the current
        // availability and the alarm receiver class.
        return new FineAppPushReceiver(new OnMessageListener() {
            @Override
            public void onMessageReceived(String json) {
                AppNoticeManager.getInstance(KBDFirebaseService.this)
                        .handleFCMMessage(json, isAvailableService(), FineNoticeAlarmReceiver.class);
            }
        });
    }

    @Override
    public boolean isAvailableService() {
        try {
            // Available when the keyboard is running or when the package config is not ObdeVan. An
            // exception while checking counts as unavailable.
            if(InputMethodHelper.getInstance(this).isRunning() || !PackageConfig.getInstance(this).isObdeVan()) {
                return true;
            }
        } catch(Exception e){
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // Noti 받음 처리
        try {
            // key 존재여부(param) 체크
            if (message.getData() != null && message.getData().size() > 0) {
                String param = message.getData().get("param");
                if (!TextUtils.isEmpty(param)) {

                    if(AppNoticeHandler.hasApplicationNotiHandler()) {
                        AppNoticeHandler.appNoticeListener.onMessageReceived(message);
                    }

                    LogUtil.e("KBDFirebaseService", "onMessageReceived : " + param);

                    // 강제 실행 여부 체크
                    if (AppNoticeManager.getInstance(this).isForceWakeUp(param)) {
                        AppNoticeManager.getInstance(this)
                                .handleFCMMessage(param, isAvailableService(), FineNoticeAlarmReceiver.class);

                        // 앱 공지 이벤트 재확인
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                FineADKeyboardManager.getInstance(KBDFirebaseService.this).doCheckAppNotiEvent();
                            }
                        });
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class receives every message, including after an exception above.
        super.onMessageReceived(message);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        // The new token reaches the app-registered handler only after the base class has processed
        // it.
        if(AppNoticeHandler.hasApplicationNotiHandler()) {
            AppNoticeHandler.appNoticeListener.onNewToken(s);
        }
    }
}
