/*
 * Second step of an endless button pulse: shrinks the view held by a ScaleUpRunnable back to
 * normal size over 500 ms, then hands off to ScaleLoopRunnable.
 */
package com.alvolor.talkingtranslator.util;

import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleDownRunnable implements Runnable {
    public final ScaleUpRunnable scaleUp;

    public ScaleDownRunnable(ScaleUpRunnable scaleUpRunnable){
        scaleUp = scaleUpRunnable;
    }

    @Override
    public void run() {
        scaleUp.view.animate().scaleX(1f).scaleY(1f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(500).withEndAction(new ScaleLoopRunnable(this));
    }
}
