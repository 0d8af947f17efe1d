package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;

/**
 * Root view of the overlay panels (emoji, emoticon, GIF, drawing). It takes the size of the
 * keyboard body and keeps the last measured size for its children (OverlayChild reads it).
 */
public class OverlayViewGroup extends FrameLayout {
    public OverlayViewHolder holder;
    public Point mMesuredKeyboardSize;

    public OverlayViewGroup(Context context) {
        this(context, null);
    }

    public OverlayViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHolder(OverlayViewHolder holder) {
        this.holder = holder;
    }

    public OverlayViewHolder getHolder() {
        return holder;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point size = KeyboardBodyContainer.calcKeyboardSize(this, -1, widthMeasureSpec, heightMeasureSpec);
        mMesuredKeyboardSize = new Point(size);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size.x, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.EXACTLY));
    }
}
