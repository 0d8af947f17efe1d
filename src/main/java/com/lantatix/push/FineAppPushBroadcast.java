package com.lantatix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push messages FineAppPushManager.sendMessage broadcasts in the app and hands on their "data" extra
 * (null when the message had none).
 */
public abstract class FineAppPushBroadcast extends BroadcastReceiver {
    public abstract void onMessage(Context context, String data);

    @Override
    public void onReceive(Context context, Intent intent) {
        onMessage(context, intent.getStringExtra("data"));
    }
}
