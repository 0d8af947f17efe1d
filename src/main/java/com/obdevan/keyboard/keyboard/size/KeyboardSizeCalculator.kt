/*
 * Computes keyboard width and height from the screen's aspect ratio and a chosen size level.
 * getKeyboardPoint stores the request in lastSizeData, and originalKeyboardWidth and
 * originalKeyboardHeight read that stored request, so both return 0 until getKeyboardPoint has
 * been called. The height starts from a ratio-based base height, then moves by whole level steps
 * away from the level whose height is closest to that base. A top offset then subtracts a height
 * difference of the current keyboard when the top number key setting is off.
 */
package com.obdevan.keyboard.keyboard.size

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.obdevan.keyboard.keyboard.data.KeyboardSet
import kotlin.math.abs

class KeyboardSizeCalculator(private val context: Context) : KeyboardSize {
    private val lazyPrefUtil: Lazy<PrefUtil> = lazy { PrefUtil.getInstance(context) }

    private val lazyDisplayMetrics: Lazy<DisplayMetrics> = lazy { context.resources.displayMetrics }

    private val lazyKbdStatus: Lazy<KbdStatus> = lazy { KbdStatus.createInstance(context) }

    /**
     * Number of evenly spaced size levels between the minimum and maximum height.
     */
    private val levelCount = 12

    private var lastSizeData: KeyboardSizeData? = null

    private val prefUtil get() = lazyPrefUtil.value

    private val displayMetrics get() = lazyDisplayMetrics.value

    private val kbdStatus get() = lazyKbdStatus.value

    /**
     * Long side over short side in both orientations: portrait divides y by x of the portrait
     * size, landscape divides x by y of the landscape size, so a 1080x2400 screen gives about 2.22
     * either way.
     */
    private fun getScreenRatio(land: Boolean): Float {
        var screenWidth: Float
        var screenHeight: Int
        if (land) {
            screenWidth = screenSizeForLand.x.toFloat()
            screenHeight = screenSizeForLand.y
        } else {
            screenWidth = screenSizeForPort.y.toFloat()
            screenHeight = screenSizeForPort.x
        }

        return screenWidth / screenHeight
    }

    // Base keyboard height chosen by screen aspect ratio
    private fun calcBaseKbdHeight(screenRatio: Float, originalKbdWidth: Int, land: Boolean): Int {
        var retHeight = 0.0
        // Landscape scales the short screen side, portrait scales the keyboard width; e.g.
        // portrait width 1080 at ratio 2.22 with display height 2400 is not at least 2.44, so it
        // takes the last branch, giving 749.
        if (land) {
            if (screenRatio <= 1.3) {
                retHeight = screenSizeForLand.y.toDouble() * 0.351
            } else if (screenRatio > 1.3 && screenRatio <= 1.65) {
                retHeight = screenSizeForLand.y.toDouble() * 0.359
            } else {
                retHeight = screenSizeForLand.y.toDouble() * 0.444
            }
        } else {
            if (screenRatio <= 1.3) {
                retHeight = originalKbdWidth.toDouble() * 0.37
            } else if (screenRatio > 1.3 && screenRatio <= 1.65) {
                retHeight = originalKbdWidth.toDouble() * 0.4
            } else if (screenRatio >= 2.44 && displayHeight >= 2600) {
                retHeight = originalKbdWidth.toDouble() * 0.778
            } else {
                retHeight = originalKbdWidth.toDouble() * 0.6944
            }
        }
        return retHeight.toInt()
    }

    // 1-based level whose height is closest to the base keyboard height
    private fun findClosestSizeLevel(minHeight: Int, maxHeight: Int, baseKbdHeight: Int): Int {
        // Level k has height min + (max - min) * k / 12, so level 12 equals max and level 1 is one
        // step above min; e.g. min 480, max 1200 gives 60k + 480, and base 749 is nearer level 4
        // (720) than level 5 (780), so 4 is returned.
        val levels = ArrayList<Int>()
        for (level in 1..levelCount) {
            levels.add((maxHeight - minHeight) * level / levelCount + minHeight)
        }

        val closestLevel = levels.minWith(ClosestHeightComparator(baseKbdHeight))
        return levels.indexOf(closestLevel) + 1
    }

    /**
     * Integer division drops any remainder of the range; the step uses the screen-based bounds,
     * not the min and max in the request.
     */
    private fun getHeightPerLevel(land: Boolean): Int {
        var retHeight = 0
        val levelCount = levelCount
        retHeight = if (land) {
            (maxKbdHeightForLand - minKbdHeightForLand) / levelCount
        } else {
            (maxKbdHeightForPort - minKbdHeightForPort) / levelCount
        }
        return retHeight
    }

