package com.obdevan.keyboard.activity.util.movecard;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The language list's drag callback: rows move only up and down, do not swipe, drag only while
 * dragging is switched on, and with the boundary limit on a row is not moved past the list's ends.
 */
public class LanguageItemTouchHelperCallback extends SimpleItemTouchHelperCallback {
    private boolean isDragEnabled = true;
    private boolean isBoundaryLimit = false;

    public LanguageItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
        disableSwipe();
    }

    public void setDragEnable(boolean enable) {
        isDragEnabled = enable;
    }

    public void setBounaryLimit(boolean limit) {
        isBoundaryLimit = limit;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isDragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemTouchHelperViewHolder && !((ItemTouchHelperViewHolder) viewHolder).isItemSelectable()) {
            return 0;
        }
        return isDragEnabled ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        if (isBoundaryLimit) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            int to = target.getAdapterPosition();
            if (adapter == null || to < 0 || to >= adapter.getItemCount()) {
                return false;
            }
        }
        return super.onMove(recyclerView, source, target);
    }
}
