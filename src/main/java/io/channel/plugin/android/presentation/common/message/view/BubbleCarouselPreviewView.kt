/*
 * Shows up to three file thumbnails as a stacked card preview. setImages fills one card per file,
 * loading a 42dp square thumbnail through GlideManager, and hides and clears the unused cards.
 * Earlier files get a higher translationZ so they draw on top. Detaching from the window runs
 * clear() to release every image load.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChViewBubbleCarouselPreviewBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.util.Utils
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.view.base.ChImageView

internal class BubbleCarouselPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseView<ChViewBubbleCarouselPreviewBinding>(context, attrs, defStyleAttr) {
    companion object {
        private const val IMAGE_SIZE_DP = 42f
    }

    /**
     * Cards and images are paired by index, so both lists must keep the same length because
     * setImages indexes images over cards' indices.
     */
    private val cards by lazy { listOf(binding.chCardBubbleCarousel1, binding.chCardBubbleCarousel2, binding.chCardBubbleCarousel3) }
    private val images by lazy { listOf(binding.chImageBubbleCarousel1, binding.chImageBubbleCarousel2, binding.chImageBubbleCarousel3) }
    /**
     * Computed lazily because it needs the context's density; at density 3, 42dp becomes a 126 by
     * 126 Point.
     */
    private val thumbnailSize by lazy {
        val size = Utils.dpToPx(context, IMAGE_SIZE_DP).toInt()
        Point(size, size)
    }

    fun clear() {
        images.forEach {
            GlideManager.with(context).clear(it)
        }
    }

    fun setImages(files: List<File>) {
        // 카드 개수만큼만 사용
        val items = files.take(cards.size)
        for (index in cards.indices) {
            val file = items.getOrNull(index)
            val cardView = cards[index]
            val imageView = images[index]
            if (file != null) {
                cardView.visibility = View.VISIBLE
                // With three files the cards get z 3, 2 and 1, so the first file is drawn on top.
                cardView.translationZ = (items.size - index).toFloat()
                GlideManager.with(context)
                    .load(file.getThumbnailURL(thumbnailSize))
                    .into(imageView)
            } else {
                cardView.visibility = View.GONE
                // Cancels any earlier load so a shorter list leaves no stale thumbnail behind the
                // hidden card.
                GlideManager.with(context).clear(imageView)
            }
        }
    }

    override fun initBinding(): ChViewBubbleCarouselPreviewBinding {
        return ChViewBubbleCarouselPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun getBindingLifecycle(): BindingLifecycle = BindingLifecycle.VIEW

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs after the superclass detach so pending loads stop once the view leaves the window.
        clear()
    }
}
