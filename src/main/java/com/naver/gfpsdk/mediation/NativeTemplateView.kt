/*
 * Provides a FrameLayout base class that forces its measured size to a subclass-defined aspect
 * ratio and then lets the subclass measure its children against the final size. onMeasure first
 * measures normally. If the measured width/height ratio differs from aspectRatio by more than the
 * 1% tolerance, it measures again with EXACTLY specs, keeping the width, the height or whichever
 * fits, according to resizeMode.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.naver.gfpsdk.internal.CouponContainer
import kotlin.math.abs

abstract class NativeTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CouponContainer {

    enum class ResizeMode {
        FIT,
        FIXED_WIDTH,
        FIXED_HEIGHT
    }

    abstract val aspectRatio: Float

    abstract val baseWidthInDp: Float

    abstract val baseHeightInDp: Float

    open val baseWidthInPixels: Int get() = dpToPixels(this, baseWidthInDp)

    open val baseHeightInPixels: Int get() = dpToPixels(this, baseHeightInDp)

    val measuredWidthInDp: Float get() = pixelsToDp(this, measuredWidth.toFloat())

    val measuredHeightInDp: Float get() = pixelsToDp(this, measuredHeight.toFloat())

    /**
     * By default the width is kept and the height is derived from it.
     */
    var resizeMode = ResizeMode.FIXED_WIDTH

    abstract fun measureAllChildrenWithRatio(width: Int, height: Int)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // A non-positive ratio skips both the correction and measureAllChildrenWithRatio.
        if (aspectRatio <= 0f) {
            return
        }

        var width = measuredWidth
        var height = measuredHeight
        // A zero height gives Infinity, so ratioDiff becomes -1 and the size is corrected. When
        // both sides are zero the result is NaN, the comparison is false and nothing changes.
        val measuredRatio = width.toFloat() / height.toFloat()
        // Example: aspectRatio 2.0 and measured 300x100 give measuredRatio 3.0 and ratioDiff ≈
        // -0.333, well beyond 0.01.
        val ratioDiff = aspectRatio / measuredRatio - 1.0f
        if (abs(ratioDiff) > TOLERANCE) {
            when (resizeMode) {
                // A positive diff means the view is proportionally taller than the target, so the
                // height shrinks; otherwise the width shrinks. With 300x100 and a ratio of 2, the
                // width becomes 200, so the result stays inside the first measurement.
                ResizeMode.FIT -> if (ratioDiff > 0.0f) {
                    height = (width / aspectRatio).toInt()
                } else {
                    width = (height * aspectRatio).toInt()
                }
                ResizeMode.FIXED_WIDTH -> {
                    // With 300x100 and a ratio of 2, the height becomes 150, which can be larger
                    // than the first measurement.
                    height = (width / aspectRatio).toInt()
                }
                ResizeMode.FIXED_HEIGHT -> {
                    width = (height * aspectRatio).toInt()
                }
            }
            // toInt truncates, so for example a width of 301 and a ratio of 2 give a height of
            // 150.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }

        // Receives the corrected size when a second pass ran, otherwise the first measurement.
        measureAllChildrenWithRatio(measuredWidth, measuredHeight)
    }

    companion object {
        private const val TOLERANCE = 0.01f
    }
}
