/*
 * Waits delayMs, then advances the pager one page and waits again, over and over until the caller
 * is cancelled. Lists shorter than minCount never start.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.pager.PagerState
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun autoAdvanceLoop(
    banners: List<FineAppThemePhotoInfoResult.Banner>,
    minCount: Int,
    delayMs: Long,
    multiplier: Int,
    pagerState: PagerState,
) {
    if (banners.size < minCount) return
    delay(delayMs)
    while (true) {
        // NonCancellable lets a page animation that has started finish, so cancellation takes
        // effect at the following delay.
        withContext(NonCancellable) {
            autoAdvanceStep(banners, multiplier, pagerState)
        }
        delay(delayMs)
    }
}
