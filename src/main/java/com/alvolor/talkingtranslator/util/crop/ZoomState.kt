/*
 * Callbacks for a zoom: start center, each scale and center, then completion.
 */
package com.alvolor.talkingtranslator.util.crop

import androidx.compose.ui.geometry.Offset

internal interface ZoomState {
    fun onBegin(center: Offset)

    fun onNext(
        scale: Float,
        center: Offset,
    )

    fun onDone()
}
