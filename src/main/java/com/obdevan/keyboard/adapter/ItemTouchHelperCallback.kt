/*
 * Lets a RecyclerView reorder its items by long-press drag, left or right only, and passes the
 * adapter positions of each move and swipe to the listener. The device vibrates when a drag
 * starts. A SettingToolbarSelectedAdapter.ViewHolder that is not active cannot be dragged, while
 * holders of other types can.
 */
package com.obdevan.keyboard.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.keyboard.keyboard.toolbar.setting.SettingToolbarSelectedAdapter
import com.obdevan.keyboard.util.CommonUtil

class ItemTouchHelperCallback(private val listener: ItemTouchHelperListener) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {
    override fun interpolateOutOfBoundsScroll(
        recyclerView: RecyclerView,
        viewSize: Int,
        viewSizeOutOfBounds: Int,
        totalSize: Int,
        msSinceStartScroll: Long,
    ): Int {
        // 벗어난 방향으로 고정 속도로 스크롤
        return Math.signum(viewSizeOutOfBounds.toDouble()).toInt() * 10
    }
    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // The listener's result tells ItemTouchHelper whether the move happened.
        return listener.onItemMove(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // viewHolder is null when the selection is cleared, so there is no vibration then.
            viewHolder?.let {
                CommonUtil.vibrateDevice(it.itemView.context)
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onItemSwipe(viewHolder.absoluteAdapterPosition)
    }

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Holders of other types default to true and keep the normal directions; an inactive
        // holder gets 0 and cannot be dragged.
        return if ((viewHolder as? SettingToolbarSelectedAdapter.ViewHolder)?.isActive ?: true) {
            super.getDragDirs(recyclerView, viewHolder)
        } else {
            0
        }
    }
}
