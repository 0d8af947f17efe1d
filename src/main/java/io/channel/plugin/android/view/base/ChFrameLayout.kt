/*
 * A FrameLayout that hands its XML attributes to overrideBackground at construction. Its
 * background colors are set as a ColorSpec through getThemedColor. The raw Int setter is final,
 * deprecated and DoNotCall, and it still forwards to super.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.google.errorprone.annotations.DoNotCall

import io.channel.plugin.android.model.color.ColorSpec

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

internal open class ChFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), ChannelThemedView {
    init {
        // Skipped when the view is created in code, since attrs is then null.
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
