package coil.size

import android.view.View

/**
 * Returns a new view size resolver that uses [view].
 */
@JvmName("create")
@JvmOverloads
fun <T : View> ViewSizeResolver(view: T, subtractPadding: Boolean = true): ViewSizeResolver<T> =
    RealViewSizeResolver(view, subtractPadding)
