/*
 * A simpler KeyboardSize that interpolates height linearly by size level instead of using
 * aspect-ratio base heights. getKeyboardPoint stores the request in lastSizeData, which
 * originalKeyboardHeight and originalKeyboardWidth then read, so both return 0 before the first
 * call.
 */
package com.obdevan.keyboard.keyboard.size

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import com.obdevan.keyboard.keyboard.config.PrefUtil

class SimpleKeyboardSize(private val context: Context) : KeyboardSize {
    private val lazyPrefUtil: Lazy<PrefUtil> = lazy { PrefUtil.getInstance(context) }
    private val lazyDisplayMetrics: Lazy<DisplayMetrics> = lazy { context.resources.displayMetrics }

    private var lastSizeData: KeyboardSizeData? = null

    private val prefUtil: PrefUtil get() = lazyPrefUtil.value

    private val displayMetrics get() = lazyDisplayMetrics.value

    override val displayHeight get() = displayMetrics.heightPixels

    override val displayWidth get() = displayMetrics.widthPixels

    override fun getKeyboardPoint(keyboardSizeData: KeyboardSizeData): Point {
        lastSizeData = keyboardSizeData
        return Point(keyboardSizeData.needWidth, originalKeyboardHeight)
    }

    /**
     * Bounds are 30 to 50 percent of the short side in landscape and 25 to 45 percent of the long
     * side in portrait.
     */
    override val maxKbdHeightForLand get() = (screenSizeForLand.y * 0.5f).toInt()

    override val maxKbdHeightForPort get() = (screenSizeForPort.y * 0.45f).toInt()

    override val minKbdHeightForLand get() = (screenSizeForLand.y * 0.3f).toInt()

    override val minKbdHeightForPort get() = (screenSizeForPort.y * 0.25f).toInt()

    // Interpolates between min and max height by size level, with extra room for the number row and landscape
    override val originalKeyboardHeight: Int
        get() {
            var baseHeight: Int
            var retHeight = 0
            // Works on a copy, so subtracting 3 from sizeLevel does not change the stored request.
            lastSizeData?.copy()?.let {
                baseHeight = it.minHeight
                // Level 2 maps to min height and each level adds a tenth of the range; e.g. min
                // 600, max 1080, level 5 gives 600 + 480 * 3 / 10 = 744, and levels below 2 fall
                // under min.
                it.sizeLevel -= 3
                baseHeight += ((it.maxHeight - it.minHeight) * (it.sizeLevel + 1)/ 10.0f).toInt()
                // The number key adds 15 percent, then landscape multiplies by 1.15, e.g. 744
                // becomes 855, then 983.
                if(prefUtil.isEnableTopNumberKey) {
                    baseHeight += (baseHeight * 0.15f).toInt()
                }
                if(it.isLand) {
                    baseHeight = (baseHeight * 1.15).toInt()
                }
                retHeight =  baseHeight
            }
            return retHeight
        }

    override val originalKeyboardWidth: Int
        get() {
            return lastSizeData?.needWidth ?: 0
        }

    override val screenSizeForLand: Point
        get() {
            val sizePort = screenSizeForPort
            return Point(sizePort.y, sizePort.x)
        }

    override val screenSizeForPort: Point
        get() {
            val displayWidth = displayWidth
            val displayHeight = displayHeight
            return Point(displayWidth.coerceAtMost(displayHeight), displayWidth.coerceAtLeast(displayHeight))
        }
}
