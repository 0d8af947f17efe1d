package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the chat lightning filled gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object ChatLightningFilledGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored, so callers get the same drawable in either state.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_chat_lightning_filled_gradient
    }
}
