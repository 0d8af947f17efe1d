package com.obdevan.keyboard.notice;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Where the host app hooks into the keyboard's notices: the pushes the keyboard receives, new
 * push tokens, and notice click actions that are no web or store address. The app registers its
 * listener with {@link #setApplicationNotiHandler}.
 */
public class AppNoticeHandler {
    public interface AppNoticeListener {
        void onMessageReceived(RemoteMessage message);

        void onNewToken(String token);

        /** Handles a notice click action; true when handled. */
        boolean handleClickAction(String action);
    }

    public static AppNoticeListener appNoticeListener;

    public static void setApplicationNotiHandler(AppNoticeListener listener) {
        appNoticeListener = listener;
    }

    public static boolean hasApplicationNotiHandler() {
        return appNoticeListener != null;
    }
}
