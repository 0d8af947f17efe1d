/*
 * First step of an endless button pulse: grows the view to 110% around its centre over 500 ms,
 * then chains to ScaleDownRunnable.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleUpRunnable implements Runnable {
    public final View view;
    public final Context context;

    public ScaleUpRunnable(View view, Context context){
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        // The pivot comes from the measured size, so this must run after layout;
        // ViewHelper.setScaleAnimation posts it to the view for that.
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.animate().scaleX(1.1F).scaleY(1.1F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(500).withEndAction(new ScaleDownRunnable(this));
    }
}
