/*
 * Both methods start a 300 ms AlphaAnimation on the view. Fade-in makes the view visible first so
 * the animation can be seen, and fade-out switches the view to GONE only when its animation ends.
 */
package com.obdevan.keyboard.activity.view.colorpickerview;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Shows or hides a view with a short alpha animation. */
public class FadeUtils {
    private static final long DURATION = 300L;

    public static void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(DURATION);
        view.startAnimation(fade);
    }

    public static void fadeOut(final View view) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE only here keeps the view on screen while it fades, and then it
                // gives up its layout space.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fade);
    }
}
