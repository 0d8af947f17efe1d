/*
 * A linear layout that limits the width offered to its children during measuring, using a maximum
 * read from an XML attribute. The carousel child is exempt from that limit and is instead offered
 * extra width equal to this layout's own end margin.
 */
package com.dordavel.channel.plugin.android.view.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.Initializer;

import io.channel.plugin.android.view.base.ChLinearLayout;

public class MessageContentsLinearLayout extends ChLinearLayout {

    /**
     * With the attribute absent the default stays, so children are not limited.
     */
    private int maxWidth = Integer.MAX_VALUE;

    public MessageContentsLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MessageContentsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MessageContentsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Returns 0 when there are no layout params or they carry no margins.
     */
    private int getOwnEndMargin() {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) layoutParams).getMarginEnd();
        }
        return 0;
    }

    @Initializer
    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageContentsLinearLayout);
            try {
                maxWidth = a.getDimensionPixelSize(R.styleable.MessageContentsLinearLayout_ch_mcll_maxWidth, maxWidth);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // The carousel gets the parent width plus the end margin in the same mode, e.g. a 300px
        // spec with a 16px margin becomes 316px, so it can reach into the margin.
        if (child.getId() == R.id.ch_viewMessageContentCarousel) {
            parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(parentWidthMeasureSpec) + getOwnEndMargin(),
                    MeasureSpec.getMode(parentWidthMeasureSpec)
            );
        } else if (maxWidth > 0) {
            // The limit only narrows: maxWidth 240 turns a 320px spec into 240px with the same
            // mode, while a 200px spec stays. A maxWidth of 0 or below disables it.
            if (maxWidth < MeasureSpec.getSize(parentWidthMeasureSpec)) {
                parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        maxWidth,
                        MeasureSpec.getMode(parentWidthMeasureSpec)
                );
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }
}
