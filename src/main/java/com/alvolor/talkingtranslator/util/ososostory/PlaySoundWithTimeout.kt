/*
 * Plays a sound through the controller's ports and completes the deferred with whether it
 * finished, or with false once 12 seconds pass first.
 */
package com.alvolor.talkingtranslator.util.ososostory

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun playSoundWithTimeout(
    deferred: CompletableDeferred<Boolean>,
    controller: OsosoTalkController,
    duckLeftVolume: String,
    duckRightVolume: String
) {
    val playCompleted = withTimeoutOrNull(12_000L) {
        controller.ports.playSoundAwait(duckLeftVolume, duckRightVolume)
    } ?: false
    deferred.complete(playCompleted)
}
