/*
 * Onboarding pager screen. onCreate marks onboarding as shown and running in PrefUtil, hides the
 * status bar, and links a ViewPager2 backed by RenewalPagerAdapter to a CircleIndicator.
 * scheduleScroll posts ScrollRunnable after SCROLL_TIME, and each run moves forward one page and
 * reschedules until the last page is reached. onPause removes any pending run, and onDestroy
 * clears the running flag.
 */
package com.obdevan.keyboard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.keyboard.activity.view.circleindicator.CircleIndicator;
import com.obdevan.keyboard.adapter.RenewalPagerAdapter;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.ResourceLoader;

public class RenewalActivity extends AppCompatActivity {

    private RenewalPagerAdapter mRenewalPagerAdapter;
    private ViewPager2 vp_renewal;
    private CircleIndicator indicator_renewal;
    private ResourceLoader resourceLoader;

    @Override
    public void onBackPressed() {
        // Back is blocked with a hint toast and a log event, except on the translator keyboard,
        // where it behaves normally.
        if (!PackageConfig.getInstance(RenewalActivity.this).isTranslatorKeyboard()) {
            ToastHelper.showCenterToast(this, resourceLoader.getString("libkbd_click_start_button"));
            EventLogger.getInstance(this).writeLog(EventLogger.CLICK_ONBOARDING_BACK);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("CutPasteId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setDataDirectorySuffix(this);
        // The shown flag is set on entry, so it is recorded even if the user leaves before
        // finishing.
        PrefUtil.getInstance(this).setShownOnboarding(true);
        resourceLoader = ResourceLoader.createInstance(this);
        setContentView(FineAdLayouts.libkbd_activity_renewal);
        // The running flag stays true until onDestroy clears it.
        PrefUtil.getInstance(this).setRunningOnbaording(true);
        doHideStatusBar();

        indicator_renewal = findViewById(resourceLoader.id.get("indicator_renewal"));

        vp_renewal = findViewById(resourceLoader.id.get("vp_renewal"));
        mRenewalPagerAdapter = new RenewalPagerAdapter(this);
        vp_renewal.setAdapter(mRenewalPagerAdapter);

        indicator_renewal.setViewPager(vp_renewal);
        // bringToFront keeps the indicator drawn above the pager.
        indicator_renewal.bringToFront();

    }

    private void doHideStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (getSupportActionBar()!= null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefUtil.getInstance(this).setRunningOnbaording(false);
    }

    public static RenewalPagerAdapter getPagerAdapter(RenewalActivity renewalActivity) {
        return renewalActivity.mRenewalPagerAdapter;
    }

    public static ViewPager2 getViewPager(RenewalActivity renewalActivity) {
        return renewalActivity.vp_renewal;
    }

    private ScrollRunnable scrollRunnable;
    /**
     * Delay between automatic page changes, in milliseconds.
     */
    private long SCROLL_TIME = 3000L;

    private void runScroll() {
        if (vp_renewal == null) return;
        if (scrollRunnable == null) scrollRunnable = new ScrollRunnable();
        // Existing callbacks are removed before posting, so repeated calls keep a single pending
        // run and restart the delay.
        vp_renewal.removeCallbacks(scrollRunnable);
        vp_renewal.postDelayed(scrollRunnable, SCROLL_TIME);
    }

    public static void scheduleScroll(RenewalActivity activity) {
        activity.runScroll();
    }

    public static void cancelScroll(RenewalActivity activity) {
        activity.stopScroll();
    }

    private void stopScroll() {
        if (vp_renewal != null) {
            if (scrollRunnable != null) {
                vp_renewal.removeCallbacks(scrollRunnable);
            }
        }
    }

    public class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            // Example with 3 pages: from page 1 the next page is 2, so it moves there and
            // reschedules; from page 2 the next page is 3, which is not less than 3, so it cancels
            // with no wrap-around.
            int itemCount = getPagerAdapter(RenewalActivity.this).getItemCount();
            int currentItem = getViewPager(RenewalActivity.this).getCurrentItem();
            int nextItem = currentItem + 1;
            if (nextItem >= itemCount) {
                RenewalActivity.cancelScroll(RenewalActivity.this);
            } else {
                getViewPager(RenewalActivity.this).setCurrentItem(nextItem, true);
                scheduleScroll(RenewalActivity.this);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is always added so that any context can start the screen; a failure
     * is printed and ignored.
     */
    public static void startActivity(Context mContext) {
        try {
            Intent intent = new Intent(mContext, RenewalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending auto-scroll while paused; nothing here restarts it on resume, so
        // another scheduleScroll call is needed.
        stopScroll();
    }
}
