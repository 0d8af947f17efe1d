/*
 * A RelativeLayout that sends its attributes to overrideBackground and resolves ColorSpec
 * backgrounds through getThemedColor. Its Int setter is final, deprecated and DoNotCall, and it
 * still delegates to super.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.google.errorprone.annotations.DoNotCall

import io.channel.plugin.android.model.color.ColorSpec

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

internal open class ChRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr), ChannelThemedView {
    init {
        // Unlike the sibling layouts, this passes attrs even when it is null, so
        // overrideBackground takes a nullable AttributeSet.
        overrideBackground(attrs)
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(colorSpec))
    }

    @Deprecated(
        message = "use colorSpec",
        replaceWith = ReplaceWith("setBackgroundColor(ColorSpec)")
    )
    @DoNotCall
    final override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
    }
}
