/*
 * Cross-fades between images using two full-size ImageViews stacked in the frame, only one of them
 * opaque at rest. showImage loads the new image into the hidden view and raises it to the top. It
 * then fades that view in over FADE_DURATION while the other view fades out.
 */
package com.jalvano.feature.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows one image at a time; showImage fades the new image in over the old one.
 */
public class CrossFadeView extends FrameLayout {
    public static final long FADE_DURATION = 500L;

    private final ImageView[] images = new ImageView[2];
    /**
     * Index of the view showing now; each showImage call flips it, 0 to 1 to 0.
     */
    private int front = 0;

    public CrossFadeView(Context context) {
        this(context, null);
    }

    public CrossFadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 2; i++) {
            images[i] = new ImageView(context);
            images[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(images[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        images[1].setAlpha(0f);
    }

    public void showImage(Drawable drawable) {
        ImageView old = images[front];
        front = 1 - front;
        ImageView next = images[front];
        next.setImageDrawable(drawable);
        next.bringToFront();
        // Starts the fade from transparent even if this view was still fading from an earlier
        // call.
        next.setAlpha(0f);
        next.animate().alpha(1f).setDuration(FADE_DURATION).start();
        old.animate().alpha(0f).setDuration(FADE_DURATION).start();
    }
}
