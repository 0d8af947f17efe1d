/*
 * Holds a view and a padding flag for the view size resolver; two resolvers are equal only when
 * both match.
 */
package coil.size

import android.view.View

internal class RealViewSizeResolver<out T : View>(
    override val view: T,
    override val subtractPadding: Boolean

) : ViewSizeResolver<T> {

    override fun equals(other: Any?) =
        this === other || (other is RealViewSizeResolver<*> && view == other.view && subtractPadding == other.subtractPadding)

    /**
     * Mixes both fields, consistent with equals.
     */
    override fun hashCode() = 31 * view.hashCode() + subtractPadding.hashCode()
}