    /**
     * Difference between getKeyboardHeight and getViewHeightExceptNumber for the current keyboard,
     * both measured at originalKeyboardHeight.
     */
    private fun getExceptNumberHeightDiff() : Float{
        val targetKeyboardHeight = originalKeyboardHeight
        val keyboard = KeyboardSet.getInstance(context).getKeyboard(kbdStatus.keyboardId)
        val keyboardHeight = keyboard.getKeyboardHeight(targetKeyboardHeight)
        val exceptNumberKeyboardHeight = keyboard.getViewHeightExceptNumber(targetKeyboardHeight, true)
        return keyboardHeight - exceptNumberKeyboardHeight.toFloat()
    }

    /**
     * With the top number key off the offset is negative, so the final height shrinks by that
     * difference; otherwise no offset applies.
     */
    private fun getTopOffset(): Float {
        val exceptNumberHeightDiff = getExceptNumberHeightDiff()
        return if(prefUtil.isEnableTopNumberKey) {
            0f
        } else {
             -(exceptNumberHeightDiff)
        }
    }

    override val displayHeight get() = displayMetrics.heightPixels

    override val displayWidth get() = displayMetrics.widthPixels

    override fun getKeyboardPoint(keyboardSizeData: KeyboardSizeData): Point {
        lastSizeData = keyboardSizeData
        val originalHeight = originalKeyboardHeight + getTopOffset().toInt()
        return Point(originalKeyboardWidth, originalHeight)
    }

    /**
     * Bounds are fractions of the short side in landscape and the long side in portrait; e.g. a
     * 2400 px long side gives portrait bounds of 480 to 1200.
     */
    override val maxKbdHeightForLand get() = (screenSizeForLand.y * 0.7f).toInt()

    override val maxKbdHeightForPort get() = (screenSizeForPort.y * 0.5f).toInt()

    override val minKbdHeightForLand get() = (screenSizeForLand.y * 0.2f).toInt()

    override val minKbdHeightForPort get() = (screenSizeForPort.y * 0.2f).toInt()

    /**
     * With base 749, default level 4 and portrait step 60, sizeLevel 6 gives 749 + 2 * 60 = 869.
     * The default level uses the request's min and max, while the step uses the screen bounds.
     */
    override val originalKeyboardHeight: Int
        get() {
            var retHeight = 0
            lastSizeData?.let {
                val screenRatio = getScreenRatio(it.isLand)
                val width = originalKeyboardWidth
                val baseKeyboardHeight = calcBaseKbdHeight(screenRatio, width, it.isLand)
                val defaultLevel = findClosestSizeLevel(it.minHeight, it.maxHeight, baseKeyboardHeight)

                retHeight =  baseKeyboardHeight + (it.sizeLevel - defaultLevel) * getHeightPerLevel(it.isLand)
            }
            return retHeight
        }

    /**
     * Same default-level search as originalKeyboardHeight, but from the given request alone,
     * leaving lastSizeData untouched.
     */
    fun getDefaultSizeLevel(keyboardSizeData: KeyboardSizeData): Int {
        val screenRatio = getScreenRatio(keyboardSizeData.isLand)
        val width = keyboardSizeData.needWidth
        val baseKeyboardHeight = calcBaseKbdHeight(screenRatio, width, keyboardSizeData.isLand)
        return findClosestSizeLevel(keyboardSizeData.minHeight, keyboardSizeData.maxHeight, baseKeyboardHeight)
    }

    override val originalKeyboardWidth: Int
        get() {
            return lastSizeData?.needWidth ?: 0
        }

    /**
     * Portrait size with sides swapped, so x is the long side here.
     */
    override val screenSizeForLand: Point
        get() {
            val sizePort = screenSizeForPort
            return Point(sizePort.y, sizePort.x)
        }

    /**
     * Sorted so x is the short side and y the long side, whatever the current rotation.
     */
    override val screenSizeForPort: Point
        get() {
            val displayWidth = displayWidth
            val displayHeight = displayHeight
            return Point(
                displayWidth.coerceAtMost(displayHeight),
                displayWidth.coerceAtLeast(displayHeight)
            )
        }

    /**
     * Orders heights by distance to target; equal distances compare as equal, so minWith keeps the
     * first, lower level.
     */
    class ClosestHeightComparator(private val target : Int) : Comparator<Int>{
        override fun compare(o1: Int, o2: Int) = (abs(o1 - target)).compareTo(abs(o2 - target))
    }

}
