package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the SMS filled gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object SmsFilledGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored; both states map to this one drawable.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_sms_filled_gradient
    }
}
