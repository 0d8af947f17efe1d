package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the help filled gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object HelpFilledGradientIcon : (Boolean) -> Int {
    /**
     * The flag is unused; both states share this one drawable.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_help_filled_gradient
    }
}
