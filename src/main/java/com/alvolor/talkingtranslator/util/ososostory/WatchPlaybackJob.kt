/*
 * Waits for a playback result: true returns at once, while false holds the caller until at least
 * 900 ms have passed since the call.
 */
package com.alvolor.talkingtranslator.util.ososostory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.watchPlaybackJob(deferred: Deferred<Boolean>) {
    val watchdog = launch {
        delay(900L)
    }
    if (deferred.await()) {
        watchdog.cancel()
    } else {
        watchdog.join()
    }
}
