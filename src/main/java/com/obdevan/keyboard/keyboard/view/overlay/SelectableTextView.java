/*
 * A TextView tab label that shows its selected state in three ways. It switches the typeface to
 * bold, raises alpha from unselectedAlpha to 1, and draws a bar centred along the bottom edge. The
 * bar's width is a fraction of the view width, and its height and bottom gap fall back to
 * multiples of 1dp when they are unset. The setters only store values, and the bar uses them the
 * next time the view draws while selected.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdevan.keyboard.keyboard.view.PUATextView;
import com.obdevan.keyboard.util.GraphicsUtil;

public class SelectableTextView extends PUATextView {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Lazily set to 1dp in pixels on the first selected draw, then reused for the default bar
     * height and bottom gap.
     */
    public float minIndicatorHeight = 0;
    /**
     * The bar width as a fraction of the view width.
     */
    public float bottomBarRatio = .6f;
    /**
     * A negative value means the gap below the bar is half of minIndicatorHeight.
     */
    public int bottomPadding = -1;
    public int indicatorColor = Color.TRANSPARENT; // 밑줄의 색상... 0일경우 텍스트 컬러와 동일함
    public int indicatorHeight = 10;
    public boolean boldEffectWhenSelect = true;
    /** Whether the text is the clock emoji (the recent-emoji tab). */
    public boolean isClockIcon = false;

    public float unselectedAlpha = 0.65f;
    public int indicatorRadius = 0;

    public RectF indicatorRect = new RectF();
    public Rect bounds = new Rect();

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableBoldEffectWhenSelect(boolean v) {
        boldEffectWhenSelect = v;
    }

    public void setIndicatorRadius(int radius) {
        indicatorRadius = radius;
    }

    public void setIndicatorHeight(int h) {
        indicatorHeight = h;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setUnSelectedAlpha(float t) {
        unselectedAlpha = t;
    }

    public void setBottomPadding(int padding) {
        bottomPadding = padding;
    }

    public void setBottomBarRatio(float t) {
        bottomBarRatio = t;

        postInvalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Typeface failures are ignored, so alpha and the selected state still change.
        if(boldEffectWhenSelect) {
            try {
                int style = selected ? Typeface.BOLD : Typeface.NORMAL;
                setTypeface(Typeface.create(getTypeface(), style), style);
                // Bold comes from the typeface itself, so fake bold is turned off to avoid
                // doubling it.
                getPaint().setFakeBoldText(false);
            } catch(Exception e) {
            }
        }
        setAlpha(selected ? 1f : unselectedAlpha);

        super.setSelected(selected);

        postInvalidate();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The flag is recomputed on every setText; equals only matches a String, so a styled
        // CharSequence with the same characters leaves it false.
        isClockIcon = "\uD83D\uDD52".equals(text);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isSelected()) {
            if(minIndicatorHeight<.5f)
                minIndicatorHeight = GraphicsUtil.dpToPixel(getContext(), 1.0);
            int color = indicatorColor;
            if(color==0)
                color = getCurrentTextColor();
            paint.setColor(color);
            int w = this.getWidth();
            int h = this.getHeight();
            // Example: w=100, h=50, ratio .8, indicatorHeight 10, density 3 (so minIndicatorHeight
            // is 3 and bp is 1) gives cx=80, x=10, y=39, a bar from (10,39) to (90,49).
            int cx = (int)(w * bottomBarRatio);
            int cy = indicatorHeight;
            // A height of 0 falls back to 1.5dp, truncated to whole pixels.
            if(cy==0) {
                cy = (int)(minIndicatorHeight * 1.5f);
            }
            int bp = bottomPadding;
            if(bp<0)
                bp = (int)(minIndicatorHeight*.5f);
            int x = (w - cx) >> 1;
            int y = h - cy - bp;
            // A radius of 0 or less draws square corners.
            if(indicatorRadius>0) {
                indicatorRect.left = x;
                indicatorRect.top = y;
                indicatorRect.right = x+cx;
                indicatorRect.bottom = y+cy;
                canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, paint);
            } else {
                canvas.drawRect(x, y, x + cx, y + cy, paint);
            }
        }
    }
}
