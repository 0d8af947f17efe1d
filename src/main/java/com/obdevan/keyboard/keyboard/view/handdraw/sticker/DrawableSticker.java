package com.obdevan.keyboard.keyboard.view.handdraw.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker that shows a drawable at its intrinsic size (an emoji turned into a drawable).
 */
public class DrawableSticker extends Sticker {
    /** Size used when the drawable has no intrinsic size. */
    public static final int DEFAULT_SIZE = 200;

    public Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        int width = drawable.getIntrinsicWidth();
        return width > 0 ? width : DEFAULT_SIZE;
    }

    @Override
    public int getHeight() {
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : DEFAULT_SIZE;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void release() {
        drawable = null;
    }
}
