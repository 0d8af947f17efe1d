/*
 * A custom view that shows a chat command's name, inflating its layout directly into itself.
 */
package io.channel.plugin.android.feature.chat.command.input

import android.content.Context
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.databinding.ChViewChatCommandNameBinding

import io.channel.plugin.android.base.view.BaseView

class CommandNameView(
    context: Context,
) : BaseView<ChViewChatCommandNameBinding>(context) {

    override fun initBinding(): ChViewChatCommandNameBinding =
        ChViewChatCommandNameBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Shows the text exactly as given, so the caller must add any prefix, such as the leading
     * slash.
     */
    fun setText(commandNameWithPrefix: String) {
        binding.chTextChatCommandName.text = commandNameWithPrefix
    }
}
