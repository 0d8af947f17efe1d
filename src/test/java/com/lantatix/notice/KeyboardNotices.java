package com.lantatix.notice;

import android.app.Application;

import com.obdevan.keyboard.notice.AppNoticeManager;

import java.lang.reflect.Field;

/** The keyboard's notice manager for this test's app, with no notices stored. */
public final class KeyboardNotices {
    private KeyboardNotices() {
    }

    /**
     * AppNoticeManager is a process-wide singleton that keeps the app of the test that made it first (screens it
     * starts would go to that app), and its store's path is fixed process-wide too: start from a new one, empty.
     */
    public static AppNoticeManager fresh(Application app) throws Exception {
        Field instance = AppNoticeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppNoticeManager manager = AppNoticeManager.getInstance(app);
        manager.clearReceivedData();
        return manager;
    }
}
