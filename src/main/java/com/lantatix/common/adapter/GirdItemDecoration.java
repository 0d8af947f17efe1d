/*
 * Sets per-item spacing for a grid from each item's adapter position. The item's column is its
 * position modulo spanCount. The left and right insets are fractions of horizontalSpacing, chosen
 * so that the insets of neighbouring columns add up to one full gap.
 */
package com.lantatix.common.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid of spanCount columns: horizontalSpacing between columns, verticalSpacing between
 * rows, and with includeEdge the same spacing on the outer edges too.
 */
public class GirdItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GirdItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as ones being removed, get no offsets.
        if (position < 0) return;
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 12: the columns get left/right insets of 12/4,
            // 8/8 and 4/12. Each inner gap is therefore 4+8=12, and each outer edge is 12.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
        } else {
            // The same example without edges gives 0/8, 4/4 and 8/0: again 12 between columns, and
            // nothing on the outside.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) outRect.top = verticalSpacing;
        }
    }
}
