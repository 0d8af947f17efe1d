package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A compound drawable of a TextView drawn at the top of the view (plus a top margin) instead of
 * centred on its height, as multi-line fields want their clear icon beside the first line.
 */
public class GravityCompoundDrawable extends Drawable {
    private final Drawable mDrawable;
    private int mTopMargin;

    public GravityCompoundDrawable(Context context, Drawable drawable) {
        mDrawable = drawable;
    }

    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawable.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // TextView centres compound drawables on its height: move it up to the top edge.
        int halfCanvas = canvas.getHeight() / 2;
        int halfDrawable = mDrawable.getIntrinsicHeight() / 2;
        canvas.save();
        canvas.translate(0, -halfCanvas + halfDrawable + mTopMargin);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
