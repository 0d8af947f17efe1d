/*
 * An image view that can paint a shadow copy of its drawable under the normal image. setShadow
 * turns the shadow on or off, reads the character shadow style from the keyboard config and
 * requests a redraw. onDraw then builds the shadow from the current drawable and that style, fits
 * it into the view's drawing rect, and draws the image on top.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obdevan.keyboard.keyboard.config.KbdConfig;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;

public class ShadowImageView extends AppCompatImageView {
    /**
     * Stays null until setShadow runs, but shadowEnabled starts false, so onDraw does not use it
     * before then.
     */
    public ShadowStyle shadowPreference;
    public boolean shadowEnabled;
    public Rect drawingRect = new Rect();   // container 기준 크기


    public ShadowImageView(Context context) {
        super(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        getDrawingRect(drawingRect);

        // shadow 를 먼저 그린다
        if (shadowEnabled) {
            try {
                Drawable d = GraphicsUtil.getShadowDrawable(getContext(), getDrawable(), shadowPreference);
                GraphicsUtil.drawImageFitCenter(canvas, d, drawingRect, 1);
            } catch (Exception e) {
                // If building or drawing the shadow fails, the error is logged and the image is
                // still drawn without a shadow.
                LogUtil.printStackTrace(e);
            }
        }

        // Called after the shadow so the image sits on top of it.
        super.onDraw(canvas);
    }

    public void setShadow(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        KbdConfig config = KbdConfig.createInstance(getContext());
        // The style is read only when setShadow is called, so a later config change needs another
        // call.
        this.shadowPreference = config.mShadowForChar;
        invalidate();
    }
}
