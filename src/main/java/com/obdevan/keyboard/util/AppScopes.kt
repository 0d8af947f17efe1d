package com.obdevan.keyboard.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/*
 * 앱 전역 Coroutine 스코프 (callers name them as AppScopes.mainScope / AppScopes.ioScope)
 */
object AppScopes {
    /**
     * 메인 스레드 작업용 스코프
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    /**
     * IO 작업용 스코프
     */
    val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
}
