package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The keyboard instruction page (KbdAPI.showKeyboardInstruction): the install guide, opened on
 * its own from any context.
 */
public class InstallPromotionActivity extends InstallActivityV2 {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InstallPromotionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
