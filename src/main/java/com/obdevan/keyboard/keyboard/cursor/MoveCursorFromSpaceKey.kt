package com.obdevan.keyboard.keyboard.cursor

import android.view.MotionEvent
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer

/**
 * Moving the cursor by dragging from the space key: start shows the popup over the keyboard,
 * moveCursor follows the drag, stop ends it.
 */
interface MoveCursorFromSpaceKey {
    fun isStart(): Boolean
    fun moveCursor(event: MotionEvent)
    fun setTheme()
    fun start(viewContainer: KeyboardViewContainer)
    fun stop()
}
