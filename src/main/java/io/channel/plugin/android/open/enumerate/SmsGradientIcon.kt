package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the SMS gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object SmsGradientIcon : (Boolean) -> Int {
    /**
     * The flag is unused; both states map to this drawable.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_sms_gradient
    }
}
