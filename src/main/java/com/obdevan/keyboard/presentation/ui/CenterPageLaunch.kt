/*
 * Launches centerPageScroll in a new child coroutine of the receiver scope and returns without
 * waiting for the jump to happen.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.pager.PagerState
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.centerPageLaunch(
    banners: List<FineAppThemePhotoInfoResult.Banner>,
    minCount: Int,
    multiplier: Int,
    pagerState: PagerState,
) {
    launch {
        centerPageScroll(banners, minCount, multiplier, pagerState)
    }
}
