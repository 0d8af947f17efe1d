/*
 * Animates the pager one page forward only when the next index lies in 0..banners.size *
 * multiplier. For example, 4 banners with multiplier 3 allow up to 12.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.pager.PagerState
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult

suspend fun autoAdvanceStep(
    banners: List<FineAppThemePhotoInfoResult.Banner>,
    multiplier: Int,
    pagerState: PagerState,
) {
    val totalCount = banners.size * multiplier
    val nextPage = pagerState.currentPage + 1
    if (nextPage in 0..totalCount) {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
