/*
 * Draws boxes over a set of views for debugging. A caller hands over measured rectangles through
 * `setBounds`, which stores them with the ratio from measured to displayed size and requests a
 * redraw. `onDraw` then multiplies each rectangle by that ratio and paints a faint fill, an opaque
 * outline and a name label. `setOverlayVisible` chooses whether entries not marked VISIBLE are
 * drawn as well; entries marked VISIBLE are drawn either way.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Overlay view that draws translucent colored rectangles with labels for a list of view bounds.
 *
 * Coordinates are scaled from the original measurement size to the display size.
 */
class AdViewOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * `bounds` is in measured coordinates, `visibility` is compared against the exact text
     * "VISIBLE", and `color` serves as the outline color and, with reduced alpha, as the fill.
     */
    data class ViewBoundsInfo(
        val name: String,
        val bounds: Rect,
        val visibility: String,
        val color: Int,
    )

    private val fillPaint = Paint().apply { style = Paint.Style.FILL }
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }
    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 24f
        isAntiAlias = true
        setShadowLayer(2f, 1f, 1f, Color.BLACK)
    }

    private var bounds: List<ViewBoundsInfo> = emptyList()
    private var boundsScaleX: Float = 1f
    private var boundsScaleY: Float = 1f
    /**
     * When false, only entries whose visibility equals "VISIBLE" are painted; when true, every
     * entry is.
     */
    private var visible: Boolean = false

    companion object {
        private val PALETTE = intArrayOf(
            Color.parseColor("#FF6B6B"), // red
            Color.parseColor("#4ECDC4"), // teal
            Color.parseColor("#45B7D1"), // blue
            Color.parseColor("#96CEB4"), // green
            Color.parseColor("#FFEAA7"), // yellow
            Color.parseColor("#DDA0DD"), // plum
            Color.parseColor("#FF8C42"), // orange
            Color.parseColor("#98D8C8"), // mint
            Color.parseColor("#F7DC6F"), // gold
            Color.parseColor("#BB8FCE"), // purple
        )

        /**
         * The remainder lets any number of entries reuse the ten colors, so index 12 gives the
         * third color.
         */
        fun paletteColor(index: Int): Int = PALETTE[index % PALETTE.size]

        /**
         * Alpha out of 255 applied to the fill so the content underneath stays readable.
         */
        private const val FILL_ALPHA = 50
        private const val TEXT_PADDING = 4f
    }

    fun setBounds(
        bounds: List<ViewBoundsInfo>,
        originalWidth: Int,
        originalHeight: Int,
        displayWidth: Int,
        displayHeight: Int,
    ) {
        this.bounds = bounds
        // Zero or negative measured sizes keep the previous ratios and avoid dividing by zero. For
        // example, 1080x1920 measured and shown at 540x960 gives 0.5 on both axes.
        if (originalWidth > 0 && originalHeight > 0) {
            boundsScaleX = displayWidth.toFloat() / originalWidth
            boundsScaleY = displayHeight.toFloat() / originalHeight
        }
        invalidate()
    }

    fun setOverlayVisible(show: Boolean) {
        visible = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.forEach { info ->
            if (!visible && info.visibility != "VISIBLE") return@forEach

            val left = info.bounds.left * boundsScaleX
            val top = info.bounds.top * boundsScaleY
            val right = info.bounds.right * boundsScaleX
            val bottom = info.bounds.bottom * boundsScaleY

            // Keeps the entry's red, green and blue, but replaces its alpha with `FILL_ALPHA`.
            fillPaint.color = Color.argb(FILL_ALPHA, Color.red(info.color), Color.green(info.color), Color.blue(info.color))
            canvas.drawRect(left, top, right, bottom, fillPaint)
            strokePaint.color = info.color
            canvas.drawRect(left, top, right, bottom, strokePaint)

            val textX = left + TEXT_PADDING
            // The baseline sits one text size plus padding below the top edge. A box from 100 to
            // 120 gets a baseline of 128, which is past its bottom, so its label is skipped.
            val textY = top + textPaint.textSize + TEXT_PADDING
            if (textY < bottom) {
                canvas.drawText(info.name, textX, textY, textPaint)
            }
        }
    }
}
