/*
 * Shows the media of a full-screen popup as a list, with one position marked as activated. Callers
 * load items through setPreviewables or setWebPage, then change the active position and the volume
 * as the popup changes. On each bind, every FullScreenMediaViewHolder gets the current messageId,
 * whether its row is the active one, and the volume flag. clear resets all three fields and
 * empties the list.
 */
package io.channel.plugin.android.presentation.common.message.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.e_2

import com.dordavel.channel.plugin.android.model.entity.Previewable
import com.dordavel.channel.plugin.android.model.rest.WebPage

import io.channel.plugin.android.base.adapter.BaseListAdapter

internal class FullScreenPopupContentMediaListAdapter(
    private val clickListener: () -> Unit
) : BaseListAdapter<Previewable, FullScreenMediaViewHolder>(FullScreenMediaDiffCallback()) {

    private var messageId: String? = null
    /**
     * Starts at 0, so the first item counts as active until changePosition is called.
     */
    private var activatedPosition: Int = 0
    private var volumeOn: Boolean = false

    /**
     * Only the old and the new row are rebound. Moving from 2 to 5 refreshes rows 2 and 5, and no
     * other rows.
     */
    fun changePosition(position: Int) {
        val oldPosition = activatedPosition
        activatedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(activatedPosition)
    }

    /**
     * The volume flag is shared by every row, so the whole range from 0 to itemCount is rebound.
     */
    fun changeVolume(volumeOn: Boolean) {
        this.volumeOn = volumeOn
        notifyItemRangeChanged(0, itemCount)
    }

    fun clear() {
        messageId = null
        activatedPosition = 0
        volumeOn = false
        submitList(null)
    }

    fun setPreviewables(messageId: String?, previewables: List<Previewable>) {
        this.messageId = messageId
        submitList(previewables)
    }

    fun setWebPage(messageId: String, webPage: WebPage) {
        setPreviewables(messageId, listOf(webPage))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullScreenMediaViewHolder {
        return FullScreenMediaViewHolder.newInstance(parent, clickListener)
    }

    override fun onBindViewHolder(holder: FullScreenMediaViewHolder, position: Int) {
        holder.bind(messageId, getItem(position), activatedPosition == position, volumeOn)
    }

    class FullScreenMediaDiffCallback : e_2.f_2<Previewable>() {

        /**
         * Items are matched by url alone. Contents also compare width and height, so an item with
         * the same url but a new size counts as changed.
         */
        override fun areItemsTheSame(oldItem: Previewable, newItem: Previewable) =
            oldItem.url == newItem.url

        override fun areContentsTheSame(oldItem: Previewable, newItem: Previewable) =
            oldItem.url == newItem.url &&
                    oldItem.width == newItem.width &&
                    oldItem.height == newItem.height
    }
}
