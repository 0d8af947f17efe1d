/*
 * Lays out shopping coupons in one horizontal row and, when they do not all fit the available
 * width, hides the trailing ones behind a "+N" badge. setCoupons stores the list, and
 * rebuildChildren creates one CouponView per coupon in list order, so child i shows coupon i. Each
 * onMeasure pass restores every child to full text, finds the first child that crosses the width,
 * and shortens the row from there before LinearLayout does the final measure.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.naver.ads.util.ViewUtils
import com.naver.gfpsdk.internal.CouponContainer
import com.naver.gfpsdk.internal.CouponData
import com.naver.gfpsdk.internal.mediation.nda.CouponStyle
import com.naver.gfpsdk.internal.mediation.nda.CouponView
import kotlin.jvm.JvmOverloads

class ShoppingCouponContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    val style: CouponStyle = CouponStyle.DEFAULT
) : LinearLayout(context, attrs), CouponContainer {

    /**
     * Read once at construction: the spacing becomes the start margin of every child but the
     * first, and the height is each child's fixed layout height.
     */
    private val itemSpacing: Int = resolve(this, style.itemSpacing)
    private val itemHeight: Int = resolve(this, style.itemHeight)

    private var coupons: List<CouponData.Coupon> = emptyList()

    override fun setCoupons(coupons: List<CouponData.Coupon>) {
        this.coupons = coupons
        rebuildChildren()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val containerWidth = MeasureSpec.getSize(widthMeasureSpec)

        if (coupons.isEmpty() || childCount == 0 || containerWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // 1) Measure all views at full text to know natural widths
        measureVisibleChildren(containerWidth)

        // 2) Determine which items fit
        val overflowIndex = findOverflowIndex(containerWidth)

        // 3) If overflow, limit visible children
        if (overflowIndex > 0) {
            limitVisibleChildren(overflowIndex, containerWidth)
        }

        // 4) Let LinearLayout measure the visible children
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Undoes the previous pass, which may have hidden children or put badge text in one, so widths
     * come from the full coupon texts; it indexes coupons by child position and so relies on the
     * children built by rebuildChildren.
     */
    fun measureVisibleChildren(containerWidth: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child as? CouponView)?.apply {
                visibility = View.VISIBLE
                setCouponText(coupons[i].text)
            }
            ViewUtils.measureAtMost(child, containerWidth, itemHeight)
        }
    }

    /**
     * Adds each measured width plus the spacing before it; with width 300, spacing 8 and widths
     * 120, 100, 90 the sums are 120, 228 and 326, so 2 is returned, and -1 means all fit.
     */
    fun findOverflowIndex(containerWidth: Int): Int {
        var accumulated = 0
        for (i in 0 until childCount) {
            val itemWidth = getChildAt(i).measuredWidth + if (i > 0) itemSpacing else 0
            accumulated += itemWidth
            if (accumulated > containerWidth) {
                return i
            }
        }
        return -1
    }

    /**
     * Turns the overflowing child into a badge counting itself and every later child, then moves
     * the badge one step left while the row still does not fit; at index 1 the text is
     * "+(childCount - 1)".
     */
    fun limitVisibleChildren(overflowIndex: Int, containerWidth: Int) {
        var lastVisibleIndex = overflowIndex
        while (lastVisibleIndex > 0) {
            val lastChild = getChildAt(lastVisibleIndex) as? CouponView ?: break
            lastChild.setCouponText("+${childCount - lastVisibleIndex}")
            ViewUtils.measureAtMost(lastChild, containerWidth, itemHeight)

            val widthBeforeLast = (0 until lastVisibleIndex).sumOf {
                getChildAt(it).measuredWidth + if (it > 0) itemSpacing else 0
            }
            val spacingBeforeLast = if (lastVisibleIndex > 0) itemSpacing else 0

            if (widthBeforeLast + lastChild.measuredWidth + spacingBeforeLast > containerWidth && lastVisibleIndex != 0) {
                lastChild.visibility = GONE
                lastVisibleIndex--
            } else {
                // Hide all children after the one we decided to keep
                for (i in lastVisibleIndex + 1 until childCount) {
                    getChildAt(i).visibility = GONE
                }
                return
            }
        }
        // Fallback when no badge fits beside the first coupon or the child is not a coupon view:
        // keep only the first child
        for (i in 1 until childCount) {
            getChildAt(i).visibility = GONE
        }
    }

    fun rebuildChildren() {
        removeAllViews()
        // An empty list hides the whole row rather than leaving an empty container.
        if (coupons.isEmpty()) {
            visibility = GONE
            return
        }
        for ((index, coupon) in coupons.withIndex()) {
            val v = CouponView(context, style)
            v.setCouponText(coupon.text)
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight).apply {
                if (index != 0) marginStart = itemSpacing
            }
            addView(v, lp)
        }
        visibility = VISIBLE
    }
}
