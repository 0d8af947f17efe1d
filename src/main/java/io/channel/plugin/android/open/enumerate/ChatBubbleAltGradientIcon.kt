package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the chat bubble alternative gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object ChatBubbleAltGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored; true and false return the same drawable resource ID.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_chat_bubble_alt_gradient
    }
}
