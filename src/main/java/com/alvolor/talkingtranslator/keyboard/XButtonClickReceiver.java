/*
 * Broadcast receiver that opens the in-app purchase screen for either of two keyboard actions, but
 * only while ads are enabled in preferences.
 */
package com.alvolor.talkingtranslator.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvolor.talkingtranslator.activity.InappPurchaseActivity;
import com.alvolor.talkingtranslator.util.AppPreferences;

public class XButtonClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // Returns early when ads are off, so neither action opens the purchase screen.
        if (appPreferences.isShowAD() == false) {
            return;
        }

        String action = intent.getAction();

        // A missing or empty action is ignored.
        if (!TextUtils.isEmpty(action)) {

            if (action.equals("com.obdevan.keyboard.onHeaderInfoOffClick")) {

                // Each action passes its own purchase-info code: 2 here and 1 for the ad-view
                // action.
                InappPurchaseActivity.startActivityWithPurchaseInfo(context, 2);

            } else if (action.equals("com.obdevan.keyboard.onClickXonAdView")) {
                InappPurchaseActivity.startActivityWithPurchaseInfo(context, 1);
            }
        }
    }
}
