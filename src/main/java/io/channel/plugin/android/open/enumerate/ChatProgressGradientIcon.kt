package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the chat progress gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object ChatProgressGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored; the parameter only fits the (Boolean) -> Int type.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_chat_progress_gradient
    }
}
