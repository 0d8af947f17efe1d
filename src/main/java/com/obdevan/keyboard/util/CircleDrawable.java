/*
 * Draws its ColorDrawable color as an anti-aliased filled circle centred in the bounds, with an
 * optional stroked ring and shadow; draw reads the public flags and sizes each time, so setters
 * take effect on the next draw.
 */
package com.obdevan.keyboard.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public class CircleDrawable extends ColorDrawable {
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean drawOutline = false;
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int mStrokeWidth = 5;
    public int mOutlineColor = 0xffffffff;
    public boolean drawShadow = false;
    public int margin= 0;

    public CircleDrawable() {
        super();
    }

    public CircleDrawable(int color) {
        this(color, false);
    }

    public CircleDrawable(int color, boolean drawOutline) {
        super(color);
        this.drawOutline = drawOutline;
    }

    public CircleDrawable(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    @Override
    public void draw(Canvas canvas) {
        fillPaint.setColor(getColor());

        Rect bounds = getBounds();
        float x = (bounds.left + bounds.right) / 2.0f;
        float y = (bounds.top + bounds.bottom) / 2.0f;
        // The radius fits the shorter side, so a 100 by 60 bounds gives a circle of radius 30 at
        // the centre.
        float radius = Math.min(bounds.width(), bounds.height()) / 2.0f;
        if (drawShadow) {
            fillPaint.setShadowLayer(x+2, 0, 0, 0xff000000);
        } else {
            fillPaint.clearShadowLayer();
        }
        // A non-zero margin shrinks only the fill, by margin/8 in float, so a margin of 4 takes
        // 0.5 off the radius.
        canvas.drawCircle(x, y, radius - (margin != 0 ? (float)margin/8 : 0), fillPaint);

        if (drawOutline) {
            outlinePaint.setColor(mOutlineColor);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(mStrokeWidth);
            // A stroke straddles its path, so pulling the radius in by half the width keeps the
            // ring inside the bounds; width 5 on radius 30 strokes at 27.5.
            canvas.drawCircle(x, y, radius - (mStrokeWidth / 2.0f), outlinePaint);
        }
    }

    public void setDrawOutline(boolean drawOutline){
        this.drawOutline = drawOutline;
    }

    public void setDrawShadow(boolean drawShadow){
        this.drawShadow = drawShadow;
    }

    public void setStrokeWidth(int mStrokeWidth){
        this.mStrokeWidth = mStrokeWidth;
    }

    public void setOutlineColor(int mOutlineColor){
        this.mOutlineColor = mOutlineColor;
    }

    public void setMargin(int margin){
        this.margin = margin;
    }
}
