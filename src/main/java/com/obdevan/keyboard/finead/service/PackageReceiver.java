package com.obdevan.keyboard.finead.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.util.LogUtil;

/**
 * Receives the ad service's alarms and delayed broadcasts (KeyboardJobHelper sends them where no
 * job is scheduled) and does what KeyboardJobService does for the same actions.
 */
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        LogUtil.e("PackageReceiver", "onReceive : " + action);
        try {
            if (KeyboardJobHelper.ACTION_AD_SERVICE_RESTARTER.equalsIgnoreCase(action)) {
                FineADKeyboardService.startService(context);
            } else if (KeyboardJobHelper.ACTION_ON_OFF_RECEIVER.equalsIgnoreCase(action)) {
                FineADKeyboardManager.getInstance(context).onScreenOn();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
