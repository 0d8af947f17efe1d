/*
 * Adds horizontal padding only at the two ends of a RecyclerView row, on the left of the first
 * item and the right of the last, and leaves the offsets of inner items unchanged.
 */
package com.alvolor.talkingtranslator.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpaceDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public EdgeSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;

        if (position == 0) {
            outRect.left = space;
        }
        // The last >= 0 check keeps an empty adapter (count 0, last -1) from matching a view whose
        // position is reported as -1.
        if (last >= 0 && position == last) {
            outRect.right = space;
        }
    }
}
