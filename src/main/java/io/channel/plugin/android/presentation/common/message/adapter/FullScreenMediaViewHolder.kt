/*
 * A recycler view holder for full-screen media. bind passes the message id, media item, activation
 * and volume flags, plus the holder's click listener, to the binding's root view. onRecycled
 * resets that root so a reused holder starts from a cleared view.
 */
package io.channel.plugin.android.presentation.common.message.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dordavel.channel.plugin.android.databinding.ChHolderFullScreenMediaBinding
import com.dordavel.channel.plugin.android.model.entity.Previewable

import io.channel.plugin.android.base.view.BaseViewHolder

internal class FullScreenMediaViewHolder(
    itemView: ChHolderFullScreenMediaBinding,
    private val listener: () -> Unit,
) : BaseViewHolder<ChHolderFullScreenMediaBinding>(itemView) {
    fun bind(
        messageId: String?,
        previewableMedia: Previewable,
        activate: Boolean,
        volumeOn: Boolean,
    ) = binding.root.bind(messageId, previewableMedia, activate, volumeOn, listener)

    override fun onRecycled() = binding.root.reset()

    companion object {
        // Inflates with attachToRoot false, because the recycler view attaches holder views
        // itself.
        fun newInstance(parent: ViewGroup, clickListener: () -> Unit): FullScreenMediaViewHolder {
            return FullScreenMediaViewHolder(
                ChHolderFullScreenMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                clickListener
            )
        }
    }
}
