/*
 * Pairs one drag handler with one zoom handler for gestures.
 */
package com.alvolor.talkingtranslator.util.crop

internal interface GestureState {
    val drag: DragState
    val zoom: ZoomState
}
