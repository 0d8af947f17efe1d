package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * A function that provides the icon resource for the chat question gradient icon.
 * It returns the drawable resource ID for the icon to use.
 */
internal object ChatQuestionGradientIcon : (Boolean) -> Int {
    /**
     * The flag has no effect, so both states return this drawable.
     */
    override operator fun invoke(selected: Boolean): Int {
        return R.drawable.ch_icon_chat_question_gradient
    }
}
