/*
 * Describes a view transform as x and y offsets and scales, also exposed as a matrix and its
 * inverse. Fitting one rect into another comes in two forms: fit, a suspend call that needs a
 * coroutine, and snapFit, a plain call.
 */
package com.alvolor.talkingtranslator.util.crop

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Matrix

@Stable
internal interface ViewMat {
    val offsetX: Float
    val offsetY: Float

    val scale: Float
    val scaleX: Float
    val scaleY: Float

    val matrix: Matrix
    val invMatrix: Matrix

    fun reset()

    suspend fun fit(inner: Rect, outer: Rect)

    fun snapFit(inner: Rect, outer: Rect)

    fun zoomStart(center: Offset)

    fun zoom(center: Offset, scale: Float)

    fun update(op: Matrix.() -> Unit)

    fun setState(
        offsetX: Float,
        offsetY: Float,
        scaleX: Float,
        scaleY: Float,
    )
}
