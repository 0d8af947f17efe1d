/*
 * Computes keyboard dimensions from the screen's aspect ratio and a size level measured against a
 * default level. The portrait screen height is cached in companion fields shared by all instances
 * and recomputed only when the orientation or the display size changes. getKeyboardPoint stores
 * the size data and reads the height from originalKeyboardHeight. That height starts from an
 * aspect-ratio-based base height and moves by one step per level away from the level closest to
 * that base. topOffset then removes the number row's height when the top number key is disabled.
 */
package com.obdevan.keyboard.keyboard.size

import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.obdevan.keyboard.keyboard.data.KeyboardSet
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class KeyboardSizeImplV2(private val context: Context): KeyboardSize {

    private val prefUtil: PrefUtil by lazy { PrefUtil.getInstance(context) }
    private val displayMetrics: DisplayMetrics by lazy { context.resources.displayMetrics }
    /**
     * Supplies the current keyboard id used to measure the number row in viewHeightDiff.
     */
    private val kbdStatus: KbdStatus by lazy { KbdStatus.createInstance(context) }

    private var sizeData: KeyboardSizeData? = null

    override val displayWidth: Int
        get() = displayMetrics.widthPixels

    override val displayHeight: Int
        get() = displayMetrics.heightPixels

    override val screenSizeForPort: Point
        get() {
            val screenWidth = displayWidth
            val currentOrientation = context.resources.configuration.orientation
            val currentDisplaySize = Point(screenWidth, displayHeight)
            // 화면 높이는 방향이나 화면 크기가 바뀔 때만 다시 계산
            val screenHeight =
                if (cachedHeight == null || cachedOrientation != currentOrientation || cachedDisplaySize != currentDisplaySize) {
                    cachedHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        val wm = windowManager
                            ?: (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).also { windowManager = it }
                        val height = wm.maximumWindowMetrics.bounds.height()
                        val insets: Insets = wm.currentWindowMetrics.windowInsets
                            .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                        height - insets.top - insets.bottom
                    } else {
                        displayHeight
                    }
                    cachedOrientation = currentOrientation
                    cachedDisplaySize = currentDisplaySize
                    cachedHeight!!
                } else {
                    cachedHeight!!
                }

            // With width 1080 and a computed height of 2200, the result is (1080, 2200).
            return Point(min(screenWidth, screenHeight), max(screenWidth, screenHeight))
        }

    override val screenSizeForLand: Point
        get() = screenSizeForPort.let { Point(it.y, it.x) }

    private val topOffset: Float
        get() = viewHeightDiff.let {
            // An enabled number row keeps the full height. Otherwise the offset is the negative of
            // the number row's height, so the returned height drops it.
            if (prefUtil.isEnableTopNumberKey) {
                0f
            } else {
                -it
            }
        }

    private val viewHeightDiff: Float
        get() {
            // Needs sizeData to be set, because originalKeyboardHeight is 0 without it.
            val originalKeyboardHeight = originalKeyboardHeight
            val basicKeyboard = KeyboardSet.getInstance(context).getKeyboard(kbdStatus.keyboardId)
            return (basicKeyboard.getKeyboardHeight(originalKeyboardHeight)
                    - basicKeyboard.getViewHeightExceptNumber(originalKeyboardHeight, true)).toFloat()
        }

    override val originalKeyboardWidth: Int
        get() = sizeData?.needWidth ?: 0

    override val originalKeyboardHeight: Int
        get() {
            val data: KeyboardSizeData = sizeData?: return 0
            // Example with min 400 and max 1000: level heights are 400 + 50*level, so a base of
            // 720 is closest to level 6 (700). On a 2200-high portrait screen, the step is
            // (1100-440)/12 = 55, so size level 8 gives 720 + 2*55 = 830.
            val height = getBaseKeyboardHeight(getAspectRatio(data.isLand), originalKeyboardWidth, data.isLand)
            val defaultLevel = findClosestSizeLevel(data.minHeight, data.maxHeight, height)
            return height + (data.sizeLevel-defaultLevel) * getSizeLevelStep(data.isLand)
        }

    // 사이즈 레벨에 따라 키보드 추가/차감될 높이
    private fun getSizeLevelStep(isLandscape: Boolean): Int {
        // Integer division drops the remainder of the range, so twelve steps can total slightly
        // less than max minus min.
        return getSizeLevelCount().let { count ->
            if (isLandscape) {
                (maxKbdHeightForLand - minKbdHeightForLand) / count
            } else {
                (maxKbdHeightForPort - minKbdHeightForPort) / count
            }
        }
    }

    override val minKbdHeightForLand: Int
        get() = (screenSizeForLand.y * 0.2f).toInt()


    override val minKbdHeightForPort: Int
        get() = (screenSizeForPort.y * 0.2f).toInt()

    override val maxKbdHeightForLand: Int
        get() = (screenSizeForLand.y * 0.7f).toInt()

    override val maxKbdHeightForPort: Int
        get() = (screenSizeForPort.y * 0.5f).toInt()

    override fun getKeyboardPoint(keyboardSizeData: KeyboardSizeData): Point {
        sizeData = keyboardSizeData
        // The float offset is truncated toward zero when added to the height.
        return Point(originalKeyboardWidth, originalKeyboardHeight+topOffset.toInt())
    }

    /**
     * 기본 키보드 높이에 가장 가까운 크기 레벨을 구합니다.
     */
    fun getDefaultSizeLevel(keyboardSizeData: KeyboardSizeData): Int {
        // Reads the width from the argument instead of the stored data, so this works before
        // getKeyboardPoint has been called.
        val needWidth: Int = keyboardSizeData.needWidth
        val aspectRatio = getAspectRatio(keyboardSizeData.isLand)
        val height = getBaseKeyboardHeight(aspectRatio, needWidth, keyboardSizeData.isLand)
        return findClosestSizeLevel(keyboardSizeData.minHeight, keyboardSizeData.maxHeight, height)
    }

    // 키보드 크기 레벨의 개수
    private fun getSizeLevelCount(): Int { return 12 }

    private fun getAspectRatio(isLandscape: Boolean): Float {
        // Both branches give the long side over the short side, so the ratio is at least 1: for
        // example, 2400/1080 ≈ 2.22.
        return if (isLandscape) {
            (screenSizeForLand.x.toFloat() / screenSizeForLand.y.toFloat())
        } else {
            (screenSizeForPort.y.toFloat() / screenSizeForPort.x.toFloat())
        }
    }

    private fun getBaseKeyboardHeight(aspectRatio: Float,
                                      originalKeyboardWidth: Int,
                                      landscape: Boolean): Int {
        // Example: a portrait ratio of 2.22 is below 2.44, so 0.6944 applies. Ratios of 2.44 or
        // more also use 0.6944 when displayHeight is below 2600.
        val baseKbdHeightRatio = if (landscape) {
            if (aspectRatio <= 1.3) {
                0.351
            } else if (aspectRatio > 1.3 && aspectRatio <= 1.65) {
                0.359
            } else {
                0.444
            }
        } else {
            if (aspectRatio <= 1.3) {
                0.37
            } else if (aspectRatio > 1.3 && aspectRatio <= 1.65) {
                0.4
            } else if (aspectRatio >= 2.44 && displayHeight >= 2600) {
                0.778
            } else {
                0.6944
            }
        }
        // Portrait scales the keyboard width, and landscape scales the screen's short side: width
        // 1080 times 0.6944 gives 749.
        return ((if (landscape) screenSizeForLand.y else originalKeyboardWidth) * baseKbdHeightRatio).toInt()
    }

    private fun findClosestSizeLevel(minHeight: Int, maxHeight: Int, baseKeyboardHeight: Int): Int {
        // Only levels 1 through 12 are listed, so minHeight itself is never chosen. On ties,
        // minWith and indexOf both take the first match, so the lower level wins.
        return mutableListOf<Int>().apply {
            (1..getSizeLevelCount()).forEach { level ->
                add(minHeight + (maxHeight - minHeight) * level / getSizeLevelCount())
            }
        }.let { heights ->
            heights.indexOf(
                heights.minWith(compareBy { height ->
                    abs(height - baseKeyboardHeight)
                })
            ) + 1
        }
    }

    companion object {
        /**
         * These companion fields are shared by every instance and only updated inside the
         * screenSizeForPort getter.
         */
        private var cachedHeight: Int? = null
        private var cachedOrientation: Int = Configuration.ORIENTATION_UNDEFINED
        private var cachedDisplaySize: Point? = null
        private var windowManager: WindowManager? = null
    }
}
