/* A plain stand-in for the chat SDK's entry point (not served here; not the real SDK): with only the push members the
 * app's FCM service calls. It recognises the SDK's push messages by their "provider" key, keeps the last push token
 * and the pushes handed to it (test code reads them through ChatSdkRecord among the tests), and shows nothing. */
package com.dordavel.channel.plugin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ChannelIO {
    public static final String PUSH_PROVIDER = "Channel.io";
    static String pushToken;
    static final List<Map<String, String>> received = new ArrayList<>();

    private ChannelIO() {
    }

    public static boolean isChannelPushNotification(Map<String, String> data) {
        return data != null && PUSH_PROVIDER.equals(data.get("provider"));
    }

    public static void receivePushNotification(Context context, Map<String, String> data) {
        received.add(data);
    }

    public static void initPushToken(String token) {
        pushToken = token;
    }
}
