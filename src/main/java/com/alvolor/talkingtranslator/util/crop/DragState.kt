/*
 * Callbacks for a drag: start position, later positions, then completion.
 */
package com.alvolor.talkingtranslator.util.crop

import androidx.compose.ui.geometry.Offset

internal interface DragState {
    fun onBegin(pos: Offset)

    fun onNext(pos: Offset)

    fun onDone()
}
