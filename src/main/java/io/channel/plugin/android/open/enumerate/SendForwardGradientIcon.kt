package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the send forward gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object SendForwardGradientIcon : (Boolean) -> Int {
    /**
     * The flag has no effect; selected and unselected share this drawable.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_send_forward_gradient
    }
}
