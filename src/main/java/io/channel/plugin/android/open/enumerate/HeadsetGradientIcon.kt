package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the headset gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object HeadsetGradientIcon : (Boolean) -> Int {
    /**
     * The flag is unused, so both states get this drawable.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_headset_gradient
    }
}
