/*
 * Main-thread coroutine scope in which a SupervisorJob keeps one failing child from cancelling the
 * others. Uncaught exceptions are logged, message first and then stack trace, instead of
 * propagating.
 */
package io.channel.plugin.android.base.presenter

import com.dordavel.channel.plugin.android.util.L
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class PresenterScope : CoroutineScope by CoroutineScope(
    SupervisorJob() + Dispatchers.Main.immediate +
    CoroutineExceptionHandler { _, throwable ->
        L.e(throwable.message)
        L.i(throwable.stackTraceToString())
    }
)
