/*
 * Shows drawables in the wrapped ImageView by setting and reading its drawable, and treats two
 * targets as equal when they wrap the same view.
 */
package coil.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A target that shows [Drawable]s in an [ImageView].
 */
open class ImageViewTarget(override val view: ImageView) : a() {

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    override fun getDrawable() = view.drawable

    override fun equals(other: Any?) = this === other || (other is ImageViewTarget && view == other.view)

    override fun hashCode() = view.hashCode()
}
