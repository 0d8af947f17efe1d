package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the chat bubble alternative filled gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object ChatBubbleAltFilledGradientIcon : (Boolean) -> Int {
    /**
     * The flag is unused; this drawable is returned whether selected is true or false.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_chat_bubble_alt_filled_gradient
    }
}
