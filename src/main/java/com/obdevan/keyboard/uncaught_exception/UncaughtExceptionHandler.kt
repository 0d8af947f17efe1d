/*
 * Drops UnknownServiceException and forwards every other throwable to the default handler that was
 * set when this object was created.
 */
package com.obdevan.keyboard.uncaught_exception

import java.net.UnknownServiceException

class UncaughtExceptionHandler :Thread.UncaughtExceptionHandler {
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (e is UnknownServiceException) { // UnknownServiceException은 무시
            return
        } else {
            previousHandler?.uncaughtException(t , e) // 그 외는 기존 핸들러로 전달
        }


    }
}
