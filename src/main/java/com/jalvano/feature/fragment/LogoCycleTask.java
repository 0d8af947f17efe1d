/*
 * Cycles the fragment's logo view through its logos every 2000 ms. Each run posts ShowNextLogoTask
 * to the UI thread and reschedules itself on the fragment's mTranslationLogoHandler.
 */
package com.jalvano.feature.fragment;

import android.graphics.drawable.Drawable;

import com.jalvano.feature.view.CrossFadeView;

public class LogoCycleTask implements Runnable {
    public final ThemePhotoFragment fragment;
    public final CrossFadeView logoView;
    public final Drawable[] logos;

    public LogoCycleTask(ThemePhotoFragment fragment, CrossFadeView logoView, Drawable[] logos) {
        this.fragment = fragment;
        this.logoView = logoView;
        this.logos = logos;
    }

    @Override
    public void run() {
        // Once the fragment has no activity, the task neither shows a logo nor reschedules itself,
        // which ends the cycle.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShowNextLogoTask(this));

            fragment.mTranslationLogoHandler.postDelayed(this, 2000);
        }
    }
}
