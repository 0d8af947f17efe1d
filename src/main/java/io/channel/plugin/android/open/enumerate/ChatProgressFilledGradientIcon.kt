package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the chat progress filled gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object ChatProgressFilledGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored; both states return this drawable, matching the (Boolean) -> Int shape.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_chat_progress_filled_gradient
    }
}
