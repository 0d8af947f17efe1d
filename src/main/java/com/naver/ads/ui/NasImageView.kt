/*
 * Image view that hands measuring and drawing to a NasViewDecorator configured from the
 * NasImageView styled attributes. The decorator calls back into ImageView's own onMeasure, draw
 * and dispatchDraw through lambdas, so the overrides here only delegate. Resize mode, aspect
 * ratio, per-corner radii and border are read in init with the same defaults as the frame layout.
 * The setters forward later changes.
 */
package com.naver.ads.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import com.naver.ads.common.R

/**
 * See the `NasImageView` styleable attributes.
 *
 * @suppress
 */
open class NasImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ImageView(context, attrs, defStyleAttr), NasDecorator {

    /**
     * The Lazy object is held in its own field, and the property below delegates to it. The init
     * block is the first thing that forces it.
     */
    private val nasViewDecoratorLazy : Lazy<NasViewDecorator> = lazy {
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
            }
        )
    }

    private val nasViewDecorator by nasViewDecoratorLazy

    init {
        context.obtainStyledAttributes(attrs, R.styleable.NasImageView).run {
            // A missing key reads as FIT's key 0, and an unknown key parses to null, so both end
            // up as FIT.
            nasViewDecorator.setResizeMode(
                AspectRatioDecorator.ResizeMode.parse(getInt(R.styleable.NasImageView_naver__ads__resize_mode,
                    AspectRatioDecorator.ResizeMode.FIT.key)) ?: AspectRatioDecorator.ResizeMode.FIT
            )
            // A missing aspect_ratio attribute gives -1.
            nasViewDecorator.setAspectRatio(getFloat(R.styleable.NasImageView_naver__ads__aspect_ratio, -1f))
            // Per-corner attributes override the shared radius read here; with only corner_radius
            // 12 set, all four corners get 12.
            getDimension(R.styleable.NasImageView_naver__ads__corner_radius, 0f).run {
                nasViewDecorator.setCornerRadius(
                    getDimension(R.styleable.NasImageView_naver__ads__corner_radius_top_left, this),
                    getDimension(R.styleable.NasImageView_naver__ads__corner_radius_top_right, this),
                    getDimension(R.styleable.NasImageView_naver__ads__corner_radius_bottom_right, this),
                    getDimension(R.styleable.NasImageView_naver__ads__corner_radius_bottom_left, this)
                )
            }
            // Without attributes, the border is transparent and 0 wide.
            nasViewDecorator.setBorderColor(getColor(R.styleable.NasImageView_naver__ads__border_color, Color.TRANSPARENT))
            nasViewDecorator.setBorderWidth(getDimension(R.styleable.NasImageView_naver__ads__border_width, 0f))
            recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        nasViewDecorator.dispatchDraw(canvas)
    }

    /**
     * draw does not call super directly; the decorator reaches ImageView.draw through its lambda.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        nasViewDecorator.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        nasViewDecorator.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The decorator is told of the new size after the ImageView has handled it.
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
     * Unlike the single-radius overload, this one is not final, so subclasses may override it.
     */
    override fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        nasViewDecorator.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)
    }
}
