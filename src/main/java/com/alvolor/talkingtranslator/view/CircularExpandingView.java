/*
 * Draws one circle centred in the view, with a radius that an animator grows from 0 to half the
 * view's diagonal; that is the distance from the centre to a corner, so at the end the whole
 * rectangle is covered. The circle is painted with a single colour or, given two or more colours,
 * with a top-to-bottom LinearGradient that is rebuilt on each size change because it spans the
 * view's height.
 */
package com.alvolor.talkingtranslator.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Fills itself with a colour (or a vertical gradient) in a circle that grows from the centre
 * until it covers the whole view.
 */
public class CircularExpandingView extends View {
    public static final long EXPAND_DURATION = 400L;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int[] colors;
    public float radius;
    public ValueAnimator animator;

    public CircularExpandingView(Context context) {
        this(context, null);
    }

    public CircularExpandingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularExpandingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        colors = null;
        paint.setShader(null);
        paint.setColor(color);
        invalidate();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        updateShader();
        invalidate();
    }

    public final void updateShader() {
        // A gradient needs a measured height, so before layout it is skipped and onSizeChanged
        // builds it later; a null or empty array leaves the paint as it was.
        if (colors != null && colors.length > 1 && getHeight() > 0) {
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.CLAMP));
        } else if (colors != null && colors.length == 1) {
            paint.setShader(null);
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    /**
     * The animator that grows the circle from nothing to the view's half diagonal. The same
     * object is returned on every call; the caller starts it.
     */
    public Animator expand() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(EXPAND_DURATION);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // Width and height are read on every frame, so a size change during the
                    // animation still ends at the corners; for a 300 by 400 view the final radius
                    // is 250.
                    radius = fraction * (float) Math.hypot(getWidth() / 2f, getHeight() / 2f);
                    invalidate();
                }
            });
        }
        // Resetting to 0 before handing the animator back means nothing is drawn until it runs
        // again, rather than the full circle left over from an earlier run.
        radius = 0f;
        return animator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
