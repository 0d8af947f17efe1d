/*
 * Lays out carousel cards in a horizontal row inside a scroll view, one CarouselItemView per item,
 * each with a fixed pixel width taken from itemSize. setCarousel filters and caps the items, and
 * setItems rebuilds every card from scratch, forwarding each card's actions to the single listener
 * held here. The style and spacing properties are read only while setItems runs, so they must be
 * set before binding. Changing them later has no effect until the next call. clearCards recycles
 * card images and also undoes the padding added for single-item centering.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageContentView
import com.dordavel.channel.plugin.android.databinding.ChViewMessageContentCarouselBinding
import com.dordavel.channel.plugin.android.util.Utils

import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.Carousel
import io.channel.plugin.android.model.api.CarouselItem
import io.channel.plugin.android.view.base.ChFrameLayout

/**
 * 가로 스크롤 캐러셀 뷰.
 * 아이템 너비를 [itemSize]로 고정해 여러 장을 가로 스크롤로 노출한다.
 */
internal class CarouselContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChFrameLayout(context, attrs, defStyleAttr), MessageContentView {

    private val binding = ChViewMessageContentCarouselBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read at click time through each card's lambda, so a listener set after setItems still
     * receives actions; until one is set, clicks are dropped.
     */
    private var onActionClickListener: ((Action) -> Unit)? = null

    fun setOnActionClickListener(listener: (Action) -> Unit) {
        onActionClickListener = listener
    }

    var itemSize: CarouselItemView.Size = CarouselItemView.Size.MEDIUM
    var buttonStyle: CarouselButtonStyle = CarouselButtonStyle.MESSAGE

    var itemSpacingDp: Float = ITEM_SPACING_DP
    /**
     * Outer margin before the first card and after the last; the default is none.
     */
    var edgeSpacingDp: Float = 0f
    /**
     * When true and exactly one item is bound, card margins are skipped and the scroll view is
     * padded to center the card instead.
     */
    var centerWhenSingle: Boolean = false

    /** 컴포넌트가 있는 아이템만 최대 [MAX_ITEMS]개까지 표시한다. */
    fun setCarousel(carousel: Carousel) {
        // Example: 12 items, 2 with null or empty components, leave 10, and take keeps them all;
        // 15 usable items are cut to the first 10. A null item list becomes empty, which hides the
        // view.
        setItems(
            carousel.items
                ?.filterNot { item -> item.components.isNullOrEmpty() }
                .orEmpty()
                .take(MAX_ITEMS)
        )
    }

    /** 캐러셀 아이템을 전달받아 카드들을 컨테이너에 추가한다. */
    fun setItems(items: List<CarouselItem>) {
        if (items.isNullOrEmpty()) visibility = GONE else visibility = VISIBLE

        // Old cards are removed first, so repeated calls replace cards rather than add to them.
        clearCards()

        // dp values are converted to pixels and truncated: at density 2.0 the default 8dp spacing
        // becomes 16px, and a MEDIUM card becomes 304px wide.
        val edge = Utils.dpToPx(context, edgeSpacingDp).toInt()
        val spacing = Utils.dpToPx(context, itemSpacingDp).toInt()
        val cardWidthPx = Utils.dpToPx(context, itemSize.cardSizeDp).toInt()
        val lastIndex = items.lastIndex
        val singleCenter = centerWhenSingle && items.size == 1

        items.forEachIndexed { index, item ->
            CarouselItemView(context).also { card: CarouselItemView ->
                card.bind(
                    item = item,
                    size = itemSize,
                    buttonStyle = buttonStyle,
                    onAction = { action -> onActionClickListener?.invoke(action) }
                )
                binding.chLayoutCarouselContainer.addView(
                    card,
                    LinearLayout.LayoutParams(cardWidthPx, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        // A centered single card gets no margins; its position comes from the
                        // scroll view's padding.
                        if (singleCenter) return@apply
                        // With three cards, card 0 starts with edge, cards 1 and 2 start with
                        // spacing, and card 2 also ends with edge; a single card that is not
                        // centered gets edge on both sides.
                        marginStart = if (index == 0) edge else spacing
                        if (index == lastIndex) marginEnd = edge
                    }
                )
            }
        }
        // Runs after the cards are added and returns at once unless a single card is being
        // centered.
        applyCenterIfSingle(items.size, cardWidthPx)
    }

    /**
     * 단일 아이템 모드(centerWhenSingle): HorizontalScrollView 좌우 padding 을 동적으로 설정해
     * 카드가 가시 영역 중앙에 오도록 한다. 다중 아이템은 [edgeSpacingDp] 로 이미 좌우가 채워져 있으므로 미적용.
     */
    private fun applyCenterIfSingle(itemCount: Int, cardWidthPx: Int) {
        if (!centerWhenSingle || itemCount != 1) return
        val scroll = binding.chScrollCarousel
        // Example: a scroll width of 1080px and a card of 304px give 388px of padding per side; a
        // scroll view narrower than the card gets zero.
        val apply = {
            val pad = ((scroll.width - cardWidthPx) / 2).coerceAtLeast(0)
            scroll.setPadding(pad, 0, pad, 0)
        }
        // 아직 측정되지 않았다면 레이아웃 이후에 적용한다.
        if (scroll.width > 0) {
            apply()
            return
        }
        // post defers the work until after layout, when the scroll view has a width to measure.
        scroll.post { apply() }
    }

    /** 카드를 모두 제거한다. */
    override fun clear() {
        clearCards()
    }

    /** 카드를 제거하고 스크롤 위치를 처음으로 되돌린다. */
    override fun resetView() {
        clearCards()
        // Only this path resets the scroll position; clear() leaves it.
        binding.chScrollCarousel.scrollTo(0, 0)
    }

    private fun clearCards() {
        binding.chLayoutCarouselContainer.run {
            for (i in 0 until childCount) {
                (getChildAt(i) as? CarouselItemView)?.recycle()
            }
            removeAllViews()
        }
        // Reset ScrollView padding from single-item centering
        binding.chScrollCarousel.setPadding(0, 0, 0, 0)
    }

    companion object {
        /**
         * This cap applies only in setCarousel; setItems accepts any count.
         */
        private const val MAX_ITEMS = 10
        private const val ITEM_SPACING_DP = 8f
    }
}
