// Plain stand-in for the glide-typing gesture types of an open-source keyboard library that is not
// served here; only the members the built code calls.
package dev.patrickgold.florisboard.ime.text.gestures

class GlideTypingGesture {
    /** A point of the finger's path, in the keyboard view's coordinates. */
    data class Position(val x: Float, val y: Float)

    /** The points of one gesture. */
    data class PointerData(val positions: MutableList<Position> = mutableListOf(), var isActuallyGesture: Boolean? = null)

    /** Told of each point of a glide and of its end or cancellation. */
    interface Listener {
        fun onGlideAddPoint(point: Position)
        fun onGlideComplete(data: PointerData)
        fun onGlideCancelled()
    }
}
