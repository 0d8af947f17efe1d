/*
 * Lists commands in an overlay and reports the tapped one. List diffing is delegated to
 * CommandDiffUtil through the base list adapter.
 */
package io.channel.plugin.android.feature.chat.command.overlay.command_list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dordavel.channel.plugin.android.databinding.ChViewCommandOverlayItemBinding

import androidx.recyclerview.widget.RecyclerView

import io.channel.plugin.android.base.adapter.BaseListAdapter
import io.channel.plugin.android.model.api.Command

class CommandOverlayAdapter(
    private val onCommandClick: (command: Command) -> Unit,
) : BaseListAdapter<Command, CommandOverlayItemViewHolder>(CommandDiffUtil) {

    override fun onBindViewHolder(holder: CommandOverlayItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommandOverlayItemViewHolder {
        val holder = CommandOverlayItemViewHolder(
            ChViewCommandOverlayItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        // The listener is attached once per holder. It therefore looks up the item by the holder's
        // position at tap time instead of capturing one at creation.
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            // NO_POSITION means the holder is being removed or is not laid out yet, so the tap is
            // ignored.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = getItem(position)
            onCommandClick(item)
        }

        return holder
    }
}
