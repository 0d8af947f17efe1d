package com.jalvano.feature.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a view up or down by an offset from where its layout put it (the collapsing promotion header).
 */
public class ViewOffsetHelper {
    private final View view;
    private int layoutTop;
    private int offsetTop;

    public ViewOffsetHelper(View view) {
        this.view = view;
        this.layoutTop = view.getTop();
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    /** With update the view is moved at once; the offset is kept either way. */
    public boolean setTopAndBottomOffset(int offset, boolean update) {
        if (offsetTop == offset) return false;
        offsetTop = offset;
        if (update) view.offsetTopAndBottom(layoutTop + offsetTop - view.getTop());
        return true;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        layoutTop = view.getTop() - offsetTop;
    }
}
