/*
 * Handles the notice alarm broadcast. It asks AppNoticeManager for the waiting status-bar notice
 * and wraps that notice as JSON in an intent for AppNoticeActivity. The manager then posts it as a
 * notification with the theme colour and the status-bar icon. Any exception is logged and the
 * broadcast ends without a notification.
 */
package com.obdevan.keyboard.notice;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lantatix.notice.FineNoticeManagerKotlin;
import com.lantatix.notice.data.AppNotice;
import com.obdevan.keyboard.activity.AppNoticeActivity;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

/**
 * The alarm a pushed notice sets (AppNoticeManager.handleFCMMessage registers it for its show
 * time): shows the waiting status-bar notice as a notification that opens the notice screen.
 */
public class FineNoticeAlarmReceiver extends BroadcastReceiver {
    public static final int NOTI_ID = 7001;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast that reaches this receiver is ignored.
        if (intent == null || !FineNoticeManagerKotlin.ACTION_NOTICE_ALARM.equals(intent.getAction())) return;
        try {
            AppNoticeManager manager = AppNoticeManager.getInstance(context);
            AppNotice appNotice = manager.getAppNotice(AppNotice.APP_NOTICE_TYPE_NOTIBAR, true);
            // No status-bar notice is waiting, so nothing is posted.
            if (appNotice == null) return;
            Intent open = new Intent(context, AppNoticeActivity.class);
            open.putExtra("PARAM_APP_NOTICE", new Gson().toJson(appNotice));
            // A receiver has no activity task of its own, so the activity needs a new task to
            // start.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NOTI_ID is both the request code and the notification id. FLAG_UPDATE_CURRENT makes
            // a later alarm replace the extras of an earlier pending intent with the same code.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTI_ID, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ResourceLoader loader = ResourceLoader.createInstance(context);
            manager.showNoticeNotification(appNotice, NOTI_ID, loader.getThemeColor(),
                    loader.drawable.get("libkbd_statusbar_icon_9_1"), pendingIntent);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
