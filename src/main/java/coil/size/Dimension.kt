package coil.size

import androidx.annotation.Px
import kotlin.jvm.JvmField

/** The width or height dimension of an image. **/
sealed class Dimension {

    /** The value of the dimension in pixels. */
    class Pixels(@JvmField @Px val px: Int) : Dimension() {

        init {
            // Zero or negative pixel counts are rejected. Use Undefined for an unknown side.
            require(px > 0) { "px must be > 0." }
        }

        /**
         * Value equality, so Pixels(100) equals any other Pixels(100).
         */
        override fun equals(other: Any?) = this === other || (other is Pixels && px == other.px)

        override fun hashCode() = px

        override fun toString() = "$px"
    }

    /** The dimension is undefined. */
    object Undefined : Dimension() {

        override fun toString() = "Dimension.Undefined"
    }
}
