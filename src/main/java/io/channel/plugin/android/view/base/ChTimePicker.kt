/*
 * A TimePicker whose style comes from getTimePickerStyle at construction. It also hides the
 * platform toggle whenever the framework exposes an id named toggle_mode.
 */
package io.channel.plugin.android.view.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TimePicker

import kotlin.jvm.JvmOverloads

@SuppressLint("DiscouragedApi")
internal class ChTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TimePicker(ContextThemeWrapper(context, getTimePickerStyle(context)), attrs, defStyleAttr), ChannelThemedView {
    init {
        // Hide the platform's input-mode toggle button, if present
        resources.getIdentifier("toggle_mode", "id", "android")
            .takeUnless { it == 0 }
            ?.let {
                // getIdentifier yields 0 when the id is absent, which skips the lookup. INVISIBLE
                // rather than GONE keeps the button's space in the layout.
                findViewById<View>(it)
                    ?.visibility = INVISIBLE
            }
    }
}
