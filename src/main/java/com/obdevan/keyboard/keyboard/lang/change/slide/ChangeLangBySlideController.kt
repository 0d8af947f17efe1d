/*
 * Detects a horizontal swipe that starts on the space key and uses it to drive a
 * ChangeLangBySlideView for picking a language. onActionDown records the pressed key, the pointer
 * id, the x position and the time. isStartChangeLang then checks that the feature is enabled and
 * the key is space, and lets checkSwipe open the view once distance and speed pass their limits.
 * onMove forwards moves to the view, and stop applies the choice and resets the recorded state.
 */
package com.obdevan.keyboard.keyboard.lang.change.slide

import android.view.MotionEvent
import android.view.KeyEvent

import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager
import com.obdevan.keyboard.keyboard.data.Key
import com.obdevan.keyboard.util.LogUtil

import kotlin.math.abs

class ChangeLangBySlideController(private val view: ChangeLangBySlideView) : ChangeLangBySlide {

    companion object {
    }

    private var currentKey: Key? = null
    private var startX = 0f
    private var startTime = 0L
    private var pointerId : Int = -1

    private val context = view.contentView.context.applicationContext

    private val prefUtilLazy = lazy { PrefUtil.getInstance(context) }
    val prefUtil: PrefUtil by prefUtilLazy

    private val langManagerLazy = lazy { KBDLangManager.getInstance(context) }
    val langManager: KBDLangManager by langManagerLazy


    /**
     * Active only when languageChangeMethod is 2 or 3 and at least two languages are enabled; a
     * null enableList counts as zero.
     */
    override fun isEnabled(): Boolean {
        if (prefUtil.languageChangeMethod == 3
            || prefUtil.languageChangeMethod == 2) {
            return (langManager.enableList?.size ?: 0) >= 2
        }

        return false
    }

    /**
     * Once the view is showing, checkSwipe returns true for every later event without
     * re-measuring.
     */
    override fun isStart(): Boolean {
        return view.isShowing()
    }


    override fun isStartChangeLang(event: MotionEvent): Boolean {
        return isEnabled() && currentKey?.let { it.codeInt == KeyEvent.KEYCODE_SPACE && checkSwipe(event) } ?: run { false }
    }

    /**
     * Looks up the key at the touch point, with coordinates truncated to Int; gives false when
     * there is no IME, keyboard or key there.
     */
    override fun isStartFromSpaceKey(event: MotionEvent): Boolean {
        val index = event.actionIndex
        val x = event.getX(index).toInt()
        val y = event.getY(index).toInt()

        val keyboard = ImeCommon.mIme?.keyboardView?.keyboard
        return keyboard?.getKeyAtPosition(x, y)?.let { it.codeInt == KeyEvent.KEYCODE_SPACE } ?: run { false }


    }

    override fun onActionDown(event: MotionEvent, e: Key?) {

        currentKey = e
        val index = event.actionIndex
        // The pointer id lets checkSwipe ignore events from other fingers.
        pointerId = event.getPointerId(index)

        startX = event.getX(index)
        startTime = System.currentTimeMillis()
        LogUtil.e(ChangeLangBySlideController::class.java.simpleName, "downKey : ${e?.codeInt}")
    }

    override fun onMove(event: MotionEvent) {
        view.onTouchMove(event)
    }


    /**
     * Does nothing unless onActionDown recorded a key.
     */
    override fun start() {
        currentKey?.let {
            view.show(it)
        }
    }

    /**
     * 선택한 언어 적용 후 초기화
     */
    override fun stop() {
        view.selectLanguage()
        // startX is not cleared here; the next onActionDown overwrites it.
        currentKey = null
        startTime = 0L
        pointerId = -1
    }

    fun checkSwipe(event: MotionEvent) : Boolean {
        if (isStart()) {
            return true
        }

        if (pointerId == event.getPointerId(event.actionIndex)) {
            val dist = abs(event.getX(event.actionIndex) - startX)
            // Adding 1 keeps the divisor above zero when down and move share a millisecond.
            val time = System.currentTimeMillis() - startTime + 1

            LogUtil.e(ChangeLangBySlideController::class.java.simpleName, "dist : $dist speed : ${dist / time}")
            // 일정 거리와 속도 이상으로 밀면 언어 변경 시작
            if (dist > 30 && (dist / time) > 0.2) {
                start()
                return true
            }
        }

        return false
    }



}
