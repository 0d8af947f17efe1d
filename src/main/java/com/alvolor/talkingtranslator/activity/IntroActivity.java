package com.alvolor.talkingtranslator.activity;

import android.content.Context;
import android.content.Intent;

import com.alvolor.talkingtranslator.data.subscription.SubscriptionVerifyManager;
import com.alvolor.talkingtranslator.databinding.ActivitySplashBinding;
import com.alvolor.talkingtranslator.util.IntentHelper;
import com.lantatix.common.FineCommonSplashScreen;

/**
 * The launcher: shows the splash screen (the app's entry, where a subscription cached as active is verified with the
 * subscription server), then opens the translator screen used last (interpreting by default).
 */
public class IntroActivity extends FineCommonSplashScreen {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void prepareContent() {
        setContentView(ActivitySplashBinding.inflate(getLayoutInflater()).getRoot());
        SubscriptionVerifyManager.from(this).onAppEntry();
        doCloseSplashScreen();
    }

    @Override
    public void afterSplashScreen() {
        startActivity(IntentHelper.getStartActivityIntent(this, true, null));
    }
}
