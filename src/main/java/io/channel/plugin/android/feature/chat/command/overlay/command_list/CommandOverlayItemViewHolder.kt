/*
 * Binds one command row, showing its name as a slash command above its description.
 */
package io.channel.plugin.android.feature.chat.command.overlay.command_list

import com.dordavel.channel.plugin.android.databinding.ChViewCommandOverlayItemBinding

import io.channel.plugin.android.base.view.BaseViewHolder
import io.channel.plugin.android.model.api.Command

class CommandOverlayItemViewHolder(
    binding: ChViewCommandOverlayItemBinding,
) : BaseViewHolder<ChViewCommandOverlayItemBinding>(binding) {

    fun bind(command: Command) {
        // The slash is added here, so a command named "help" shows as "/help".
        binding.chTextCommandOverlayItemName.text = "/" + command.name
        binding.chTextCommandOverlayItemDescription.text = command.description
    }
}
