/*
 * Supplies an advertising ID through a callback, keeping it in memory and in PrefUtil preferences.
 * The single instance reads the saved value when created. loadGoogleAdId answers at once if a
 * value exists; otherwise it queries AdvertisingIdClient on an AsyncTask background thread, saves
 * the result and then calls back. If the query returns nothing or throws, a random UUID is saved
 * instead, so later loads find a value and do not query again.
 */
package com.obdevan.keyboard.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdevan.keyboard.keyboard.config.PrefUtil;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * 구글 ADID를 조회하여 return 해준다.
 */

public class GoogleAdIdLoader {

    private static Object singletonLock = new Object();
    private static GoogleAdIdLoader singleton = null;

    private Context mContext;
    /**
     * volatile so the unlocked check in loadGoogleAdId sees a value written by the background
     * thread.
     */
    private volatile String mGoogleAdId;

    private GoogleAdIdLoader(Context context) {
        mContext = context;

        mGoogleAdId = PrefUtil.getInstance(mContext).getString("libkbd_option_google_adid", "");
    }

    private String createTempUserId() {
        return UUID.randomUUID().toString();
    }

    public static GoogleAdIdLoader getInstance(Context context) {
        synchronized (singletonLock) {
            // The application context is kept so the singleton does not hold an Activity.
            if (singleton == null)
                singleton = new GoogleAdIdLoader(context.getApplicationContext());

            return singleton;
        }
    }

    private void saveGoogleAdId() {
        // Empty values are never saved.
        if (!TextUtils.isEmpty(mGoogleAdId))
            PrefUtil.getInstance(mContext).setString("libkbd_option_google_adid", mGoogleAdId);
    }

    private void notifyResult(OnGoogleAdIdLoadedListner listner) {
        // Runs on the calling thread, which is the background thread when the ID was just loaded.
        if (listner != null)
            listner.onGoogleAdIdLoaded(mGoogleAdId);
    }

    public void loadGoogleAdId(OnGoogleAdIdLoadedListner listner) {
        // Fast path: the listener is called right away on the caller's thread.
        if (!TextUtils.isEmpty(mGoogleAdId)) {
            // 이전에 한번 조회한적이 있음
            notifyResult(listner);
            return;
        }

        final OnGoogleAdIdLoadedListner listner2 = listner;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Locking on the instance and checking again means concurrent loads query at most
                // once; later waiters find the saved ID.
                synchronized (GoogleAdIdLoader.this) {
                    if (!TextUtils.isEmpty(mGoogleAdId)) {
                        notifyResult(listner2);
                        return;
                    }

                    try {
                        // This lookup blocks, which is why it runs on the background thread.
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                        mGoogleAdId = (info != null) ? info.getId() : null;

                        if (TextUtils.isEmpty(mGoogleAdId)) {
                            // 받아오지 못했으면 임의로 만든다. (다음번에는 다시 조회하지 않기 위함)
                            mGoogleAdId = createTempUserId();
                        }

                        saveGoogleAdId();

                        notifyResult(listner2);
                    } catch (Exception e) {
                        // Any failure falls back to a random ID, so the listener is still called.
                        mGoogleAdId = createTempUserId();
                        saveGoogleAdId();
                        notifyResult(listner2);
                    }
                }
            }
        });
    }

    public interface OnGoogleAdIdLoadedListner {
        public void onGoogleAdIdLoaded(String adId);
    }
}
