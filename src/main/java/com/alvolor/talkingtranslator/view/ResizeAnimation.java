/*
 * Animates a view's layout width and height in a straight line from start to end values over 300
 * ms. On each frame it rewrites the view's LayoutParams and requests a new layout.
 */
package com.alvolor.talkingtranslator.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    public float fromHeight;
    public float fromWidth;
    public float toHeight;
    public float toWidth;
    public View target;

    public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.toHeight = toHeight;
        this.toWidth = toWidth;
        this.fromHeight = fromHeight;
        this.fromWidth = fromWidth;
        this.target = v;
        setDuration(300);
    }

    /**
     * interpolatedTime runs from 0 to 1 after the interpolator. For example, a height going from
     * 100 to 300 at time 0.25 gives 100 + 200 * 0.25 = 150. The int cast drops any fraction.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float profileImageHeightDifference = this.toHeight - this.fromHeight;
        float profileImageWidthDifference = this.toWidth - this.fromWidth;

        ViewGroup.LayoutParams lp = this.target.getLayoutParams();
        lp.height = (int) (this.fromHeight + (profileImageHeightDifference * interpolatedTime));
        lp.width = (int) (this.fromWidth + (profileImageWidthDifference * interpolatedTime));
        // Changing the LayoutParams fields alone does not re-measure the view; requestLayout makes
        // the new size take effect.
        this.target.requestLayout();
    }
}
