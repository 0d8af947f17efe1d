/*
 * Lets a RecyclerView grow with its content until it reaches a height limit, then scroll inside
 * that height. The limit starts at half the screen height, can be changed with setMaxHeight, and
 * onMeasure applies it.
 */
package com.alvolor.talkingtranslator.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that grows with its content up to a maximum height and scrolls beyond it.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Share of the display height used for the starting limit; on a 2000 px tall screen the limit
     * is 1000 px.
     */
    public static final float MAX_HEIGHT_RATIO = 0.5f;

    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Half the screen height unless setMaxHeight gives another limit.
        maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * MAX_HEIGHT_RATIO);
    }

    public void setMaxHeight(int maxHeight) {
        // requestLayout makes the new limit take effect on the next measure pass.
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int limit = maxHeight;
        // An UNSPECIFIED parent size carries no real bound, so only maxHeight applies. Otherwise
        // the smaller of the two wins: with maxHeight 1000 and an 800 px parent, the limit is 800.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
            limit = Math.min(limit, MeasureSpec.getSize(heightSpec));
        }
        // The height spec is always AT_MOST, so the list takes its content's height up to the
        // limit, even when the parent asked for an EXACTLY size.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }
}
