package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the comment filled gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object CommentFilledGradientIcon : (Boolean) -> Int {
    /**
     * The flag has no effect; selected and unselected return the same drawable.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_comment_filled_gradient
    }
}
