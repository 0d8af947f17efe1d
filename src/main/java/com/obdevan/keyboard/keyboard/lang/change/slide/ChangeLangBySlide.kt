package com.obdevan.keyboard.keyboard.lang.change.slide

import android.view.MotionEvent
import com.obdevan.keyboard.keyboard.data.Key

/**
 * Changing the input language by sliding from the space key: the keyboard view hands it the key
 * pressed and the moves; once a slide starts, the language list pops up and follows the finger,
 * and stop selects the language under it.
 */
interface ChangeLangBySlide {
    fun isEnabled(): Boolean
    fun isStart(): Boolean
    fun isStartChangeLang(event: MotionEvent): Boolean
    fun isStartFromSpaceKey(event: MotionEvent): Boolean
    fun onActionDown(event: MotionEvent, downKey: Key?)
    fun onMove(event: MotionEvent)
    fun start()
    fun stop()

}
