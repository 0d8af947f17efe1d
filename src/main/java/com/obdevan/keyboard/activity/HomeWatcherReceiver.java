/*
 * Broadcast receiver that finishes its activity when the system closes system dialogs with the
 * "homekey" reason. Other reasons are ignored. register and unregister are synchronized and share
 * mRegistered, so unregister only calls into Android after a register. The flag resets even when
 * unregistering throws.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcherReceiver extends BroadcastReceiver {

    private final IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private final static String EXTRA_SYSTEM_DIALOG_REASON_KEY = "reason";
    private final static String ACTION_SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * The activity that is both finished on a home press and used to register and unregister this
     * receiver.
     */
    private final Activity mActivity;
    private boolean mRegistered = false;

    public HomeWatcherReceiver(Activity activity) {
        super();
        mActivity = activity;
    }

    /**
     * Registration goes through the common helper with the close-system-dialogs filter, and the
     * flag is set only after that call returns.
     */
    public synchronized void register() {
        com.lantatix.common.util.CommonUtil.registerReceiver(mActivity, this, mHomeFilter);
        mRegistered = true;
    }

    public synchronized void unregister() {
        try {
            if(mRegistered) {
                mActivity.unregisterReceiver(this);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }finally {
            // Reset in finally, so a failed unregister does not leave the receiver marked as
            // registered.
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            final String reason = intent.getStringExtra(EXTRA_SYSTEM_DIALOG_REASON_KEY);
            // A missing reason extra gives null, which never matches, so the activity stays open.
            if(ACTION_SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mActivity.finish();
            }
        }
    }
}
