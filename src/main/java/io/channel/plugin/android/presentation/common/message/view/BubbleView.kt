/*
 * Renders one message content item as a compact bubble: one media preview (a previewable file or
 * web page image, otherwise carousel images), a text line, link buttons, a file-name row, a badge,
 * and the sender's avatar, name and relative time. setItem is the single entry point. It resolves
 * the file or web page preview first, because that result decides whether the carousel is shown,
 * and the carousel result in turn decides whether the carousel summary text appears and whether
 * the avatar is hidden. The three listener fields are only read inside click handlers, so the host
 * may set them before or after binding.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.dordavel.channel.plugin.android.databinding.ChViewBubbleBinding
import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor
import com.dordavel.channel.plugin.android.enumerate.LinkType
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.WebPage
import com.dordavel.channel.plugin.android.util.Executor
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.popup.PopupLinkButtonView

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.model.api.firstItemSummary
import io.channel.plugin.android.model.api.previewImages
import io.channel.plugin.android.model.api.MessageMeet
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.presentation.common.message.model.BadgeItem
import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.util.fileComparator
import io.channel.plugin.android.util.FileTextFormatUtils
import io.channel.plugin.android.util.TimeUtils

internal class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewBubbleBinding>(context, attrs, defStyleAttr) {

    override fun getBindingLifecycle(): BindingLifecycle = BindingLifecycle.VIEW

    override fun initBinding(): ChViewBubbleBinding {
        return ChViewBubbleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Called with no argument when the loaded media preview image is tapped.
     */
    private var onMarketingImageClickListener: (() -> Unit)? = null
    /**
     * Receives the tapped link button's Action; this view does not run the action itself.
     */
    private var onActionButtonClickListener: ((Action) -> Unit)? = null
    /**
     * Receives the web page URL after Executor has already opened it, so it serves as a
     * notification rather than the opener.
     */
    private var onLinkClickListener: ((String) -> Unit)? = null

    fun setOnMarketingImageClickListener(listener: () -> Unit) {
        onMarketingImageClickListener = listener
    }

    fun setOnActionButtonClickListener(listener: (Action) -> Unit) {
        onActionButtonClickListener = listener
    }

    fun setOnLinkClickListener(listener: (String) -> Unit) {
        onLinkClickListener = listener
    }

    fun setItem(item: BaseMessageContentItem) {
        // setLinkButtons only appends views, so the container must be emptied here or a rebound
        // view would keep buttons from earlier items.
        binding.chLayoutBubbleLinkButtons.removeAllViews()

        val carouselImages = item.carousel?.previewImages().orEmpty()
        // Order matters: the carousel appears only when this found no file or web page preview.
        // For example, an item with a previewable image file and a carousel shows only the file
        // thumbnail.
        val hasMediaPreview = setPreviewables(item.files, item.webPage)
        val hasCarouselPreview = setCarouselPreview(carouselImages, hasMediaPreview)
        binding.chLayoutBubbleMedia.isVisible = hasMediaPreview || hasCarouselPreview

        // The summary is kept only when carousel images are actually visible, so a carousel hidden
        // behind a file preview contributes no text.
        val carouselSummary = item.carousel?.firstItemSummary()
            ?.takeIf { hasCarouselPreview }

        // Link buttons alone do not keep the content area visible; it needs blocks, files, a web
        // page, a visible carousel summary or a meet.
        binding.chLayoutBubbleContent.isVisible =
            item.blocks.isNullOrEmpty().not() ||
                item.files.isNullOrEmpty().not() ||
                item.webPage != null ||
                carouselSummary != null ||
                item.messageMeet != null

        // setProfile recomputes media presence from these raw inputs to decide whether the avatar
        // shows.
        setProfile(
            profile = item,
            timestamp = item.timestamp,
            files = item.files,
            webPage = item.webPage,
            linkButtons = item.buttons,
            blocks = item.blocks,
            hasCarouselPreview = hasCarouselPreview,
        )
        setBubbleText(
            blocks = item.blocks,
            webPage = item.webPage,
            messageMeet = item.messageMeet,
            carouselSummary = carouselSummary,
        )
        setLinkButtons(item.buttons)
        setFileRow(item.files, item.blocks)
        setBadge(item.badgeItem)
    }

    /**
     * Fills the text line from one source, in priority order: meet status, then blocks, then a web
     * page link, then the carousel summary. With none of these it hides and clears both text
     * views.
     */
    private fun setBubbleText(
        blocks: List<Block>?,
        webPage: WebPage?,
        messageMeet: MessageMeet?,
        carouselSummary: String?,
    ) {
        if (messageMeet != null) {
            binding.chViewBubbleMessage.isVisible = true
            binding.chTextBubbleWebPageLink.isVisible = false

            // Outbound meets that were never engaged read as invited while live and missed
            // afterwards. Any other meet reads as meeting while live and ended otherwise. For
            // example, an outbound meet with no engagedAt that is no longer live shows the missed
            // string.
            val textKey = when {
                messageMeet.front == null -> ""
                messageMeet.front?.direction?.isOutbound == true && messageMeet.front?.engagedAt == null -> {
                    if (messageMeet.state.isLive) {
                        "ch.message_meet.state.invited"
                    } else {
                        "ch.message_meet.state.missed"
                    }
                }
                messageMeet.state.isLive -> {
                    "ch.message_meet.state.meeting"
                }
                else -> {
                    "ch.message_meet.state.ended"
                }
            }
            val content = ResUtils.getString(context, textKey)
            binding.chViewBubbleMessage.text = content
            // The early return keeps blocks or web page text from overwriting the meet status.
            return
        }

        if (!blocks.isNullOrEmpty()) {
            binding.chViewBubbleMessage.isVisible = true
            binding.chTextBubbleWebPageLink.isVisible = false

            binding.chViewBubbleMessage.setBlocks(blocks)
        } else if (webPage != null) {
            binding.chViewBubbleMessage.isVisible = false
            binding.chTextBubbleWebPageLink.isVisible = true

            // The title is preferred, the URL is passed to orElse as the alternative, and orEmpty
            // turns a null result into empty text.
            binding.chTextBubbleWebPageLink.text = webPage.title.orElse(webPage.url).orEmpty()
            // A tap opens the URL through Executor and then notifies the link listener. When the
            // URL is null, the tap does nothing.
            binding.chTextBubbleWebPageLink.setOnClickListener {
                webPage.url?.let {
                    Executor.executeLinkAction(context, it, LinkType.URL)
                    onLinkClickListener?.invoke(it)
                }
            }
        } else if (carouselSummary != null) {
            binding.chViewBubbleMessage.isVisible = true
            binding.chTextBubbleWebPageLink.isVisible = false

            binding.chViewBubbleMessage.text = carouselSummary
        } else {
            // The text is cleared as well as hidden, so text from a previously bound item cannot
            // reappear.
            binding.chViewBubbleMessage.isVisible = false
            binding.chViewBubbleMessage.text = ""
            binding.chTextBubbleWebPageLink.isVisible = false
            binding.chTextBubbleWebPageLink.text = ""
        }
    }

    /**
     * Returns whether the carousel is shown. For example, with hasMediaPreview false and three
     * images, it is shown and the method returns true. With hasMediaPreview true, it is hidden
     * whatever the images.
     */
    private fun setCarouselPreview(images: List<File>, hasMediaPreview: Boolean): Boolean {
        val isMediaVisible = hasMediaPreview.not() && images.isNotEmpty()
        binding.chViewBubbleCarousel.apply {
            if (isMediaVisible) {
                isVisible = true
                setImages(images)
            } else {
                isVisible = false
            }
        }
        // Clearing runs only on the hidden path, so images from an earlier item are dropped.
        if (isMediaVisible.not()) {
            binding.chViewBubbleCarousel.clear()
        }
        return isMediaVisible
    }

    /**
     * The file-name row shows only when there are files and no blocks, because blocks are already
     * rendered as the text line. For example, two files with no blocks show the formatted file
     * text.
     */
    private fun setFileRow(files: List<File>?, blocks: List<Block>?) {
        val fileText = binding.chTextBubbleFileName
        if (files.isNullOrEmpty() || !blocks.isNullOrEmpty()) {
            fileText.isVisible = false
        } else {
            fileText.isVisible = true
            fileText.text = FileTextFormatUtils.formatPlainTextMessage(context, files)
        }
    }

    /**
     * Each button becomes a PopupLinkButtonView with weight 1f, so buttons share the container's
     * space equally along its orientation.
     */
    private fun setLinkButtons(linkButtons: List<Button>?) {
        binding.chLayoutBubbleLinkButtons.isVisible = !linkButtons.isNullOrEmpty()
        linkButtons?.forEach { button ->
            val popupLinkButtonView = PopupLinkButtonView(context)
            popupLinkButtonView.text = button.title
            popupLinkButtonView.setPopupButtonColor(LinkButtonColor.fromString(button.colorVariant))
            popupLinkButtonView.setOnClickListener {
                onActionButtonClickListener?.invoke(button.action)
            }

            binding.chLayoutBubbleLinkButtons.addView(
                popupLinkButtonView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                ),
            )
        }
    }

    /**
     * Chooses at most one preview. A web page with a non-empty previewUrl wins over files;
     * otherwise the first previewable file after sorting with fileComparator is used. Returns true
     * only when an image URL was found and loading was started.
     */
    private fun setPreviewables(files: List<File>?, webPage: WebPage?): Boolean {
        var previewableItems: List<Any> = files
            ?.filter { it.isPreviewable }
            ?.sortedWith(fileComparator)
            .orEmpty()

        val hasPreview = webPage != null && webPage.previewUrl.isNullOrEmpty().not()
        previewableItems = if (hasPreview) {
            listOf(webPage!!)
        } else {
            previewableItems.ifEmpty { emptyList() }
        }

        // The thumbnail size requested from a File comes from the image view's layout params. The
        // method returns false before touching visibility when those params are not FrameLayout
        // params.
        val params = binding.chImageBubbleMedia.layoutParams as? FrameLayout.LayoutParams
            ?: return false
        val containerSize = Point(params.width, params.height)
        val previewItem = previewableItems.firstOrNull()
        val imageUrl = when (previewItem) {
            is File -> previewItem.getThumbnailURL(containerSize)
            is WebPage -> previewItem.previewUrl
            else -> null
        }

        // The video icon is only for file previews flagged isVideo. The YouTube icon needs a web
        // page whose publisher equals "YouTube" with exact case.
        val isVideo = previewItem is File && previewItem.isVideo
        val isYoutube = previewItem is WebPage &&
            (previewItem as? WebPage)?.publisher.equals(
                other = "YouTube",
                ignoreCase = false
            )

        // video icon
        binding.chIconBubbleMediaVideo.isVisible = isVideo

        // youtube icon
        binding.chIconBubbleMediaYoutube.isVisible = isYoutube

        binding.chViewBubbleMedia.apply {
            if (imageUrl == null) {
                isVisible = false
            } else {
                isVisible = true
                GlideManager.with(context)
                    .load(imageUrl)
                    .into(binding.chImageBubbleMedia)
                // The tap listener is attached only when an image was loaded.
                binding.chImageBubbleMedia.setOnClickListener {
                    onMarketingImageClickListener?.invoke()
                }
            }
        }

        return imageUrl != null
    }

    private fun setProfile(
        profile: ProfileEntity,
        timestamp: Long?,
        files: List<File>?,
        webPage: WebPage?,
        linkButtons: List<Button>?,
        blocks: List<Block>?,
        hasCarouselPreview: Boolean,
    ) {
        // Media counts as present for any previewable file, a non-empty web page preview URL, or a
        // visible carousel. For example, an item with buttons but no blocks and no files is
        // link-only, so its avatar is hidden.
        val hasMedia = files.orEmpty().any { it.isPreviewable } ||
            webPage?.previewUrl.isNullOrEmpty().not() || hasCarouselPreview
        val isLinkOnly = !linkButtons.isNullOrEmpty() && blocks.isNullOrEmpty() && files.isNullOrEmpty()

        binding.chAvatarBubble.apply {
            if (hasMedia.not() && isLinkOnly.not()) {
                isVisible = true
                set(profile)
            } else {
                isVisible = false
            }
        }

        // A null name falls back to the unknown label. The time is formatted relative to now in
        // the language held by SettingsStore.
        binding.chTextBubbleName.text = profile.name ?: ResUtils.getUnknown(context)
        binding.chTextBubbleTime.text = TimeUtils.formatRelativeDatetime(
            context,
            timestamp,
            SettingsStore.get().language.get()
        )
    }

}
