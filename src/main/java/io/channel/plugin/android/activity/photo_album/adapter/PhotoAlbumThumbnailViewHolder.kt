/*
 * Shows one photo-album file as a cropped thumbnail in a recycled list and reports taps with the
 * file last bound. The click listener is set once when the holder is created and reads
 * currentFile, so bind must run before a tap reports anything. onRecycled drops the image load
 * when the holder is reused.
 */
package io.channel.plugin.android.activity.photo_album.adapter

import com.dordavel.channel.plugin.android.databinding.ChPluginItemPhotoAlbumThumbnailBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.rest.File

import io.channel.plugin.android.base.view.BaseViewHolder

class PhotoAlbumThumbnailViewHolder(
    binding: ChPluginItemPhotoAlbumThumbnailBinding,
    private val onThumbnailClick: (file: File) -> Unit,
) : BaseViewHolder<ChPluginItemPhotoAlbumThumbnailBinding>(binding) {

    /**
     * Null until the first bind, so taps before then do nothing.
     */
    private var currentFile: File? = null

    init {
        binding.root.setOnClickListener {
            currentFile?.let { onThumbnailClick(it) }
        }
    }

    fun bind(file: File, isSelected: Boolean) {
        currentFile = file

        GlideManager
            .with(context)
            .load(file.url)
            .centerCrop()
            .into(binding.chImagePhotoAlbumThumbnail)

        val border = binding.chBorderPhotoAlbumThumbnailSelected
        // A selected thumbnail gets full opacity and a 1.0 border. An unselected one drops to 0.4
        // alpha with no border.
        if (isSelected) {
            binding.chImagePhotoAlbumThumbnail.alpha = 1.0f
            border.setBorderWidth(1.0f)
        } else {
            binding.chImagePhotoAlbumThumbnail.alpha = 0.4f
            border.setBorderWidth(0.0f)
        }
    }

    override fun onRecycled() {
        super.onRecycled()

        // Clears the load tied to this image view, so a reused holder does not show the previous
        // file's image.
        GlideManager.with(context).clear(binding.chImagePhotoAlbumThumbnail)
    }
}
