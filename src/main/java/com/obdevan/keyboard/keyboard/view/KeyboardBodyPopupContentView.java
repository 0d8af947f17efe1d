/*
 * A FrameLayout that measures itself at exactly the size computed by a KeyboardBodyContainer
 * parent from the same specs. That size includes the popup container's extra candidates height.
 * Under any other parent it measures like a plain FrameLayout.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class KeyboardBodyPopupContentView extends FrameLayout {
    public KeyboardBodyPopupContentView(Context context) {
        super(context);
    }

    public KeyboardBodyPopupContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardBodyPopupContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewParent parent = getParent();
        if (parent instanceof KeyboardBodyContainer) {
            KeyboardBodyContainer c = (KeyboardBodyContainer)parent;
            Point pt = c.measureViewSize(widthMeasureSpec, heightMeasureSpec);
            // Using the parent's measureViewSize instead of the incoming specs keeps this view the
            // size of the keyboard body, even when its layout params would give it a looser spec.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(pt.x, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pt.y, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
