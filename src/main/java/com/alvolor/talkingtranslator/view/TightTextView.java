/*
 * Text view whose width shrinks to fit its widest wrapped line. After a normal measure, if the
 * width isn't fixed and the text wrapped, it measures again with an AT_MOST width of the longest
 * line plus compound padding. This removes the empty space that wrapping leaves beside shorter
 * lines.
 */
package com.alvolor.talkingtranslator.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TightTextView extends AppCompatTextView {

    /**
     * Set to true once a maximum width or ems limit goes through these overrides; nothing here
     * resets it.
     */
    public boolean maxConstrained;

    public TightTextView(Context context) {
        this(context, null);
    }

    public TightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            Layout layout = getLayout();
            int layoutLineCount = layout.getLineCount();

            // Single-line text keeps its first measurement.
            if (layoutLineCount > 1) {
                float maxLineWidth = 0.0f;

                for (int i = 0; i < layoutLineCount; ++i) {
                    maxLineWidth = Math.max(maxLineWidth, layout.getLineWidth(i));
                }

                int width = (int) Math.ceil(maxLineWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();

                // It measures again only when this is narrower; otherwise the first result stands.
                if (width < getMeasuredWidth()) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
                }
            }
        }
    }

    @Override
    public void setMaxEms(int max) {
        super.setMaxEms(max);
        maxConstrained = true;
    }

    @Override
    public void setMaxWidth(int maxpixels) {
        super.setMaxWidth(maxpixels);
        maxConstrained = true;
    }
}
