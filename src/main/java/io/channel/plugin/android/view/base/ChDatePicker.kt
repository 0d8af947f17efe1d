/*
 * A DatePicker built inside a ContextThemeWrapper whose style getDatePickerStyle chooses once, at
 * construction. A later change of appearance does not restyle an existing picker.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.DatePicker

import kotlin.jvm.JvmOverloads

internal class ChDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.datePickerStyle
) : DatePicker(ContextThemeWrapper(context, getDatePickerStyle(context)), attrs, defStyleAttr), ChannelThemedView
