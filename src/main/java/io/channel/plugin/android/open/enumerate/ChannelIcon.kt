/*
 * Maps a Boolean flag to one of two channel icon drawable resource IDs.
 */
package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

internal object ChannelIcon : Function1<Boolean, Int> {
    override fun invoke(isFilled: Boolean): Int {
        return if (isFilled) R.drawable.ch_icon_channel else R.drawable.ch_icon_channel_filled
    }
}
