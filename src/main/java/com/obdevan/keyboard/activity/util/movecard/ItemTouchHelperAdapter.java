package com.obdevan.keyboard.activity.util.movecard;

/**
 * An adapter whose rows can be dragged to another place or swiped away.
 */
public interface ItemTouchHelperAdapter {
    /**
     * A dragged row passed over another; returns true when the adapter moved it.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
