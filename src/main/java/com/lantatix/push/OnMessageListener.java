package com.lantatix.push;

/**
 * Gets each push message's payload as JSON text.
 */
public interface OnMessageListener {
    void onMessageReceived(String json);
}
