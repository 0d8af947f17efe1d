package com.naver.ads.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import com.naver.ads.common.R

/**
 * NasTextView is a custom TextView that supports line breaking anywhere within the text and provides layout resizing options.
 *
 * ### Additional Features:
 * - Supports line breaking anywhere within the text via [breakAll].
 * - Provides layout resizing options like maintaining an aspect ratio using [NasDecorator.setResizeMode].
 * - Supports corner radius customization with individual corners or a uniform value via [NasDecorator.setCornerRadius].
 * - Allows customization of border color and width through [NasDecorator.setBorderColor] and [NasDecorator.setBorderWidth].
 * - Can be configured through XML attributes.
 */
open class NasTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), NasDecorator {

    /**
     * Keeps the text as passed in, without inserted zero-width spaces. Reads back as "" rather
     * than null.
     */
    var originalText: CharSequence? = null
        get() = field ?: ""
        private set

    /**
     * When set to `true`, line breaking will occur anywhere within the text.
     *
     * Default is `false`.
     */
    var breakAll = false
        set(value) {
            // Only a real change re-applies the text, so the current text is inserted again with
            // or without zero-width spaces.
            if (field != value) {
                field = value
                setText(originalText, BufferType.NORMAL)
            }
        }

    /**
     * Built on first use. The lambdas reach this view's super implementations, so the decorator
     * can run the default measuring and drawing around its own work.
     */
    private val nasViewDecorator by lazy {
        NasViewDecorator(
            view = this,
            superOnMeasureDispatcher = { widthMeasureSpec, heightMeasureSpec ->
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            },
            superDrawDispatcher = { canvas -> super.draw(canvas) },
            superDispatchDrawDispatcher = { canvas -> super.dispatchDraw(canvas) }
        )
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.NasTextView).apply {
            with(nasViewDecorator) {
                // An unknown resize_mode value makes parse return null, which falls back to FIT.
                setResizeMode(
                    AspectRatioDecorator.ResizeMode.parse(
                        getInt(
                            R.styleable.NasTextView_naver__ads__resize_mode,
                            AspectRatioDecorator.ResizeMode.FIT.key
                        )
                    ) ?: AspectRatioDecorator.ResizeMode.FIT
                )

                // The value is -1 when the attribute is absent.
                setAspectRatio(getFloat(R.styleable.NasTextView_naver__ads__aspect_ratio, -1f))

                // Each corner attribute falls back to the uniform corner_radius, which itself
                // defaults to 0. For example, corner_radius=8 with only top_left=0 gives 0, 8, 8,
                // 8.
                getDimension(R.styleable.NasTextView_naver__ads__corner_radius, 0f).let { radius ->
                    setCornerRadius(
                        topLeft = getDimension(
                            R.styleable.NasTextView_naver__ads__corner_radius_top_left,
                            radius
                        ),
                        topRight = getDimension(
                            R.styleable.NasTextView_naver__ads__corner_radius_top_right,
                            radius
                        ),
                        bottomRight = getDimension(
                            R.styleable.NasTextView_naver__ads__corner_radius_bottom_right,
                            radius
                        ),
                        bottomLeft = getDimension(
                            R.styleable.NasTextView_naver__ads__corner_radius_bottom_left,
                            radius
                        )
                    )
                }

                setBorderColor(getColor(R.styleable.NasTextView_naver__ads__border_color, 0))
                setBorderWidth(getDimension(R.styleable.NasTextView_naver__ads__border_width, 0f))
            }

            // Read before recycle(), because the typed array must not be used after it is
            // recycled.
            breakAll = getBoolean(R.styleable.NasTextView_naver__ads__break_all, false)
            recycle()
        }

        // By default, `TextView` includes extra vertical padding based on font metrics, causing its height to exceed the minimum
        // required height. This adjustment aligns the view's minimum height with its actual content height.
        includeFontPadding = false
        // fallbackLineSpacing exists only from API 28. Turning it off keeps fallback fonts'
        // metrics from increasing the line height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fallbackLineSpacing = false
        }
    }

    fun addZeroWidthSpaces(input: CharSequence): CharSequence {
        val resultText = SpannableStringBuilder(input)
        // This excludes surrogate pairs (such as emojis) to prevent breaking them apart, ensuring proper rendering for such characters.
        var i = resultText.length - 1
        while (i >= 1) {
            if (!Character.isLowSurrogate(resultText[i])) {
                resultText.insert(i, "\u200B")
            }
            i--
        }
        return resultText
    }

    override fun dispatchDraw(canvas: Canvas) {
        nasViewDecorator.dispatchDraw(canvas)
    }

    /**
     * The super call happens through superDrawDispatcher inside the decorator.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        nasViewDecorator.draw(canvas)
    }

    @SuppressLint("GetContentDescriptionOverride")
    override fun getContentDescription(): CharSequence? {
        // Gives accessibility services the text without the inserted zero-width spaces.
        if (breakAll) {
            return originalText ?: ""
        }

        return super.getContentDescription()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        nasViewDecorator.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The view's own size bookkeeping runs first, then the decorator reacts to the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        nasViewDecorator.onSizeChanged(w, h, oldw, oldh)
    }

    final override fun setAspectRatio(aspectRatio: Float) {
        nasViewDecorator.setAspectRatio(aspectRatio)
    }

    final override fun setAspectRatioListener(aspectRatioListener: AspectRatioDecorator.AspectRatioListener?) {
        nasViewDecorator.setAspectRatioListener(aspectRatioListener)
    }

    final override fun setBorderColor(borderColor: Int) {
        nasViewDecorator.setBorderColor(borderColor)
    }

    final override fun setBorderWidth(borderWidth: Float) {
        nasViewDecorator.setBorderWidth(borderWidth)
    }

    final override fun setCornerRadius(cornerRadius: Float) {
        nasViewDecorator.setCornerRadius(cornerRadius)
    }

    final override fun setResizeMode(resizeMode: AspectRatioDecorator.ResizeMode) {
        nasViewDecorator.setResizeMode(resizeMode)
    }

    /**
     * Stores the unmodified text first, so the breakAll setter and getContentDescription can use
     * it later.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        originalText = text

        val nonNullText = if (breakAll && text != null) {
            addZeroWidthSpaces(text)
        } else {
            text
        }

        super.setText(nonNullText, type)
    }

    override fun setCornerRadius(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        nasViewDecorator.setCornerRadius(
            topLeft,
            topRight,
            bottomRight,
            bottomLeft
        )
    }
}
