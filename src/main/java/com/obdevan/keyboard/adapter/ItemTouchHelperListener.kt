package com.obdevan.keyboard.adapter

/** An adapter whose rows can be dragged to a new place or swiped away (see ItemTouchHelperCallback). */
interface ItemTouchHelperListener {
    /** Moves the row; true when it moved. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemSwipe(position: Int)
}
