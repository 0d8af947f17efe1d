/*
 * Keeps one offscreen ARGB bitmap with its canvas and paints; callers draw through getCanvas and
 * getPaint, and draw(target) copies the whole bitmap onto a view's canvas at 0,0. resize and
 * release replace or drop the bitmap and canvas, so callers must fetch getCanvas again afterwards
 * instead of keeping the old one.
 */
package com.obdevan.keyboard.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

/** An offscreen bitmap with its canvas and paint: strokes are drawn into it and it is drawn onto the view. */
public class DrawBuffer {
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DrawBuffer(int width, int height) {
        resize(width, height);
    }

    public void resize(int width, int height) {
        if (bitmap != null) bitmap.recycle();
        // Sizes below 1 are raised to 1, because a bitmap can't be created with a zero width or
        // height.
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public int width() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int height() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void clear() {
        // CLEAR mode resets every pixel to transparent; drawing a transparent colour with the
        // default mode would leave the pixels unchanged.
        if (canvas != null) canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void draw(Canvas target) {
        if (bitmap != null && !bitmap.isRecycled()) target.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

    public void release() {
        if (bitmap != null) bitmap.recycle();
        // After release, width and height report 0, draw does nothing and getCanvas returns null
        // until resize is called.
        bitmap = null;
        canvas = null;
    }
}
