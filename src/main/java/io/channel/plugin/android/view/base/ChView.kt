/*
 * A base View that, when built, applies the themed background override read from its layout
 * attributes and takes background colors as theme-resolved ColorSpec values.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.errorprone.annotations.DoNotCall
import io.channel.plugin.android.model.color.ColorSpec

internal open class ChView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ChannelThemedView {

  init {
    overrideBackground(this, attrs)
  }

  fun setBackgroundColor(colorSpec: ColorSpec) {
    // Resolves the spec against this view's theme, then hands the plain color int to View.
    super.setBackgroundColor(getThemedColor(this, colorSpec))
  }

  @Deprecated("use colorSpec", ReplaceWith("setBackgroundColor(ColorSpec)"))
  @DoNotCall
  final override fun setBackgroundColor(color: Int) {
    super.setBackgroundColor(color)
  }
}
