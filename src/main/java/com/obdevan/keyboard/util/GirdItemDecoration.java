/*
 * Adds spacing around the cells of a RecyclerView grid. The width is split across spanCount
 * columns for horizontal gaps, and the height is the vertical gap. With includeEdge the outer
 * edges also get the full spacing; without it, only the gaps between cells do.
 */
package com.obdevan.keyboard.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GirdItemDecoration extends RecyclerView.ItemDecoration {


    private int spanCount;
    private int width;
    private int height;
    private boolean includeEdge;

    /**
     * Uses width as the vertical spacing too.
     */
    public GirdItemDecoration(int spanCount, int width,  boolean includeEdge) {
        this.spanCount = spanCount;
        this.width = width;
        this.height = width;
        this.includeEdge = includeEdge;
    }

    public GirdItemDecoration(int spanCount, int width, int height, boolean includeEdge) {
        this.spanCount = spanCount;
        this.width = width;
        this.height = height;
        this.includeEdge = includeEdge;
    }



    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Position 5 with spanCount 3 falls in column 2.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.left = width - column * width / spanCount;
            // (column + 1) * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * width / spanCount;

            // Only the first row gets top spacing; every row gets bottom spacing.
            if (position < spanCount) { // top edge
                outRect.top = height;
            }
            outRect.bottom = height; // item bottom

        } else {
            // column * ((1f / spanCount) * spacing)
            outRect.left = column * width / spanCount;
            // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            outRect.right = width - (column + 1) * width / spanCount;
            // Rows after the first get top spacing, which puts the vertical gaps only between
            // rows.
            if (position >= spanCount) {
                outRect.top = height; // item top
            }
        }
    }


}
