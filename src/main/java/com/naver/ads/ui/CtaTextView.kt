/*
 * Text view for call-to-action labels that turns a placeholder token in its text into an arrow
 * image span and can paint a translucent background. Styled attributes choose the arrow drawable,
 * its margins and whether the background shows. Text set before `ready` becomes true is shown as
 * plain text and re-applied in a posted Runnable, so the placeholder is parsed once the arrow
 * attributes have been read. Later calls parse at once and mark the text as replaced, so the
 * deferred re-apply does nothing.
 */
package com.naver.ads.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.naver.ads.R
import com.naver.ads.util.DisplayUtils
import java.util.regex.Pattern

/**
 * Customizable text view for Call-To-Action
 */
open class CtaTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : NasTextView(context, attrs, defStyleAttrs) {

    private val showBackground: Boolean

    @DrawableRes
    private val arrowDrawable: Int

    private val arrowMarginLeft: Float

    private val arrowMarginRight: Float

    /**
     * Stays false while the superclass constructor runs, which can call setText before the arrow
     * fields below are assigned.
     */
    private var ready: Boolean = false

    /**
     * Pending update that should be run when layout is available.
     */
    private var pendingUpdate: Runnable? = null

    /**
     * Set once text is applied after init, so an earlier deferred re-apply is skipped.
     */
    private var textReplaced: Boolean = false

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CtaTextView)

        showBackground = typedArray.getBoolean(R.styleable.CtaTextView_naver__ads__show_background, true)
        arrowDrawable = typedArray.getResourceId(R.styleable.CtaTextView_naver__ads__arrow_drawable, R.drawable.naver__ads__cta_arrow)
        // Margin defaults are given in dp and converted to pixels: 0dp on the left, 4dp on the
        // right.
        arrowMarginLeft = typedArray.getDimension(R.styleable.CtaTextView_naver__ads__arrow_marginLeft, DisplayUtils.dpToPixelsAsFloat(context, DEFAULT_ARROW_MARGIN_LEFT))
        arrowMarginRight = typedArray.getDimension(R.styleable.CtaTextView_naver__ads__arrow_marginRight, DisplayUtils.dpToPixelsAsFloat(context, DEFAULT_ARROW_MARGIN_RIGHT))

        typedArray.recycle()

        showBackground(showBackground)

        // Zeroes any minimum size the TextView may have taken from its style or theme.
        minWidth = 0
        minHeight = 0

        ready = true
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (!ready) {
            super.setText(text, type)
            pendingUpdate = Runnable {
                if (!textReplaced) applyText(this, text, type)
            }
            post(pendingUpdate)
        } else {
            // Cancels a still-queued deferred re-apply, since this newer text takes precedence.
            removeCallbacks(pendingUpdate).also {
                pendingUpdate = null
            }
            textReplaced = true
            var parsed = text
            text?.let {
                // Only the first placeholder is matched. In "Learn more %%GT_IMG%%", for example,
                // the span covers indices 11 to 21, which puts the arrow over the 10-character
                // token.
                val matcher = IMAGE_PLACEHOLDER_PATTERN.matcher(text)
                // An arrow should be added
                if (matcher.find()) {
                    val imageTagFound = matcher.group()
                    val spannable = SpannableString(text)
                    spannable.setSpan(
                            ArrowImageSpan(context, arrowDrawable, arrowMarginLeft = arrowMarginLeft, arrowMarginRight = arrowMarginRight),
                            matcher.start(),
                            matcher.start() + imageTagFound.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    parsed = spannable
                }
            }
            super.setText(parsed, type)
        }
    }

    fun showBackground(showBackground: Boolean) {
        if (showBackground) {
            background = PaintDrawable(Color.parseColor(BACKGROUND_COLOR))
        } else {
            background = null
        }
    }

    companion object {

        private const val DEFAULT_ARROW_MARGIN_LEFT = 0f

        private const val DEFAULT_ARROW_MARGIN_RIGHT = 4f

        private const val BACKGROUND_COLOR = "#66000000"

        private val IMAGE_PLACEHOLDER_PATTERN = Pattern.compile("\\%\\%GT_IMG\\%\\%")

        @JvmStatic
        private fun noOp() {}

        /**
         * Called from the posted Runnable when ready is true, so the text then goes through the
         * placeholder path.
         */
        @JvmStatic
        private fun applyText(view: CtaTextView, text: CharSequence?, type: TextView.BufferType?) = view.setText(text, type)
    }
}
