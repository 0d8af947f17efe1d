/*
 * Jumps the pager without animation to a page near the middle of the repeated range, leaving room
 * to scroll both ways, when there are at least minCount banners.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.pager.PagerState
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult

suspend fun centerPageScroll(
    banners: List<FineAppThemePhotoInfoResult.Banner>,
    minCount: Int,
    multiplier: Int,
    pagerState: PagerState,
) {
    if (banners.size >= minCount) {
        val totalCount = banners.size * multiplier
        // Middle of the repeated pages, aligned down to the first banner
        val centerPage = totalCount / 2
        // For example, with 3 banners and multiplier 5, the total is 15 and the center is 7. Since
        // 7 % 3 = 1, the start page is 6.
        val startPage = centerPage - (centerPage % banners.size)
        pagerState.scrollToPage(startPage)
    }
}
