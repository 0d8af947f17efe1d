/*
 * Renders one carousel card by hiding its text and price rows, then showing only the parts that
 * the item's components supply. bind sets the image area's height, wires the whole-card action and
 * walks the components in order. It collects the button components and hands them, with the style
 * and callback, to CarouselButtonBinder. Images load through GlideManager at the card's pixel
 * size, and recycle clears that load when the container drops the card. Each bind resets the
 * visibility and click state that an earlier bind may have left.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.databinding.ChItemCarouselCardBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.util.Utils
import com.dordavel.channel.plugin.android.view.textview.ChTextView

import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.model.api.CarouselComponent
import io.channel.plugin.android.model.api.CarouselItem
import io.channel.plugin.android.view.base.ChLinearLayout

/**
 * 캐러셀 안의 카드 하나를 렌더링한다.
 * 구성: 이미지, 텍스트(Title/Body/Price), 버튼 그룹, 카드 전체 액션.
 * 버튼은 [CarouselButtonStyle] 에 따라 MessageLinkButtonView(MESSAGE) 또는 PopupLinkButtonView(POPUP)로 생성된다.
 */
internal class CarouselItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Sizes are in dp; the container uses the same value as the card's layout width, so the image
     * area is square.
     */
    enum class Size(val cardSizeDp: Float) {
        SMALL(124f),
        MEDIUM(152f),
    }

    private val binding = ChItemCarouselCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Stacks the inflated children from top to bottom.
        orientation = VERTICAL
    }

    fun bind(
        item: CarouselItem,
        size: Size,
        buttonStyle: CarouselButtonStyle,
        onAction: (Action) -> Unit,
    ) {
        val cardSizePx = Utils.dpToPx(context, size.cardSizeDp).toInt()

        // Reassigning layoutParams makes the new height take effect; only the height is set here.
        binding.chCardCarouselItem.layoutParams.let {
            it.height = cardSizePx
            binding.chCardCarouselItem.layoutParams = it
        }

        // Hides the title, body and price rows so only this item's components show them; the image
        // is left as is and is cleared only by a null Image component or by recycle.
        resetViews()
        bindCardAction(item.action, onAction)

        // Buttons from anywhere in the component list are bound together at the end, in component
        // order, even when other components sit between them.
        val buttons = mutableListOf<Button>()
        // Null entries are skipped, and a later Title or Body overwrites an earlier one because
        // both write to the same view.
        item.components?.filterNotNull()?.forEach { component ->
            when (component) {
                is CarouselComponent.Image -> bindImage(component.value, cardSizePx)
                is CarouselComponent.Title -> bindText(binding.chTextCarouselItemTitle, component.value)
                is CarouselComponent.Body -> bindText(binding.chTextCarouselItemBody, component.value)
                is CarouselComponent.Price -> bindPrice(component)
                is CarouselComponent.ButtonComponent -> component.value?.let { buttons.add(it) }
            }
        }

        CarouselButtonBinder.bind(
            binding.chLayoutCarouselItemButtons,
            buttons,
            buttonStyle,
            onAction
        )
    }

    fun recycle() {
        // Clears any pending or finished load on the image view; the container calls this before
        // it removes the card.
        GlideManager.with(context).clear(binding.chImageCarouselItem)
    }

    private fun resetViews() {
        binding.chTextCarouselItemTitle.visibility = GONE
        binding.chTextCarouselItemBody.visibility = GONE
        binding.chLayoutCarouselItemPrice.visibility = GONE
        binding.chTextCarouselItemDiscount.visibility = GONE
        binding.chTextCarouselItemPrice.visibility = GONE
    }

    private fun bindText(view: ChTextView, value: String?) {
        // Blank text hides the view as null does, so a title of two spaces is not shown.
        if (value.isNullOrBlank()) {
            view.visibility = GONE
            return
        }

        view.visibility = VISIBLE
        view.text = value
    }

    private fun bindImage(file: File?, cardSizePx: Int) {
        if (file == null) {
            GlideManager
                .with(context)
                .clear(binding.chImageCarouselItem)
            return
        }

        // Requests a square thumbnail of cardSizePx by cardSizePx, matching the height set in
        // bind.
        GlideManager
            .with(context)
            .load(file.getThumbnailURL(Point(cardSizePx, cardSizePx)))
            .into(binding.chImageCarouselItem)
    }

    private fun bindPrice(price: CarouselComponent.Price) {
        val hasDiscount = !price.discountRate.isNullOrBlank()
        // Sale price wins over original price, and blank strings count as missing: a blank sale
        // price with an original price of 10,000 shows 10,000, and if both are blank the price
        // text is hidden.
        val priceText = price.salePrice?.takeIf { it.isNotBlank() } ?: price.originalPrice?.takeIf { it.isNotBlank() }

        binding.chTextCarouselItemDiscount.visibility = if (hasDiscount) VISIBLE else GONE
        if (hasDiscount) binding.chTextCarouselItemDiscount.text = price.discountRate
        binding.chTextCarouselItemPrice.visibility = if (priceText != null) VISIBLE else GONE
        if (priceText != null) binding.chTextCarouselItemPrice.text = priceText
        // The price row shows if either part has content, so a discount rate alone still appears.
        binding.chLayoutCarouselItemPrice.visibility = if (hasDiscount || priceText != null) VISIBLE else GONE
    }

    private fun bindCardAction(action: Action?, onAction: (Action) -> Unit) {
        binding.chLayoutCarouselItemAction.visibility = if (action != null) VISIBLE else GONE

        if (action != null) {
            // The whole card becomes the click target for the item's action.
            isClickable = true
            setOnClickListener { onAction(action) }
            return
        }

        // Clearing both undoes the click handling left by an earlier bind that had an action.
        isClickable = false
        setOnClickListener(null)
    }
}
