package com.obdevan.keyboard.finead.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.util.LogUtil;

/**
 * Listens, while the ad service runs, for the screen being turned on and lets the ad manager do
 * its screen-on work (the same the job service does for ACTION_ON_OFF_RECEIVER).
 */
public class FineADKeyboardOnOffRecevier extends BroadcastReceiver {
    private static final String TAG = "FineADKeyboardOnOffRecevier";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        LogUtil.e(TAG, "onReceive : " + action);
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            try {
                FineADKeyboardManager.getInstance(context).onScreenOn();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /** Registers a new receiver for screen on and unlock with the context and returns it. */
    public static FineADKeyboardOnOffRecevier registerReceiver(Context context) {
        FineADKeyboardOnOffRecevier receiver = new FineADKeyboardOnOffRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unRegisterReceiver(Context context, FineADKeyboardOnOffRecevier receiver) {
        if (context == null || receiver == null) return;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtil.printStackTrace(e);
        }
    }
}
