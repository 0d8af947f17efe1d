/*
 * A LinearLayout that gives its XML attributes to overrideBackground when built. Backgrounds are
 * set from a ColorSpec via getThemedColor. The Int overload is sealed with final, deprecated and
 * DoNotCall, and it still passes the color to super.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.google.errorprone.annotations.DoNotCall

import io.channel.plugin.android.model.color.ColorSpec

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

internal open class ChLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr), ChannelThemedView {
    init {
        // Applies only on XML inflation, because attrs is null when the view is constructed in
        // code.
        attrs?.let { overrideBackground(it) }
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
