package com.obdevan.keyboard.activity.util.movecard;

/**
 * A row that shows when it is picked up for dragging and when it is let go, and says whether it
 * can be picked up at all.
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();

    boolean isItemSelectable();
}
