/*
 * Animates a text view's height between its collapsed line limit and its full text height.
 * Expanding first measures the collapsed height and then lifts the line limit to measure the full
 * height. It then animates the layout height between the two values. Collapsing animates back to
 * the stored collapsed height and only restores the line limit at the end. A shared flag drops any
 * expand or collapse call made while an animation runs. A call is also dropped when the view is
 * already in the requested state.
 */
package io.channel.plugin.android.feature.chat.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import com.dordavel.channel.plugin.android.view.textview.ChTextView

internal class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChTextView(context, attrs, defStyleAttr) {

    /**
     * This runs after the super constructor, so it holds the maxLines applied from the XML
     * attributes, which is the limit that collapse restores.
     */
    private val collapsedMaxLines = maxLines

    private val expandInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val collapseInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    /**
     * This is written on each expand and read by the next collapse as the animation's end value.
     */
    private var collapsedHeight: Int = 0
    private var isAnimating = false

    var isExpanded = false
        private set

    /**
     * The view is remeasured at its current width with no height bound, so the result is the
     * height its text needs under the current maxLines. This overwrites measuredWidth and
     * measuredHeight as a side effect.
     */
    private val currentMeasuredHeight: Int
        get() {
            measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            return measuredHeight
        }

    fun expand(onAnimationEnd: () -> Unit = {}) {
        if (isAnimating || isExpanded) return

        isAnimating = true

        // The order matters: the view is measured before maxLines is lifted and again after it.
        // For example, 3 visible lines at 20px give 60, and 10 full lines give 200, so the
        // animation runs from 60 to 200.
        collapsedHeight = currentMeasuredHeight
        maxLines = Int.MAX_VALUE

        val expandedHeight = currentMeasuredHeight

        ValueAnimator.ofInt(collapsedHeight, expandedHeight).apply {
            addUpdateListener { animator ->
                (layoutParams as ViewGroup.LayoutParams).run {
                    val value = animator.animatedValue

                    height = value as Int
                    layoutParams = this
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The state flags only change when the animation ends, so calls made
                    // mid-animation hit the guard and are ignored.
                    isExpanded = true
                    isAnimating = false
                    onAnimationEnd()
                }
            })
            interpolator = expandInterpolator
            duration = AnimatingDuration
            start()
        }
    }

    fun collapse(onAnimationEnd: () -> Unit = {}) {
        if (isAnimating || !isExpanded) return

        isAnimating = true

        // The start value is the last measured height, which is the expanded height left by
        // expand's second measurement.
        ValueAnimator.ofInt(measuredHeight, collapsedHeight).apply {
            addUpdateListener { animator ->
                (layoutParams as ViewGroup.LayoutParams).run {
                    val value = animator.animatedValue

                    height = value as Int
                    layoutParams = this
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // maxLines is restored only after the height has shrunk, so the full text
                    // stays laid out while the view closes over it.
                    maxLines = collapsedMaxLines
                    isExpanded = false
                    isAnimating = false
                    onAnimationEnd()
                }
            })
            interpolator = collapseInterpolator
            duration = AnimatingDuration
            start()
        }
    }

    companion object {
        private const val AnimatingDuration = 250L
    }
}
