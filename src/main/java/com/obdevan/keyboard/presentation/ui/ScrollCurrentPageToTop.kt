/*
 * Suspending helper that must run in a coroutine; it resets the visible page's grid and the top
 * app bar together.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import com.google.accompanist.pager.PagerState

/**
 *  현재 페이지의 그리드를 0 인덱스로 이동하고 상단바 스크롤 값을 0으로 만듭니다.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun scrollCurrentPageToTop(
    lazyGridStates: List<LazyGridState>,
    pagerState: PagerState,
    behavior: TopAppBarScrollBehavior,
) {
    // lazyGridStates needs one state per pager page, in page order, because the current page
    // number indexes the list directly; a shorter list throws.
    lazyGridStates[pagerState.currentPage].scrollToItem(0)
    // The bar offset is reset only after scrollToItem returns, so if the scroll is cancelled the
    // bar keeps its offset.
    behavior.state.heightOffset = 0f
}
