package com.lantatix.finechubsdk.util.overscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a list the edge glow when it is pulled past its start or end.
 */
public class OverScrollHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        if (recyclerView == null) return;
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        if (orientation == ORIENTATION_HORIZONTAL) recyclerView.setHorizontalFadingEdgeEnabled(true);
        else recyclerView.setVerticalFadingEdgeEnabled(true);
    }
}
