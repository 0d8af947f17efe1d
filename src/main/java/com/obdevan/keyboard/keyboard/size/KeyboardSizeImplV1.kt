/*
 * Computes keyboard dimensions from the display metrics. The screen is normalised to portrait
 * (short side as width) and swapped for landscape, and the height limits are fixed fractions of
 * those screen heights. getKeyboardPoint stores the size data, and the width and height are then
 * derived from it. Before the first getKeyboardPoint call, both originalKeyboardWidth and
 * originalKeyboardHeight return 0.
 */
package com.obdevan.keyboard.keyboard.size

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import com.obdevan.keyboard.keyboard.config.PrefUtil
import kotlin.math.max
import kotlin.math.min

internal class KeyboardSizeImplV1(private val context: Context): KeyboardSize {

    private val prefUtil: PrefUtil by lazy { PrefUtil.getInstance(context) }
    private val displayMetrics: DisplayMetrics by lazy { context.resources.displayMetrics }

    /**
     * Set only by getKeyboardPoint and read by the width and height getters.
     */
    private var sizeData: KeyboardSizeData? = null

    override val displayWidth: Int
        get() = displayMetrics.widthPixels

    override val displayHeight: Int
        get() = displayMetrics.heightPixels

    override val screenSizeForPort: Point
        get() {
            val screenWidth = displayWidth
            val screenHeight = displayHeight

            // A 1080x2400 or 2400x1080 display both give (1080, 2400), so the result does not
            // depend on the current rotation.
            return Point(min(screenWidth, screenHeight), max(screenWidth, screenHeight))
        }

    override val screenSizeForLand: Point
        get() = screenSizeForPort.let { Point(it.y, it.x) }

    override val originalKeyboardWidth: Int
        get() = sizeData?.needWidth ?: 0

    override val originalKeyboardHeight: Int
        get() {
            // Works on a copy so the level shift below leaves the stored data's level unchanged.
            val data = sizeData?.copy() ?: return 0

            val minHeight = data.minHeight
            data.sizeLevel -= 3
            // Level 3 adds one tenth of the range: min 400, max 800, level 5 gives 400 + 400*3/10
            // = 520. Level 2 gives exactly minHeight, and lower levels go below it.
            var h = minHeight + ((data.maxHeight - data.minHeight) * (data.sizeLevel + 1) / 10.0f).toInt()

            if (prefUtil.isEnableTopNumberKey) {
                // The top number row adds 15%, truncated: 520 becomes 598.
                h += (h * 0.15f).toInt()
            }

            if (data.isLand) {
                // Landscape adds a further 15% after the number-row increase.
                h = (h * 1.15).toInt()
            }

            return h
        }

    /**
     * 이 키보드를 가로모드로 사용 가능한 최소 높이
     */
    override val minKbdHeightForLand: Int
        get() = (screenSizeForLand.y * 0.3f).toInt()

    /**
     * 이 키보드를 가로모드로 사용 가능한 최대 높이
     */
    override val maxKbdHeightForLand: Int
        get() = (screenSizeForLand.y * 0.5f).toInt()

    /**
     * 이 키보드를 세로모드로 사용 가능한 최소 높이
     */
    override val minKbdHeightForPort: Int
        get() = (screenSizeForPort.y * 0.25f).toInt()

    /**
     * 이 키보드를 세로모드로 사용 가능한 최대 높이
     */
    override val maxKbdHeightForPort: Int
        get() = (screenSizeForPort.y * 0.45f).toInt()

    override fun getKeyboardPoint(keyboardSizeData: KeyboardSizeData): Point {
        // Must run before the height getter, since that getter reads the data stored here.
        sizeData = keyboardSizeData
        return Point(keyboardSizeData.needWidth, originalKeyboardHeight)
    }
}
