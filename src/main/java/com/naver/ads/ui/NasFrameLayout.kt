/*
 * Frame layout whose measuring and drawing are routed through a NasViewDecorator, which holds the
 * aspect ratio, resize mode, corner radii and border settings. The decorator receives lambdas that
 * call FrameLayout's own implementations, so it decides when the stock measure and draw run.
 * Styled attributes are read once in init and pushed into the decorator, and the public setters
 * forward later changes to it.
 */
package com.naver.ads.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.naver.ads.common.R

/**
 * See the `NasFrameLayout` styleable attributes.
 *
 * @suppress
 */
open class NasFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), NasDecorator {

    /**
     * Built lazily on first access, which is the init block below. The super calls inside the
     * lambdas target FrameLayout, not the overrides in this class, so delegating back does not
     * recurse.
     */
    private val nasViewDecorator: NasViewDecorator by lazy {
        NasViewDecorator(
            target = this,
            onMeasure = { widthMeasureSpec: Int, heightMeasureSpec: Int ->
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            },
            draw = { canvas: Canvas ->
                super.draw(canvas)
            },
            dispatchDraw = { canvas: Canvas ->
                super.dispatchDraw(canvas)
            })
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.NasFrameLayout).run {
            // An unknown resize_mode key parses to null and falls back to FIT.
            nasViewDecorator.setResizeMode(
                AspectRatioDecorator.ResizeMode.parse(getInt(R.styleable.NasFrameLayout_naver__ads__resize_mode,
                    AspectRatioDecorator.ResizeMode.FIT.key)) ?: AspectRatioDecorator.ResizeMode.FIT
            )
            // -1 is passed when no aspect ratio attribute is set.
            nasViewDecorator.setAspectRatio(getFloat(R.styleable.NasFrameLayout_naver__ads__aspect_ratio, -1f))
            // The general corner_radius is the default for each corner. For example, radius 8 with
            // top_left 0 gives corners 0, 8, 8, 8 in the order top-left, top-right, bottom-right,
            // bottom-left.
            getDimension(R.styleable.NasFrameLayout_naver__ads__corner_radius, 0f).run {
                nasViewDecorator.setCornerRadius(
                    getDimension(R.styleable.NasFrameLayout_naver__ads__corner_radius_top_left, this),
                    getDimension(R.styleable.NasFrameLayout_naver__ads__corner_radius_top_right, this),
                    getDimension(R.styleable.NasFrameLayout_naver__ads__corner_radius_bottom_right, this),
                    getDimension(R.styleable.NasFrameLayout_naver__ads__corner_radius_bottom_left, this)
                )
            }
            nasViewDecorator.setBorderColor(getColor(R.styleable.NasFrameLayout_naver__ads__border_color, Color.TRANSPARENT))
            nasViewDecorator.setBorderWidth(getDimension(R.styleable.NasFrameLayout_naver__ads__border_width, 0f))
            // Releases the TypedArray only after every attribute has been read.
            recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        nasViewDecorator.dispatchDraw(canvas)
    }

    /**
     * The super call is made by the decorator through the draw lambda, hence the suppressed lint
     * check.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        nasViewDecorator.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        nasViewDecorator.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Super runs first, so the view's own size handling finishes before the decorator sees the
        // new size.
        super.onSizeChanged(w, h, oldw, oldh)
        nasViewDecorator.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Final, so subclasses cannot bypass the decorator; the four-corner setCornerRadius below is
     * left open.
     */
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

    override fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        nasViewDecorator.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)
    }
}
