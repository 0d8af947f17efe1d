package com.lantatix.push;

/**
 * Told whether a topic (un)subscription succeeded; type is FineAppPushManager.TYPE_TOPIC_SUBSCRIBE or
 * TYPE_TOPIC_UNSUBSCRIBE.
 */
public interface OnTopicCompleteListener {
    void onComplete(int type, boolean isSuccessful);
}
