package com.dordavel.channel.plugin.android;

import java.util.List;
import java.util.Map;

/** Test code only: what the app handed the chat SDK stand-in: the last push token and the pushes. */
public final class ChatSdkRecord {
    private ChatSdkRecord() {
    }

    public static String pushToken() {
        return ChannelIO.pushToken;
    }

    public static List<Map<String, String>> pushes() {
        return ChannelIO.received;
    }
}
