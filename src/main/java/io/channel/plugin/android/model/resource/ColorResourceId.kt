/*
 * Wraps a color resource id so that it becomes a packed color int through ResUtils only when a
 * Context is supplied.
 */
package io.channel.plugin.android.model.resource

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.dordavel.channel.plugin.android.util.ResUtils

internal class ColorResourceId(
    @ColorRes resId: Int,
) : ResourceId(resId) {

    @ColorInt
    fun getColorInt(
        context: Context,
    ): Int =
        ResUtils.getColor(context, this.resId)

    /**
     * Prints the raw id, not the resolved color, since no Context is available here.
     */
    override fun toString(): String =
        "ColorResourceId($resId)"
}
