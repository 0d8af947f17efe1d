/*
 * Shows one chat row in a list and reports taps on it by chat id. newInstance inflates the row
 * layout and builds the holder. The click and long-click handlers are set once in init. bind runs
 * for each item shown, saving its chatId and passing the item to the row view. The handlers read
 * chatId only when a tap happens, so a tap before any bind reaches no listener.
 */
package io.channel.plugin.android.feature.lounge.screens.chats.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordavel.channel.plugin.android.databinding.ChHolderChatsBinding

import io.channel.plugin.android.base.view.BaseViewHolder
import io.channel.plugin.android.feature.lounge.screens.chats.listener.OnChatItemClickListener
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

class ChatsViewHolder(
    binding: ChHolderChatsBinding,
    private val onItemClickListener: OnChatItemClickListener,
) : BaseViewHolder<ChHolderChatsBinding>(binding) {

    companion object {
        /**
         * The row is inflated unattached (attachToRoot false), so the caller that owns the parent
         * adds it.
         */
        fun newInstance(parent: ViewGroup, onItemClickListener: OnChatItemClickListener): ChatsViewHolder = ChatsViewHolder(
            binding = ChHolderChatsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClickListener = onItemClickListener,
        )

        private fun ChatsViewHolder.handleItemClick(view: View) {
            chatId?.let { chatId ->
                onItemClickListener.onClick(chatId)
            }
        }

        private fun ChatsViewHolder.handleItemLongClick(view: View): Boolean {
            chatId?.let { chatId ->
                onItemClickListener.onLongClick(chatId)
            }

            // Returns true even when chatId is null, so the long press counts as consumed in every
            // case.
            return true
        }
    }

    /**
     * Null until bind runs; while it is null, both handlers skip the listener.
     */
    private var chatId: String? = null

    init {
        binding.root.setOnClickListener { handleItemClick(it) }
        binding.root.setOnLongClickListener { handleItemLongClick(it) }
    }

    /**
     * A reused holder gets bind again, and overwriting chatId here makes clicks report the row now
     * on screen.
     */
    fun bind(item: ChatMessageContentItem) {
        chatId = item.chatId
        binding.chViewChats.setItem(item)
    }
}
