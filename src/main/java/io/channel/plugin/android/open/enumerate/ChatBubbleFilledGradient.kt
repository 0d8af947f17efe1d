/*
 * Returns one fixed drawable resource ID and ignores the Boolean argument.
 */
package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

internal object ChatBubbleFilledGradient : Function1<Boolean,Int> {
    override fun invoke(p1: Boolean): Int {
        return R.drawable.ch_icon_chat_bubble_filled_gradient
    }
}
