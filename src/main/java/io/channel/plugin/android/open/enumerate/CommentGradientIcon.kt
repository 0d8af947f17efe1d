package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the comment gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object CommentGradientIcon : (Boolean) -> Int {
    /**
     * Selected is ignored, so either state returns this drawable.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_comment_gradient
    }
}
