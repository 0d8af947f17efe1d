package com.lantatix.push;

import android.content.Context;
import android.text.TextUtils;

/**
 * Passes each broadcast push message with a payload to its listener.
 */
public class FineAppPushReceiver extends FineAppPushBroadcast {
    private final OnMessageListener listener;

    public FineAppPushReceiver(OnMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(Context context, String data) {
        if (listener != null && !TextUtils.isEmpty(data)) {
            listener.onMessageReceived(data);
        }
    }
}
