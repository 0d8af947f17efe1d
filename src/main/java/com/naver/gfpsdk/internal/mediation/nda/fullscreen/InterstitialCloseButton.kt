/*
 * Shows a full-screen ad's countdown counter, close icon and skip button, and swaps between them.
 * Callers pick the starting state with setupButtons, register click listeners, push remaining
 * seconds, and finally run one of the two animated transitions that fade the counter out and an
 * icon in. Listeners are kept in fields and bound to an icon when it is shown, so registering them
 * before that is enough. currentAnimator is shared by both transitions as a guard: while one runs,
 * any further transition call is ignored.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.core.content.res.ResourcesCompat

import com.naver.gfpsdk.mediation.nda.R

import java.text.MessageFormat

import kotlin.math.roundToInt

internal class InterstitialCloseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Shared by every animator so all transitions use the same curve; a factor of 1.3 makes
     * progress t^2.6, so halfway through the time only about 16% of the change is done.
     */
    private val interpolator = AccelerateInterpolator(1.3f)

    /**
     * Applied only to the digits inside the counter text; the rest of the text uses
     * buttonTextColor.
     */
    private val counterColor: Int =
        ResourcesCompat.getColor(resources, R.color.gfp__ad__fullscreen_video_close_counter, null)

    private val buttonTextColor: Int =
        ResourcesCompat.getColor(resources, R.color.gfp__ad__fullscreen_video_button_text, null)

    /**
     * Used as the MessageFormat pattern in setCountText, which fills it with the seconds.
     */
    private val countTextFormat = resources.getString(R.string.gfp__ad__interstitial_count_text)

    // The layout has to be inflated before the child views below are looked up.
    init {
        inflate(context, R.layout.gfp__ad__interstitial_close_button, this)
    }

    private val countTextButton: TextView = findViewById(R.id.gfp__ad__interstitial_count_text_button)
    private val closeIcon: ImageView = findViewById(R.id.gfp__ad__interstitial_close_icon)
    /**
     * Public, unlike the other children, so callers can reach the skip button directly.
     */
    val skipButton: ImageView = findViewById(R.id.gfp__ad__interstitial_skip_button)
    private val skipTextButton: TextView = findViewById(R.id.gfp__ad__interstitial_skip_text_button)

    /**
     * Alpha factor for both counter colours; only the fade-out frames change it, so after a button
     * transition it stays at the last frame's value, ending at 0.
     */
    private var textAlpha: Float = 1f
    /**
     * Non-null while a transition runs; both animated methods return early in that case and clear
     * it when their animation ends.
     */
    private var currentAnimator: AnimatorSet? = null
    /**
     * Kept so a listener set before its icon is visible can be bound later by showCloseIcon or an
     * animation's start callback.
     */
    private var closeClickListener: OnClickListener? = null
    private var skipClickListener: OnClickListener? = null

    /**
     * Chooses the first state: the close icon right away, or the counter showing
     * initRemainSeconds.
     */
    fun setupButtons(showCloseButton: Boolean, initRemainSeconds: Int) {
        if (showCloseButton) {
            showCloseIcon()
        } else {
            showCountText(initRemainSeconds)
        }
    }

    /**
     * Binds at once only if the close icon is already visible and fully opaque; otherwise the
     * listener is only stored until the icon is shown.
     */
    fun setCloseClickListener(listener: OnClickListener) {
        closeClickListener = listener
        if (closeIcon.visibility == VISIBLE && closeIcon.alpha == 1f) {
            closeIcon.setOnClickListener(listener)
        }
    }

    fun setSkipClickListener(listener: OnClickListener) {
        skipClickListener = listener
        if (skipButton.visibility == VISIBLE && skipButton.alpha == 1f) {
            skipButton.setOnClickListener(listener)
        }
    }

    /**
     * Clamps the value, so 0 or -3 both show 1; the text colour is reapplied with the current
     * textAlpha.
     */
    fun updateRemainingSeconds(seconds: Int) {
        setCountText(seconds.coerceAtLeast(1))
        countTextButton.setTextColor(buttonTextColor.applyAlpha(textAlpha))
    }

    /**
     * Checks in priority order: a visible skip button gives an empty string, then the close icon's
     * content description, else the counter text.
     */
    fun getDisplayedText(): String = when {
        skipButton.visibility == VISIBLE -> ""
        closeIcon.visibility == VISIBLE -> closeIcon.contentDescription
        else -> countTextButton.text
    }.toString()

    fun getCloseIcon(): ImageView = closeIcon

    /**
     * Scales only the alpha channel and keeps RGB, e.g. alpha 128 with factor 0.5 gives
     * round(64.0) = 64.
     */
    @ColorInt
    @VisibleForTesting
    internal fun @receiver:ColorInt Int.applyAlpha(factor: Float): Int =
        Color.argb((Color.alpha(this) * factor).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))

    /**
     * Besides showing the counter, replaces only its right padding with the dimension meant for
     * text, leaving the other three sides as they were.
     */
    private fun showCountText(initRemainSeconds: Int) {
        countTextButton.visibility = VISIBLE
        setCountText(initRemainSeconds)
        countTextButton.setTextColor(buttonTextColor.applyAlpha(textAlpha))
        countTextButton.setPadding(
            countTextButton.paddingLeft,
            countTextButton.paddingTop,
            context.resources.getDimensionPixelSize(
                R.dimen.gfp__ad__fullscreen_video_close_button_text_padding,
            ),
            countTextButton.paddingBottom,
        )
    }

    /**
     * Passes the stored listener even when it is null, which replaces any listener the icon had
     * before.
     */
    private fun showCloseIcon() {
        closeIcon.visibility = VISIBLE
        closeIcon.alpha = 1f
        closeIcon.setOnClickListener(closeClickListener)
        skipButton.visibility = GONE
    }

    /**
     * Hides the counter and shows the close icon without animation.
     */
    internal fun showCountTextOnly() {
        countTextButton.visibility = GONE
        showCloseIcon()
    }

    /**
     * The seconds go in as a string so MessageFormat adds no number formatting, which lets indexOf
     * find the same digits in the result. Only the first match is coloured; if the digits are not
     * found, the view keeps its previous text.
     */
    private fun setCountText(remainSeconds: Int) {
        val countText = MessageFormat.format(countTextFormat, remainSeconds.toString())
        val index = countText.indexOf(remainSeconds.toString())
        if (index > -1) {
            val spannable = SpannableString(countText).apply {
                setSpan(
                    ForegroundColorSpan(counterColor.applyAlpha(textAlpha)),
                    index,
                    index + remainSeconds.toString().length,
                    0,
                )
            }
            countTextButton.setText(SpannableStringBuilder().append(spannable), TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Immediate swap to the close icon: after a 190 ms delay, the icon fades in over 300 ms while
     * the skip button and its text fade out. The icon gets the skip listener when
     * isCountingCloseButton is true, otherwise the close listener.
     */
    internal fun showCountTextAnimated(isCountingCloseButton: Boolean) {
        if (currentAnimator == null) {
            val fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float
                    closeIcon.alpha = value
                    skipButton.alpha = 1f - value
                    skipTextButton.alpha = 1f - value
                }
                duration = FADE_ANIMATION_DURATION
                startDelay = FADE_ANIMATION_START_DELAY
                interpolator = this@InterstitialCloseButton.interpolator
            }
            val animSet = AnimatorSet().apply {
                play(fadeAnimator)
                addListener(object : Animator.AnimatorListener {
                    // Runs when start() is called, before the fade's delay, so the counter
                    // disappears at once; a skip button that is already nearly transparent is
                    // hidden now instead of waiting for the end.
                    override fun onAnimationStart(animation: Animator) {
                        closeIcon.visibility = VISIBLE
                        if (isCountingCloseButton) {
                            closeIcon.setOnClickListener(skipClickListener)
                        } else {
                            closeIcon.setOnClickListener(closeClickListener)
                        }
                        countTextButton.visibility = GONE
                        if (skipButton.alpha < 0.1f) {
                            skipButton.visibility = GONE
                            skipTextButton.visibility = GONE
                        }
                    }

                    // The skip views are hidden whatever their final alpha, and clearing the guard
                    // allows the next transition.
                    override fun onAnimationEnd(animation: Animator) {
                        skipButton.visibility = GONE
                        skipTextButton.visibility = GONE
                        currentAnimator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            currentAnimator = animSet
            animSet.start()
        }
    }

    /**
     * Swaps the counter for the skip button (isCountingCloseButton) or the close icon, with three
     * animators run together. The counter text fades out over 200 ms, the counter resizes and
     * shifts its padding over 500 ms, and the icon fades in from 200 ms to 500 ms, so all three
     * finish together.
     */
    internal fun showButtonAnimated(isCountingCloseButton: Boolean) {
        if (currentAnimator == null) {
            val (targetButton, targetClickListener) = if (isCountingCloseButton) {
                skipButton to skipClickListener
            } else {
                closeIcon to closeClickListener
            }
            // The target's right margin becomes the starting right padding; targetPadding is the
            // rest still needed to reach paddingForImage, e.g. margin 8 and paddingForImage 20
            // give 12.
            val leftDistance = (targetButton.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            val paddingForImage = context.resources.getDimensionPixelSize(
                R.dimen.gfp__ad__fullscreen_video_close_button_text_padding_for_image,
            )
            val targetPadding = paddingForImage - leftDistance
            // Widths are read once, when the transition starts, so they are 0 if the views have
            // not been laid out yet.
            val initCountButtonLayoutWidth = countTextButton.width
            val finalCountButtonLayoutWidth = skipTextButton.width
            val fadeOutCountTextAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener { updateFadeOutCountTextFrame(it) }
                duration = SHORT_ANIMATION_DURATION
                interpolator = this@InterstitialCloseButton.interpolator
            }
            val countWidthChangeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { updateCountWidthFrame(it, initCountButtonLayoutWidth, finalCountButtonLayoutWidth, leftDistance, targetPadding) }
                duration = LONG_ANIMATION_DURATION
                interpolator = this@InterstitialCloseButton.interpolator
            }
            val fadeInIconAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { updateFadeInIconFrame(targetButton, it) }
                duration = FADE_ANIMATION_DURATION
                startDelay = SHORT_ANIMATION_DURATION
                interpolator = this@InterstitialCloseButton.interpolator
            }
            val animSet = AnimatorSet().apply {
                playTogether(
                    fadeOutCountTextAnimator,
                    countWidthChangeAnimator,
                    fadeInIconAnimator,
                )
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        targetButton.visibility = VISIBLE
                        targetButton.setOnClickListener(targetClickListener)
                        if (isCountingCloseButton) {
                            closeIcon.visibility = GONE
                        } else {
                            skipButton.visibility = GONE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        currentAnimator = null
                    }

                    // Puts the padding at its final value so a cancelled transition does not leave
                    // it part-way; the width keeps the last frame's value.
                    override fun onAnimationCancel(animation: Animator) {
                        countTextButton.setPadding(
                            countTextButton.paddingLeft,
                            countTextButton.paddingTop,
                            paddingForImage,
                            countTextButton.paddingBottom,
                        )
                        currentAnimator = null
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            currentAnimator = animSet
            animSet.start()
        }
    }

    /**
     * Each frame redraws the counter with 0 so the digits pick up the new textAlpha as well as the
     * rest of the text.
     */
    private fun updateFadeOutCountTextFrame(frame: ValueAnimator) {
        textAlpha = frame.animatedValue as Float
        setCountText(0)
        countTextButton.setTextColor(buttonTextColor.applyAlpha(textAlpha))
    }

    /**
     * Interpolates linearly and truncates to Int, e.g. from width 100 to 60 at value 0.5 gives 80,
     * and right padding 8 + 0.5 * 12 = 14, ending at 8 + 12 = 20.
     */
    private fun updateCountWidthFrame(frame: ValueAnimator, initCountButtonLayoutWidth: Int, finalCountButtonLayoutWidth: Int, leftDistance: Int, targetPadding: Int) {
        val filterAnimValue = frame.animatedValue as Float
        val newWidth =
            initCountButtonLayoutWidth + (filterAnimValue * (finalCountButtonLayoutWidth - initCountButtonLayoutWidth)).toInt()
        countTextButton.width = newWidth
        countTextButton.setPadding(
            countTextButton.paddingLeft,
            countTextButton.paddingTop,
            leftDistance + (filterAnimValue * targetPadding).toInt(),
            countTextButton.paddingBottom,
        )
    }

    /**
     * skipTextButton fades in alongside the target, whichever button the target is.
     */
    private fun updateFadeInIconFrame(targetButton: View, frame: ValueAnimator) {
        val value = frame.animatedValue as Float
        targetButton.alpha = value
        skipTextButton.alpha = value
    }

    /**
     * Derived timings: LONG is 500 ms, the fade starts after 190 ms and lasts 300 ms, so a fade
     * that starts at 200 ms ends at 500 ms, together with the LONG animators.
     */
    companion object {
        private const val SHORT_ANIMATION_DURATION = 200L
        private const val LONG_ANIMATION_DURATION = SHORT_ANIMATION_DURATION + 300
        private const val FADE_ANIMATION_START_DELAY = SHORT_ANIMATION_DURATION - 10
        private const val FADE_ANIMATION_DURATION = LONG_ANIMATION_DURATION - SHORT_ANIMATION_DURATION
    }
}
