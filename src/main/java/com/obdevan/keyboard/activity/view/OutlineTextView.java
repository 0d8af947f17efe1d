package com.obdevan.keyboard.activity.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that can draw an outline (stroke) around its glyphs under the normal text, so that a
 * font color stays readable on any key color.
 */
public class OutlineTextView extends AppCompatTextView {
    private boolean hasStroke = false;
    private float strokeWidth = 0f;
    private int strokeColor = 0xFF000000;
    private boolean drawing = false;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHasStroke(boolean hasStroke) {
        this.hasStroke = hasStroke;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasStroke && strokeWidth > 0) {
            // Draw the outline pass with the stroke color, then the text itself on top. The color
            // swaps would invalidate the view again, so invalidation is held while drawing.
            drawing = true;
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            setTextColor(textColors);
            drawing = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }
}
