/*
 * Drag receiver: callers pass a new offset, with the last velocity defaulting to zero.
 */
package it.renrovik.compose.bottomsheet

interface AnchoredDragScope {
    fun dragTo(newOffset: Float, lastKnownVelocity: Float = 0f)
}
