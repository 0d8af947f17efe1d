/*
 * Base for decorators that a view forwards its draw, measure and size-change callbacks to; each
 * hook does nothing by default, so a subclass overrides only the ones it changes.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.view.View

abstract class ViewDecorator(
    val view: View
) {

    open fun dispatchDraw(canvas: Canvas) {
    }

    open fun draw(canvas: Canvas) {
    }

    open fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    }

    open fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    }

    /**
     * These single-method interfaces let a decorator call the view's own super implementations,
     * which the view passes in as lambdas.
     */
    fun interface SuperDispatchDrawDispatcher {
        fun dispatchDraw(canvas: Canvas)
    }

    fun interface SuperDrawDispatcher {
        fun draw(canvas: Canvas)
    }

    fun interface SuperOnMeasureDispatcher {
        fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    }
}
