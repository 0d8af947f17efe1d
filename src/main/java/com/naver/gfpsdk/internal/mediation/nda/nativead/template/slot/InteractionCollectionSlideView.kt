/*
 * A native ad template slot that shows one square media view, scaled to fit the space it gets and
 * centered horizontally. bindAd hands the media view to the native ad view and sets its
 * description from the "main_image" image, which getAccessibilityText later reads back. Measuring
 * takes one scale factor from the available width and height against the base size and applies it
 * to the media container. onLayout then places the container using that measured width.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.util.ViewUtils
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.CouponContainer
import com.naver.gfpsdk.internal.mediation.nda.AdSlot
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

internal class InteractionCollectionSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseSlotView<InteractionCollectionSlideView.SlideSize>(context, attrs, defStyleAttr),
    CouponContainer {

    override val baseWidthInDp: Float = DEFAULT_BASE_WIDTH_DP

    init {
        // Property initializers and init blocks run in textual order, so this inflation must stay
        // above the findViewById fields below or they would not find their views.
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__interaction_collection_slide_view, this)
    }

    private val mediaContainer: NasFrameLayout = findViewById(R.id.media_container)
    private val mediaView: GfpMediaView = findViewById(R.id.media)

    @SuppressLint("SetTextI18n")
    override fun bindAd(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: AdSlot,
        isDarkMode: Boolean,
        isMediaOverlayDimEnabled: Boolean,
    ) {
        val mainImage = resolvedAdForTemplate.getImage("main_image")

        nativeAdView.setMediaView(mediaView)
        // With no main image, the description is set to null rather than left from an earlier
        // bind.
        mediaView.contentDescription = mainImage?.let { getImageDescription(it) }
    }

    override fun getAccessibilityText(): CharSequence {
        // A null or blank description yields an empty string.
        return listOfNotNull(mediaView.contentDescription).filter { it.isNotBlank() }
            .joinToString(" ")
    }

    override fun measureAllChildrenWithRatio(availableWidth: Int, availableHeight: Int) {
        // Taking the smaller ratio keeps the square media inside both bounds, e.g. width ratio 0.8
        // and height ratio 1.2 give scale 0.8, so each 393 dp side is drawn at 0.8 of its pixel
        // size.
        val scale: Float = calculateScale(availableWidth, availableHeight)

        val finalWidth: Int = scaleDimension(MEDIA_WIDTH_DP, scale).roundToInt()
        val finalHeight: Int = scaleDimension(MEDIA_HEIGHT_DP, scale).roundToInt()

        ViewUtils.measureExactly(mediaContainer, finalWidth, finalHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val startX: Int = calculateCenteredOffset(measuredWidth, mediaContainer.measuredWidth)
        // The top is fixed at 0, so any spare height stays below the media.
        mediaContainer.layoutAt(startX, 0)
    }

    private fun calculateCenteredOffset(parentWidth: Int, childWidth: Int): Int {
        // Parent 1000 and child 786 give offset 107; a child wider than the parent is pinned to 0
        // instead of going negative.
        return ((parentWidth - childWidth) / 2f).toInt().coerceAtLeast(0)
    }

    private fun scaleDimension(dp: Float, scale: Float): Float = dpToPixels(this, dp) * scale

    private fun calculateScale(availableWidth: Int, availableHeight: Int): Float {
        val widthRatio: Float = availableWidth / baseWidthInPixels
        val heightRatio: Float = availableHeight / baseHeightInPixels
        return minOf(widthRatio, heightRatio)
    }

    enum class SlideSize(override val heightInDp: Float) : BaseSlotView.SlotSize {
        DEFAULT(DEFAULT_BASE_HEIGHT_DP);

        /**
         * Width and height are both 393 dp, so the base slot is square like the media.
         */
        override val widthInDp: Float = DEFAULT_BASE_WIDTH_DP
        override val isDefaultSize: Boolean = true
    }

    companion object {
        @JvmField
        val TAG: String = InteractionCollectionSlideView::class.java.simpleName

        private const val DEFAULT_BASE_WIDTH_DP = 393f
        private const val DEFAULT_BASE_HEIGHT_DP = 393f

        private const val MEDIA_WIDTH_DP = 393f
        private const val MEDIA_HEIGHT_DP = 393f

        // Only the default size is supported by this slot.
        @JvmStatic
        fun create(viewGroup: ViewGroup, resolvedAd: AdSlot): SlideSize {
            return SlideSize.DEFAULT
        }
    }
}
