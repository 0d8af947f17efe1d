/*
 * Keeps one process-wide set of keyboard size values, read from a KeyboardSize strategy that is
 * chosen by the layout version stored in KeyboardConfig2. Construction picks the strategy and then
 * copies its screen sizes and portrait and landscape height bounds into public fields.
 * loadKeyboardLayout does the same steps again after clearing the KeyboardSet cache, then asks
 * KeyboardLayoutManager to build the layout. isLandscape recomputes every field on each call, so
 * getScreenSize refreshes them as a side effect. A version written by setKeyboardLayoutVersion
 * only changes the strategy at the next setKeyboarSizeVersion call.
 */
package com.obdevan.keyboard.util

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.TypedValue

import com.obdevan.keyboard.keyboard.config.KeyboardConfig2
import com.obdevan.keyboard.keyboard.config.KeyboardConfig2.LayoutVersion
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KeyboardSet
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager
import com.obdevan.keyboard.keyboard.size.KeyboardSize
import com.obdevan.keyboard.keyboard.size.KeyboardSizeCalculator
import com.obdevan.keyboard.keyboard.size.KeyboardSizeData
import com.obdevan.keyboard.keyboard.size.SimpleKeyboardSize

class KeyboardSizeHelper(
    private val context: Context
) {

    @JvmField
    var mScreenSizePort = Point()
    @JvmField
    var mScreenSizeLand = Point()
    /**
     * Assigned by setKeyboarSizeVersion, which init calls before updateSizes, because updateSizes
     * reads this property and would throw if it were still unset.
     */
    private lateinit var keyboardSize: KeyboardSize

    lateinit var mDisplayMatrics: DisplayMetrics

    @get:JvmName("lazyPrefUtil")
    private val prefUtil: PrefUtil by lazy { PrefUtil.getInstance(context) }
    @get:JvmName("lazyConfig")
    private val config: KeyboardConfig2 by lazy { KeyboardConfig2.getInstance(context) }

    @JvmField
    val mDefBubbleSize = Point()
    @JvmField
    var MAX_KBD_HEIGHT_PORT: Int = 0
    @JvmField
    var MIN_KBD_HEIGHT_PORT: Int = 0
    @JvmField
    var MAX_KBD_HEIGHT_LAND: Int = 0
    @JvmField
    var MIN_KBD_HEIGHT_LAND: Int = 0
    @JvmField
    var KBD_EDGE_WIDTH: Int = 0

    init {
        // 버전 가져오고
        setKeyboarSizeVersion()
        updateSizes()
    }

    private fun getPrefUtil(): PrefUtil = prefUtil

    private fun updateSizes() {
        mDisplayMatrics = context.resources.displayMetrics

        mScreenSizePort = keyboardSize.screenSizeForPort
        mScreenSizeLand = keyboardSize.screenSizeForLand

        // Bubble width is 14% of portrait screen width and its height is 1.2 times that; for
        // example, 1080 wide gives 151 by 181 after truncation.
        val defBubbleWidth = (mScreenSizePort.x * 0.14f).toInt()
        mDefBubbleSize.set(defBubbleWidth, (defBubbleWidth * 1.2f).toInt())

        MAX_KBD_HEIGHT_PORT = keyboardSize.maxKbdHeightForPort
        MIN_KBD_HEIGHT_PORT = keyboardSize.minKbdHeightForPort
        MAX_KBD_HEIGHT_LAND = keyboardSize.maxKbdHeightForLand
        MIN_KBD_HEIGHT_LAND = keyboardSize.minKbdHeightForLand

        val KBD_EDGE_PERC = 0.15f
        // Edge width is 15% of a quarter of the minimum portrait height; for example, a minimum of
        // 800 gives 800 * 0.25 = 200, then 200 * 0.15 = 30.
        KBD_EDGE_WIDTH = (KBD_EDGE_PERC * (MIN_KBD_HEIGHT_PORT * 0.25f)).toInt()
    }

    fun getKeyboardPoint(keyboardSizeData: KeyboardSizeData): Point {
        return keyboardSize.getKeyboardPoint(keyboardSizeData)
    }

    fun getOriginalKeyboardHeight(): Int {
        return keyboardSize.originalKeyboardHeight
    }

    fun getScreenSize(): Point {
        return if (isLandscape()) {
            mScreenSizeLand
        } else {
            mScreenSizePort
        }
    }

    fun getContext(): Context = context

    fun getConfig(): KeyboardConfig2 = config

    fun isLandscape(): Boolean {
        // Refreshes all size fields before comparing. A square display counts as portrait because
        // the comparison is strict.
        this.updateSizes()
        return mDisplayMatrics.widthPixels > mDisplayMatrics.heightPixels
    }

    @JvmOverloads
    fun loadKeyboardLayout(resetSlideMenuList: Boolean = false) {
        // The cache is cleared and the sizes are recomputed before setLayout runs, so setLayout
        // sees this helper's new values.
        KeyboardSet.getInstance(context).clearCachingKeyboardSet()

        setKeyboarSizeVersion()
        updateSizes()
        KeyboardLayoutManager.setLayout(context, resetSlideMenuList)
    }

    /**
     * Uses the metrics from the last updateSizes call.
     */
    fun pixcelFromDP(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMatrics)
    }

    fun setKeyboarSizeVersion() {
        // Only an exact match with V1 selects SimpleKeyboardSize; any other value, including null,
        // selects KeyboardSizeCalculator.
        keyboardSize = if (getConfig().version == LayoutVersion.V1.toString()) {
            SimpleKeyboardSize(context)
        } else {
            KeyboardSizeCalculator(context)
        }
    }

    fun setKeyboardLayoutVersion() {
        // Runs once: the flag is cleared first. Update users are pinned to V1 and everyone else
        // gets the manager's default. This does not rebuild keyboardSize.
        if (getConfig().isVersionSetting) {
            getConfig().isVersionSetting = false

            if (getPrefUtil().isUpdateUser) {
                getConfig().version = LayoutVersion.V1.toString()
            } else {
                getConfig().version = KeyboardLayoutManager.getDefaultVersion(context)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: KeyboardSizeHelper? = null

        @JvmStatic
        fun getInstance(context: Context): KeyboardSizeHelper {
            // Double-checked locking on the volatile field. Only the application context is
            // stored, so the singleton never holds an activity.
            return instance ?: synchronized(this) {
                instance ?: KeyboardSizeHelper(context.applicationContext).also { instance = it }
            }
        }
    }

}
