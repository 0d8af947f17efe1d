/*
 * A ConstraintLayout that passes its XML attributes to overrideBackground and sets background
 * colors through a ColorSpec resolved by getThemedColor. The Int setter is final, deprecated and
 * marked DoNotCall, which steers callers to the ColorSpec form while super still applies the
 * color.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.errorprone.annotations.DoNotCall

import io.channel.plugin.android.model.color.ColorSpec

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

internal open class ChConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), ChannelThemedView {
    init {
        // Runs only for XML inflation, because views created in code get null attrs.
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
