/*
 * Shows one message item as full-screen popup content: a profile header, a swipeable media pager,
 * text blocks or a web page link, a file summary row, link buttons and a carousel. setItem is the
 * entry point. It calls reset first, then runs each section setter, and each setter decides its
 * own visibility from the same blocks, files, web page and buttons. The stored webPage,
 * previewableFiles and volumeOn values feed onPageChanged, which keeps the page counter, volume
 * button and adapter position in step with the pager. Every user interaction is reported through
 * one listener as a ContentItem value.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChViewFullScreenPopupContentBinding
import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor
import com.dordavel.channel.plugin.android.enumerate.LinkType
import com.dordavel.channel.plugin.android.model.entity.Previewable
import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.WebPage
import com.dordavel.channel.plugin.android.util.Executor
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.popup.PopupLinkButtonView
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.model.api.Carousel
import io.channel.plugin.android.model.api.CarouselItem
import io.channel.plugin.android.presentation.common.message.adapter.FullScreenPopupContentMediaListAdapter
import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.util.UrlUtils
import io.channel.plugin.android.util.fileComparator
import java.util.Locale

class FullScreenPopupContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewFullScreenPopupContentBinding>(context, attrs, defStyleAttr) {
    /**
     * Registered in setPreviewables and unregistered in reset. Posting to the pager defers
     * onPageChanged to the pager's message queue instead of running it inside the selection
     * callback.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.chViewFullScreenPopupContentMedia.post {
                onPageChanged(position)
            }
        }
    }

    /**
     * Receives every interaction this view reports. While it is null, clicks still have their
     * local effect (the volume toggles, links open), but nothing is reported.
     */
    private var onContentItemClickListener: ((ContentItem) -> Unit)? = null
    /**
     * Kept so onPageChanged can check for a YouTube URL when deciding whether to show the volume
     * button.
     */
    private var webPage: WebPage? = null
    /**
     * Sorted previewable files, indexed by pager position in onPageChanged. It is null after reset
     * and an empty list after setPreviewables when no file is previewable.
     */
    private var previewableFiles: List<File>? = null
    private var volumeOn = false
    private val viewPagerAdapter: FullScreenPopupContentMediaListAdapter

    init {
        // One adapter is created here and reused for every item. reset and setPreviewables clear
        // or refill it rather than replacing it.
        viewPagerAdapter = FullScreenPopupContentMediaListAdapter(
            onClickMedia = {
                onContentItemClickListener?.invoke(ContentItem.Media)
            }
        )
        binding.chViewFullScreenPopupContentMedia.run {
            offscreenPageLimit = 3
            orientation = ViewPager2.ORIENTATION_HORIZONTAL

            // The cast is safe, so if the pager's first child is not a RecyclerView, the
            // overscroll and animator tweaks are simply skipped.
            val recyclerView = getChildAt(0) as? RecyclerView
            recyclerView?.run {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                itemAnimator = null
            }
        }
        binding.chViewFullScreenPopupContentCarousel.run {
            setItemSize(CarouselItemView.Size.SMALL)
            setButtonStyle(CarouselButtonStyle.POPUP)
            setCenterWhenSingle(true)
            setEdgeSpacingDp(CAROUSEL_EDGE_SPACING_DP)
            setItemSpacingDp(CAROUSEL_ITEM_SPACING_DP)
            // Carousel action taps are reported the same way as link button taps, as ActionButton.
            setOnActionClickListener { action ->
                onContentItemClickListener?.invoke(ContentItem.ActionButton(action))
            }
        }
        binding.chButtonFullScreenPopupContentVolume.setOnClickListener {
            onClickVolumeButton()
        }
    }

    override fun initBinding(): ChViewFullScreenPopupContentBinding =
        ChViewFullScreenPopupContentBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Builds the ConstraintLayout dimension ratio for the pager, clamped between 1:1 and 16:9. For
     * example, 800x1000 gives 0.8 and returns "1:1", 3000x1000 gives 3.0 and returns "16:9", and
     * 1200x900 gives 1.33 and returns "1200:900". A missing size or a height of zero or less
     * returns "1:1".
     */
    private fun getPreviewableRatio(width: Int?, height: Int?): String {
        if (width == null || height == null || height <= 0) return "1:1"

        val ratio = width / height.toFloat()
        val max = 16f / 9.0f
        val min = 1f
        return when {
            ratio < min -> "1:1"
            ratio > max -> "16:9"
            else -> String.format(
                Locale.ENGLISH,
                "%d:%d",
                width,
                height
            )
        }
    }

    /**
     * Flips the state, swaps the icon, passes the new state to the adapter, then reports Volume.
     * volumeOn returns to false on each reset.
     */
    private fun onClickVolumeButton() {
        this.volumeOn = !this.volumeOn
        binding.chImageFullScreenPopupContentVolume.setImageResource(
            volumeOn.ifTrue(
                R.drawable.ch_icon_volume_up_filled,
                R.drawable.ch_icon_volume_off_filled
            )
        )
        viewPagerAdapter.changeVolume(volumeOn)
        onContentItemClickListener?.invoke(ContentItem.Volume)
    }

    private fun onPageChanged(position: Int) {
        // A pageCount of -1 (no files stored) or 1 leaves the counter text untouched. A web page
        // preview is never counted here, because previewableFiles holds only files.
        val pageCount = previewableFiles?.size.orElse(-1)
        if (pageCount > 1) {
            binding.chTextFullScreenPopupContentImageMultiple.text = "${position + 1}/$pageCount"
        }

        binding.chButtonFullScreenPopupContentVolume.run {
            val isVideoFile = previewableFiles?.getOrNull(position)?.isVideo == true
            // This check does not depend on position, so a YouTube web page keeps the button
            // visible on every page.
            val isYouTube = UrlUtils.getYouTubeVideoId(webPage?.url) != null

            visibility = if (isVideoFile || isYouTube) View.VISIBLE else View.GONE
        }

        viewPagerAdapter.changePosition(position)
    }

    /**
     * Drops items whose components are null or empty, then keeps at most MAX_CAROUSEL_ITEMS. A
     * null carousel yields an empty list.
     */
    private fun resolveCarouselItems(carousel: Carousel?): List<CarouselItem> =
        carousel?.items
            ?.filter { !it.components.isNullOrEmpty() }
            ?.take(MAX_CAROUSEL_ITEMS)
            .orEmpty()

    private fun setCarousel(items: List<CarouselItem>) {
        binding.chViewFullScreenPopupContentCarousel.setItems(items)
    }

    private fun setContentLayout(
        blocks: List<Block>,
        webPage: WebPage?,
        files: List<File>,
        buttons: List<Button>,
        hasCarousel: Boolean
    ) {
        val hasAttachmentOnly = files.isEmpty()
        val hasFilesOrPreviewable = files.any { it.isPreviewable } || webPage?.previewUrl != null

        // The message area is hidden only when there are no blocks and either nothing is attached
        // at all or something previewable exists. For example, no blocks with one non-previewable
        // file and no web page gives false, false, so the area stays shown.
        val shouldShowBlocks = !(blocks.isEmpty() && (hasAttachmentOnly || hasFilesOrPreviewable) && (webPage == null || hasFilesOrPreviewable))
        // The body stays visible for buttons or a carousel even when the message area is hidden.
        val shouldShowBody = shouldShowBlocks || buttons.isNotEmpty() || hasCarousel
        binding.run {
            chLayoutFullScreenPopupContentMessage.visibility =
                if (shouldShowBlocks) View.VISIBLE else View.GONE
            chLayoutFullScreenPopupContentBody.visibility =
                if (shouldShowBody) View.VISIBLE else View.GONE
        }
    }

    private fun setFileRow(files: List<File>?) {
        // The row is shown only for non-empty file lists that contain no previewable file.
        // Previewable files go to the pager instead.
        val files = files?.takeIf { it.isNotEmpty() && !it.any { file -> file.isPreviewable } }
        binding.chTextFullScreenPopupContentFileName.run {
            if (files == null) {
                visibility = View.GONE
                return
            }

            visibility = View.VISIBLE
            text = if (files.size == 1) {
                "ch.popup.alt_text.file".translate(context)
            } else {
                "ch.popup.alt_text.files".translate(context).run {
                    // The translated template receives the count, so 3 files fill its placeholder
                    // with 3.
                    String.format(this, files.size)
                }
            }
        }
    }

    private fun setLinkButtons(linkButtons: List<Button>?) {
        binding.chLayoutFullScreenPopupContentLinkButtons.run {
            visibility = if (linkButtons.isNullOrEmpty()) View.GONE else View.VISIBLE

            // This only appends. reset removes earlier buttons, so calling this without reset
            // would duplicate them. Each button gets an equal weight of 1.
            linkButtons?.forEach { link ->
                val linkView = PopupLinkButtonView(context).apply {
                    setText(link.title)
                    setPopupButtonColor(LinkButtonColor.fromString(link.colorVariant))
                    setOnClickListener {
                        onContentItemClickListener?.invoke(ContentItem.ActionButton(link.action))
                    }
                }

                binding.chLayoutFullScreenPopupContentLinkButtons.addView(
                    linkView,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                )
            }
        }
    }

    /**
     * Stores the sorted previewable files even when a web page preview wins below, so
     * onPageChanged can still index them.
     */
    private fun setPreviewables(messageId: String?, files: List<File>?, webPage: WebPage?) {
        this.previewableFiles = files
            ?.filter { it.isPreviewable }
            ?.sortedWith(fileComparator)
            .orEmpty()

        val previewables: List<Previewable> = when {
            // A web page with a non-empty previewUrl takes precedence over all files and becomes
            // the only page.
            webPage != null && !webPage.previewUrl.isNullOrEmpty() -> listOf(webPage)

            else -> previewableFiles ?: emptyList()
        }

        if (previewables.isEmpty()) {
            viewPagerAdapter.clear()
            binding.chViewFullScreenPopupContentMedia.visibility = View.GONE

            return
        }

        binding.chViewFullScreenPopupContentMedia.run {
            visibility = View.VISIBLE

            adapter = viewPagerAdapter
            (layoutParams as? ConstraintLayout.LayoutParams)?.run {
                // The pager's aspect ratio follows only the first previewable, so later pages
                // share its shape.
                dimensionRatio = previewables.firstOrNull().let {
                    getPreviewableRatio(it?.width, it?.height)
                }
            }
            // reset unregisters this callback before each setItem, which prevents it from being
            // added twice.
            registerOnPageChangeCallback(onPageChangeCallback)
        }

        viewPagerAdapter.setPreviewables(messageId, previewables)

        binding.chLayoutFullScreenPopupContentImageMultiple.run {
            if (previewables.size > 1) {
                visibility = View.VISIBLE
                // Starts at "1/n". onPageChanged rewrites the counter as pages change.
                binding.chTextFullScreenPopupContentImageMultiple.text = "1/${previewables.size}"
            } else {
                visibility = View.GONE
            }
        }

        // Called directly so the volume button and the adapter position match the first page right
        // away.
        onPageChanged(0)
    }

    private fun setProfile(
        name: String?,
        timestamp: Long,
        linkButtons: List<Button>?,
        blocks: List<Block>?,
        files: List<File>?,
        webPage: WebPage?
    ) {
        // The language is read on every call, so the relative time uses the current setting.
        val language = SettingsStore.get().language.get()
        // Hidden when there are buttons, no blocks, and previewable files or a web page
        val isVisible = linkButtons.isNullOrEmpty() ||
            !blocks.isNullOrEmpty() ||
            !(files?.any { it.isPreviewable } == true || webPage?.url != null)

        binding.chLayoutFullScreenPopupContentProfile.run {
            if (isVisible) {
                visibility = View.VISIBLE

                binding.run {
                    // A null name falls back to ResUtils.getUnknown.
                    chTextFullScreenPopupContentName.text = name ?: ResUtils.getUnknown(context)
                    chTextFullScreenPopupContentTime.text =
                        TimeUtils.formatRelativeDatetime(context, timestamp, language)
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun setScreenMessage(blocks: List<Block>?, webPage: WebPage?) {
        // Blocks win over a web page. The link text falls back from title to URL, and then to an
        // empty string.
        when {
            !blocks.isNullOrEmpty() -> {
                binding.run {
                    chViewFullScreenPopupContentMessage.visibility = View.VISIBLE
                    chTextFullScreenPopupContentWebPageLink.visibility = View.GONE
                    chViewFullScreenPopupContentMessage.setBlocks(blocks)
                }
            }

            webPage != null -> {
                binding.run {
                    chViewFullScreenPopupContentMessage.visibility = View.GONE
                    chTextFullScreenPopupContentWebPageLink.run {
                        visibility = View.VISIBLE
                        text = (webPage.title ?: webPage.url).orEmpty()
                        setOnClickListener {
                            // With a null URL, the tap does nothing. Otherwise the link opens
                            // first and is then reported as Link.
                            webPage.url?.let { webPageUrl ->
                                Executor.executeLinkAction(context, webPageUrl, LinkType.URL)
                                onContentItemClickListener?.invoke(ContentItem.Link(webPageUrl))
                            }
                        }
                    }
                }
            }

            else -> {
                binding.run {
                    chViewFullScreenPopupContentMessage.run {
                        visibility = View.GONE
                        // Clears the text on both views as well as hiding them, so no earlier
                        // item's content remains.
                        text = ""
                    }
                    chTextFullScreenPopupContentWebPageLink.run {
                        visibility = View.GONE
                        text = ""
                    }
                }
            }
        }
    }

    /**
     * Returns every section to its empty state. setItem depends on this because setLinkButtons
     * only appends and setPreviewables registers the page callback.
     */
    fun reset() {
        this.previewableFiles = null
        this.webPage = null
        this.volumeOn = false
        binding.chButtonFullScreenPopupContentVolume.visibility = View.GONE
        binding.chViewFullScreenPopupContentMedia.visibility = View.GONE
        binding.chLayoutFullScreenPopupContentImageMultiple.visibility = View.GONE
        binding.chViewFullScreenPopupContentMedia.run {
            currentItem = 0
            // The adapter is detached before the callback is unregistered, and viewPagerAdapter is
            // cleared at the end.
            adapter = null
            unregisterOnPageChangeCallback(onPageChangeCallback)
        }
        binding.chImageFullScreenPopupContentVolume.setImageResource(R.drawable.ch_icon_volume_off_filled)
        binding.chLayoutFullScreenPopupContentLinkButtons.run {
            removeAllViews()
        }
        binding.chViewFullScreenPopupContentCarousel.run {
            visibility = View.GONE
            clear()
        }
        viewPagerAdapter.clear()
    }

    /**
     * The order matters: reset runs first, and webPage is stored before setPreviewables, because
     * the onPageChanged(0) call inside it reads webPage.
     */
    fun setItem(item: BaseMessageContentItem) {
        reset()

        this.webPage = item.webPage

        // Carousel items are resolved once and then used both for the body visibility decision and
        // for display.
        val carouselItems = resolveCarouselItems(item.carousel)

        setContentLayout(
            blocks = item.blocks.orEmpty(),
            webPage = item.webPage,
            files = item.files.orEmpty(),
            buttons = item.buttons.orEmpty(),
            hasCarousel = carouselItems.isNotEmpty()
        )
        setProfile(item.name, item.timestamp, item.buttons, item.blocks, item.files, item.webPage)
        setPreviewables(item.messageId, item.files, item.webPage)
        setScreenMessage(item.blocks, item.webPage)
        setLinkButtons(item.buttons)
        setFileRow(item.files)
        setCarousel(carouselItems)
    }

    fun setOnContentItemClickListener(listener: (ContentItem) -> Unit) {
        onContentItemClickListener = listener
    }

    /**
     * Tells the listener what was tapped: the media, the volume button, an action button (from
     * link buttons or the carousel) or the web page link with its URL.
     */
    sealed interface ContentItem {
        object Media : ContentItem
        object Volume : ContentItem
        data class ActionButton(val action: Action) : ContentItem
        data class Link(val link: String) : ContentItem
    }

    companion object {
        /**
         * The spacing values are in dp and are passed to the carousel in init. MAX_CAROUSEL_ITEMS
         * caps the list in resolveCarouselItems.
         */
        private const val CAROUSEL_EDGE_SPACING_DP = 18f
        private const val CAROUSEL_ITEM_SPACING_DP = 8f
        private const val MAX_CAROUSEL_ITEMS = 10
    }
}
