/*
 * Keeps the largest text size set on the view and refits after every layout. Each fit restarts
 * from that size and steps down 1 px while a copy of the paint says the text is wider than the
 * content area. It stops at half the size.
 */
package com.obdevan.keyboard.finead.keyword.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** A one-line text that shrinks its text size (down to half) until the text fits its width. */
public class AutoResizeTextView extends AppCompatTextView {
    /**
     * Pixel size from the constructor or the latest setTextSize call, used as the upper bound of
     * each fit.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void fit(int width) {
        if (width <= 0 || getText() == null) return;
        String text = getText().toString();
        // A copy is measured so that trial sizes never change the paint used for drawing.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        float min = maxTextSize / 2f;
        paint.setTextSize(size);
        // Example: max 40 px gives min 20. Text 300 px wide in a 250 px area is tried at 39, 38
        // and so on until it fits, or 20 is reached even if the text still overflows.
        while (size > min && paint.measureText(text) > width) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // The super method is called directly so maxTextSize keeps the unshrunk size; otherwise
        // each fit would lower the next ceiling.
        if (size != getTextSize()) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
