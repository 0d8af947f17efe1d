package coil.size

import android.content.Context

/** A [SizeResolver] that resolves to a square whose side is the longer side of the display. */
class DisplaySizeResolver(private val context: Context) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        // The longer side lets the square cover either orientation. For example, 1080x2340 gives
        // 2340x2340.
        val maxSide = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val dimension = Dimension(maxSide)
        return Size(dimension, dimension)
    }

    /**
     * Resolvers on the same context are equal.
     */
    override fun equals(other: Any?) = this === other || (other is DisplaySizeResolver && context == other.context)

    override fun hashCode() = context.hashCode()
}
