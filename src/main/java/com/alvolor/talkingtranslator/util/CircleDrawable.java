/*
 * A ColorDrawable that paints its color as a filled circle centred in its bounds, optionally with
 * a white ring on top. The radius is half the shorter side: bounds of 100 by 60 give a centre at
 * (50, 30) and a radius of 30.
 */
package com.alvolor.talkingtranslator.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public class CircleDrawable extends ColorDrawable {
    public Paint paint;
    public boolean drawOutline;
    public int strokeWidth;

    public CircleDrawable() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeWidth = 5;
        this.drawOutline = false;
    }

    public CircleDrawable(boolean drawOutline) {
        this();
        this.drawOutline = drawOutline;
    }

    public CircleDrawable(int color) {
        this(color, false);
    }

    public CircleDrawable(int color, boolean drawOutline) {
        super(color);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeWidth = 5;
        this.drawOutline = drawOutline;
    }

    @Override
    public void draw(Canvas canvas) {
        // One paint is shared by the fill and the outline, so its color and style are reset at the
        // start of each draw.
        paint.setColor(getColor());
        paint.setStyle(Paint.Style.FILL);

        Rect rect = getBounds();

        float centerX = (float)(rect.left + rect.right) / 2f;
        float centerY = (float)(rect.top + rect.bottom) / 2f;
        float radius = (float)Math.min(rect.width(), rect.height()) / 2f;

        canvas.drawCircle(centerX, centerY, radius, paint);

        if (drawOutline) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Moving the ring in by half the stroke keeps it inside the fill: radius 30 with width
            // 5 gives a ring drawn at 27.5 that covers 25 to 30.
            canvas.drawCircle(centerX, centerY, radius - ((float)strokeWidth / 2f), paint);
        }
    }

}
