/*
 * Detects a fast horizontal swipe that starts on the space key and drives the language picker view
 * through it. onActionDown records the pointer, key, x position and time. isStartChangeLang then
 * checks that the feature is enabled, that the pressed key is space, and that the same pointer
 * moved far and fast enough; if so, it calls start to show the view. onMove forwards moves to the
 * view, and stop applies the chosen language and clears the recorded state. Preferences and the
 * language manager are fetched lazily through the application context.
 */
package com.obdevan.keyboard.keyboard.lang.change.slide

import android.content.Context
import android.view.MotionEvent
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager
import com.obdevan.keyboard.keyboard.data.Key
import com.obdevan.keyboard.util.LogUtil
import kotlin.math.abs

class ChangeLangBySlideImpl(private val changeLangBySlideView: ChangeLangBySlideView) :
    ChangeLangBySlide {
    private val context: Context = changeLangBySlideView.contentView.context.applicationContext
    private val prefUtilLazy = lazy { PrefUtil.getInstance(context) }
    private val langManagerLazy = lazy { KBDLangManager.getInstance(context) }
    private val prefUtil: PrefUtil get() = prefUtilLazy.value
    private val langManager: KBDLangManager get() = langManagerLazy.value

    private var pointerId = -1
    private var downKey: Key? = null
    private var downTime = 0L
    private var downX = 0f

    override fun isEnabled(): Boolean {

        // Only language change methods 2 and 3 allow swiping, and at least two enabled languages
        // are needed; a null list counts as zero.
        if (prefUtil.languageChangeMethod == 3 || prefUtil.languageChangeMethod == 2) {
            return if ((langManager.enableList?.size ?: 0) >= 2) {
                true
            } else {
                false
            }
        }
        return false
    }

    override fun isStart(): Boolean {
        return changeLangBySlideView.isShowing
    }

    override fun isStartChangeLang(event: MotionEvent): Boolean {
        return if(isEnabled() && downKey != null && downKey?.codeInt == CODE_SPACE && checkSwipe(event)){
            true
        }else {
            false
        }
    }

    private fun checkSwipe(event: MotionEvent): Boolean {
        // Once the view is showing, every later check passes without testing distance or speed
        // again.
        if(isStart()) return true

        val pointerIndex = event.actionIndex
        val pointerId = event.getPointerId(pointerIndex)

        // Only the pointer that went down is measured; any other finger returns false.
        if (this.pointerId == pointerId) {
            val x: Float = event.getX(pointerIndex)

            val distance = abs(x - this.downX)
            // Speed is in pixels per millisecond, and the +1 prevents division by zero. For
            // example, 45 px in 100 ms gives 45/101 ≈ 0.45, which passes both limits (more than 30
            // px and more than 0.2).
            val speed: Float = distance / (System.currentTimeMillis() - this.downTime + 1)

            LogUtil.e(ChangeLangBySlideImpl::class.java.simpleName, "dist : $distance speed : $speed")
            if (distance > 30 && speed > 0.2) {
                start()
                return true
            }
        }
        return false
    }

    override fun isStartFromSpaceKey(event: MotionEvent): Boolean {
        val pointerIndex: Int = event.actionIndex
        val x = event.getX(pointerIndex).toInt()
        val y = event.getY(pointerIndex).toInt()

        // Returns false if the ime, keyboard view or keyboard is null, or if no key lies at the
        // touch point.
        ImeCommon.mIme?.keyboardView?.keyboard?.getKeyAtPosition(x,y)?.apply {
            if(this.codeInt == CODE_SPACE){
                return true
            }


        }
        return false

    }

    override fun onActionDown(event: MotionEvent, downKey: Key?) {
        this.downKey = downKey

        val pointerIndex: Int = event.actionIndex
        this.pointerId = event.getPointerId(pointerIndex)
        this.downX = event.getX(pointerIndex)
        this.downTime = System.currentTimeMillis()
        LogUtil.e(ChangeLangBySlideImpl::class.java.simpleName,"downKey : ${downKey?.codeInt}")
    }

    override fun onMove(event: MotionEvent) {
        changeLangBySlideView.onTouchMove(event)
    }

    override fun start() {
        // Nothing is shown unless a down key was recorded.
        downKey?.apply {
            changeLangBySlideView.show(this)
        }
    }

    override fun stop() {
        // downX is left as it is; the next onActionDown overwrites it.
        changeLangBySlideView.selectLanguage()
        downKey = null
        downTime = 0L
        pointerId = -1
    }


    companion object {
        // key code of the space key
        private const val CODE_SPACE = 62
    }
}
