package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the send forward filled gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object SendForwardFilledGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored, so this drawable is returned for either flag value.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_send_forward_filled_gradient
    }
}
