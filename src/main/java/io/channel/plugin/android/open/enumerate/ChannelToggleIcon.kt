package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the channel icon based on the given flag.
 * It returns the drawable resource ID for the icon to use.
 */
internal object ChannelToggleIcon : (Boolean) -> Int {
    override operator fun invoke(selected: Boolean): Int {
        // A true flag returns ch_icon_channel and false returns ch_icon_channel_filled, never
        // anything else.
        return if (selected) R.drawable.ch_icon_channel
        else R.drawable.ch_icon_channel_filled
    }
}
