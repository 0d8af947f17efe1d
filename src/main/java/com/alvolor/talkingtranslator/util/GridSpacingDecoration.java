package com.alvolor.talkingtranslator.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview 그리드 아이템 간의 간격 처리를 위해서. 여백을 Decoration 하여 자연스럽게 보이도록 하세요.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int horizontalSpacing;
    public final int verticalSpacing;
    public final int spanCount;
    public final boolean includeEdge;

    public GridSpacingDecoration(int horizontalSpaceWidth, int verticalSpaceHeight, int spanCount, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpaceWidth;
        this.verticalSpacing = verticalSpaceHeight;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Integer division truncates. With spanCount 3 and spacing 30, columns 0, 1 and 2 get
            // left/right of 30/10, 20/20 and 10/30. Each inner gap sums to 30, and the outer edges
            // also get 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount; // horizontalSpacing - column * ((1f / spanCount) * horizontalSpacing)
            outRect.right = (column + 1) * horizontalSpacing / spanCount; // (column + 1) * ((1f / spanCount) * horizontalSpacing)

            // Only the first row gets top spacing. Every item gets bottom spacing, so rows end up
            // verticalSpacing apart.
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10
            // and 20/0. Inner gaps still sum to 30, and the outer edges get nothing.
            outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * horizontalSpacing)
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // horizontalSpacing - (column + 1) * ((1f / spanCount) * horizontalSpacing)
            // The first row gets no top spacing, and no item gets bottom spacing.
            if (position >= spanCount) {
                outRect.top = verticalSpacing; // item top
            }
        }
    }
}
