package com.lantatix.finechubsdk.util;

/**
 * Lets the host app hear what the user does in the news hub (e.g. a news opened).
 */
public class ChubInterActionManager {
    public interface ChubSDKListener {
        void onClickNews();
    }

    public static ChubSDKListener chubSDKListener;

    public static ChubSDKListener getChubSDKListener() {
        return chubSDKListener;
    }

    public static void setChubSDKListener(ChubSDKListener listener) {
        chubSDKListener = listener;
    }
}
