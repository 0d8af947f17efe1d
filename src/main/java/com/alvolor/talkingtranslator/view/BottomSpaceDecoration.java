/*
 * Gives every RecyclerView item a fixed gap below it and half that gap on each side, so the side
 * gaps of neighbouring items add up to the full space.
 */
package com.alvolor.talkingtranslator.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public BottomSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // Odd values lose a pixel to integer division: a space of 5 gives 2 on each side.
        outRect.left = outRect.right = space / 2;
    }
}
