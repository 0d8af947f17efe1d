package coil.size

import kotlin.jvm.JvmField

data class Size(
    /** The width of the image, in pixels.  */
    val width: Dimension,

    /** The height of the image, in pixels.  */
    val height: Dimension
) {

    /**
     * isOriginal compares against this value using data-class equality.
     */
    companion object {
        /** A [Size] where [Size.width] and [Size.height] are undefined. */
        @JvmField val ORIGINAL = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
