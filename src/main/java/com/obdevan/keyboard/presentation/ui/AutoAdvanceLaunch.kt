/*
 * Starts autoAdvanceLoop as a child coroutine of the receiver scope and returns at once. The loop
 * stops when that scope is cancelled.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.pager.PagerState
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.autoAdvanceLaunch(
    banners: List<FineAppThemePhotoInfoResult.Banner>,
    minCount: Int,
    delayMs: Long,
    multiplier: Int,
    pagerState: PagerState,
) {
    launch {
        autoAdvanceLoop(banners, minCount, delayMs, multiplier, pagerState)
    }
}
