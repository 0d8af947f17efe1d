/*
 * Process-wide singleton, created on first use, that listens for keyboard broadcasts. Construction
 * registers a local broadcast receiver for three actions: keyboard service stopped, screen off and
 * screen on. Only screen-on does any work. When it arrives and the input method is running, the ad
 * keyboard manager's onScreenOn is called.
 */
package com.obdevan.keyboard.activity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

public class ContentsManager {
    private static ContentsManager mInstance = null;
    private Context mContext;
    private BroadcastReceiver receiver;

    private ContentsManager(Context context) {
        mContext = context;

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Of the three registered actions, only screen-on passes this test.
                // Service-stopped and screen-off are delivered but take no action.
                if (!"com.obdevan.keyboard.keyboard.ACTION_KEYBOARD_SERVICE_STOPTED".equals(action)
                        && "com.obdevan.keyboard.keyboard.ACTION_SCREEN_ON".equals(action)) {
                    LogUtil.e(null, "ACTION_SCREEN_ON");
                    // The ad manager is told about screen-on only while the keyboard service is
                    // running.
                    if (InputMethodHelper.getInstance(mContext).isRunning()) {
                        FineADKeyboardManager.getInstance(mContext).onScreenOn();
                    }
                }
            }
        };

        CommonUtil.registerLocalBroadcast(context, receiver,
                "com.obdevan.keyboard.keyboard.ACTION_KEYBOARD_SERVICE_STOPTED",
                "com.obdevan.keyboard.keyboard.ACTION_SCREEN_OFF",
                "com.obdevan.keyboard.keyboard.ACTION_SCREEN_ON");
    }

    /**
     * The context passed on the first call is the one stored and used by the receiver. Later calls
     * return the same instance and ignore their argument.
     */
    public static ContentsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ContentsManager(context);
        }

        return mInstance;
    }

}
