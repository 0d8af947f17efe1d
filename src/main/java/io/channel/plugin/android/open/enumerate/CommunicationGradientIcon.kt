package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the communication gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object CommunicationGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored; this drawable is returned for both flag values.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_communication_gradient
    }
}
