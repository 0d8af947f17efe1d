/*
 * Text view used for emoji keys whose measured height can be pinned to a fixed value, while its
 * width starts from a preferred value and is resolved against the parent's measure spec.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class EmojiKeyView extends TextView {

    public int defaultHeight, defaultWidth;

    public EmojiKeyView(Context context) {
        this(context, null, 0);
    }

    public EmojiKeyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiKeyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A height of zero or less keeps the normal TextView measurement; otherwise resolveSize
        // uses the spec size when it is EXACTLY, the smaller of defaultWidth and the spec size for
        // AT_MOST, and defaultWidth when it is UNSPECIFIED.
        if(defaultHeight > 0){
            setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), defaultHeight);
        }
    }

    /**
     * Only stores the values; they take effect at the next measure pass.
     */
    public void setDefaultSize(int width, int height){
        defaultWidth = width;
        defaultHeight = height;
    }
}
