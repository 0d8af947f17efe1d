/*
 * A RecyclerView decoration that adds a fixed gap after each item except the last. The gap goes
 * below items in vertical linear lists and to the right in any other list.
 */
package com.obdevan.keyboard.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Puts the given space between the items of a list (after every item but the last). */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Detached views, a missing adapter and the last item get no offset; with 3 items,
        // positions 0 and 1 get the gap and 2 does not.
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager that is not a vertical LinearLayoutManager gets the gap on the right
        // side.
        boolean vertical = lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        if (vertical) outRect.bottom = space;
        else outRect.right = space;
    }
}
