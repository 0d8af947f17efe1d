package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the chat bubble filled gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object ChatBubbleFilledGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored, so both states get this same drawable resource ID.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_chat_bubble_filled_gradient
    }
}
