package com.obdevan.keyboard.presentation.ui

import com.google.accompanist.pager.PagerState

// Scrolls the pager to page 1 when a pager state is present.
internal suspend fun scrollToPageOne(pagerState: PagerState?) {
    // No-op when pagerState is null. Index 1 is the second page.
    pagerState?.scrollToPage(1)
}
