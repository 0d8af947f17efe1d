/*
 * A one-time promotion dialog. It shows the time left in a subscription discount, ticking once a
 * second, and has an upgrade button that opens the subscription screen. A Timer refreshes the
 * countdown off the UI thread and posts each text update back to it. The timer starts on every
 * resume and is cancelled on every pause. The dialog closes on resume if the app is already the
 * full version.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.SubscriptionPeriodManager;
import com.alvolor.talkingtranslator.util.ViewHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 프로모션 표시 팝업
 */
public class SubscriptionPromotionActivity extends BaseDialogActivity {


    /* ========================= Static methods =========================*/
    public static void startActivity(Context context){
        // Opens only during the second discount period while the promotion flag is set. The flag
        // is cleared before the launch, so the dialog appears at most once until something sets
        // the flag again. Otherwise the call does nothing.
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        if(appPreferences.isSubscriptionDiscountSecondPeriod() &&
                appPreferences.isShowSubscriptionPromotion()) {

            appPreferences.setShowSubscriptionPromotion(false);
            Intent intent = new Intent(context, SubscriptionPromotionActivity.class);
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);

        }
    }

    /* ========================= Instance objects =========================*/
    public TextView remainTimeView;
    public TextView upgradeView;
    /**
     * A new Timer and task are created on each resume, because a cancelled Timer or an already
     * scheduled TimerTask cannot be scheduled again.
     */
    public Timer timer;
    public TimerTask timerTask;


    /* ========================= Abstract & Override methods =========================*/
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUiOnResume = false; // 시스템 UI 비노출 해제

        // The layout must be set before initView looks up the views; the scale animation and the
        // click listener both need upgradeView from initView.
        setContentView(LayoutRes.activity_subscription_promotion);
        initView();

        // Scale animation 적용
        ViewHelper.setScaleAnimation(this, upgradeView);
        setViewListener();
        AnalyticsHelper.getInstance(this).writeLog("할인팝업_뜸");
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer starts before the full-version check; finish does not stop it, so ticks
        // continue until onPause cancels it.
        startTimer();

        // 풀버전일 경우 종료
        finishIfFullVersion();
    }

    /* ========================= Custom methods =========================*/
    public final void finishIfFullVersion(){
        if(AppPreferences.getInstance(this).isFullVersion()){
            finish();
        }
    }


    public final void updateRemainTimeText(){
        // Runs on the Timer's background thread. The remaining time is formatted there, and only
        // setText is posted to the UI thread, since views may be changed only on that thread.
        String remainText = SubscriptionPeriodManager.getInstance(this).getTimeMillisToString(SubscriptionPeriodManager.getInstance(this).getRemainTime());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                remainTimeView.setText(getString(StringResources.str_subs_remain_time, remainText));
            }
        });
    }
    public final void createTimerTask(){
        timerTask = new TimerTask() {
            @Override
            public void run() {
                updateRemainTimeText();
            }
        };
    }
    public final void startTimer(){
        createTimerTask();

        timer = new Timer();
        // A delay of 0 and a period of 1000 ms mean the first update runs at once and then every
        // second.
        timer.schedule(timerTask, 0, 1000);
    }

    public final void stopTimer(){
        if(timer != null){
            // Cancelling discards the Timer and its pending task; a null check covers a pause that
            // comes before any start.
            timer.cancel();
        }
    }

    /* ========================= 화면 setting =========================*/
    /**
     * 화면 setting
     */
    public final void initView(){
        remainTimeView = (TextView) findViewById(ViewIds.tv_subs_prom_remain_time);
        upgradeView = (TextView) findViewById(ViewIds.tv_subs_prom_upgrade);
    }

    public final void setViewListener(){
        upgradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscription screen opens on top; if it leads to the full version,
                // finishIfFullVersion closes this dialog on the next resume.
                SubscriptionActivity.startActivity(SubscriptionPromotionActivity.this);
                AnalyticsHelper.getInstance(SubscriptionPromotionActivity.this).writeLog("할인팝업_클릭");
            }
        });
    }

}
