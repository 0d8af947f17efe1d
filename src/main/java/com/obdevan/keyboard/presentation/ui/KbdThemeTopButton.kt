/*
 * Draws the theme tab menu: a scrollable tab row bound to an Accompanist PagerState, with a thin
 * divider below. The selected tab's title width is measured into a shared MutableState, and the
 * indicator reads it to size itself to the text. A tap scrolls the pager and then logs a page
 * visit, and the page shown on entry is logged once. A remembered ForegroundTimeTracker is told to
 * log and reset the time for the previous tab whenever the current page changes.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRowDefaults.SecondaryIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.presentation.MeasureWidthOf
import com.obdevan.keyboard.presentation.TabRowItem
import com.obdevan.keyboard.presentation.ownTabIndicatorOffset
import com.obdevan.keyboard.util.EventLogger
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A composable that draws nothing, for an empty slot.
 */
internal val emptyTopButtonContent: @Composable () -> Unit = {}

/**
 * activeIndicatorTextWidth holds a width in pixels: the selected tab's text measurement writes it
 * and the indicator reads it. coroutineScope runs the tab-click scrolls and is also passed to the
 * time tracker.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun 상단_테마_메뉴(
    tabRowItems: List<TabRowItem>,
    pagerState: PagerState,
    activeIndicatorTextWidth: MutableState<Float>,
    coroutineScope: CoroutineScope
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The selected index and the indicator both follow pagerState.currentPage, which must be a
        // valid index into tabRowItems and the tab positions. The indicator width is the measured
        // pixel width converted to dp with the current density, so the indicator spans the title
        // text rather than the whole tab.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            edgePadding = 0.dp,
            containerColor = colorResource(id = R.color.dk_bg_surface),
            indicator = { tabPositions ->
                SecondaryIndicator(
                    Modifier.ownTabIndicatorOffset(
                        tabPositions[pagerState.currentPage],
                        with(LocalDensity.current) { activeIndicatorTextWidth.value.toDp() }
                    ),
                    height = 2.dp,
                    color = colorResource(id = R.color.libkbd_main_on_color)
                )
            },
            divider = {}
        ) {
            // Each tab's click lambda is remembered and rebuilt only when one of its keys changes.
            tabRowItems.forEachIndexed { index, tabItem ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = remember(coroutineScope, pagerState, index, context, tabItem) {
                        {
                            // The visit log is written only after animateScrollToPage returns, so
                            // a scroll whose coroutine is cancelled logs nothing.
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                                EventLogger.getInstance(context)
                                    .writeLog("theme_page_visit", tabItem.type.name)
                            }
                        }
                    },
                    text = {
                        if (pagerState.currentPage == index) {
                            // Only the selected tab is measured, so the shared width follows the
                            // current title. When the selection changes, the new title is measured
                            // and the indicator resizes.
                            MeasureWidthOf({ width ->
                                activeIndicatorTextWidth.value = width.toFloat()
                            }) {
                                Text(
                                    text = tabItem.title,
                                    style = TextStyle(
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(700),
                                        color = colorResource(id = R.color.libkbd_main_on_color),
                                        textAlign = TextAlign.Center,
                                    )
                                )
                            }
                        } else {
                            Text(
                                text = tabItem.title,
                                style = TextStyle(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(700),
                                    color = colorResource(id = R.color.dk_text_on_container),
                                    textAlign = TextAlign.Center,
                                )
                            )
                        }
                    },
                )
            }
        }

        HorizontalDivider(
            Modifier.fillMaxWidth(),
            thickness = 0.75.dp,
            color = colorResource(id = R.color.dk_line_separate)
        )
                    // Logs the page shown when this menu first enters composition. Later page
                    // changes are logged only by the tab click handler.
                    LaunchedEffect(Unit) {
                EventLogger.getInstance(context)
                    .writeLog("theme_page_visit", tabRowItems[pagerState.currentPage].type.name)
            }

            // ✅ 탭별 포그라운드 체류 시간 추적

            val tracker = remember {
                // Created once and kept across recompositions with its first arguments, so later
                // changes to tabRowItems or pagerState do not reach it.
                ForegroundTimeTracker(
                    lifecycleOwner,
                    EventLogger.getInstance(context),
                    pagerState,
                    tabRowItems,
                    coroutineScope
                )
            }

            // ✅ 탭 전환 시 이전 탭 체류 시간 기록
            LaunchedEffect(pagerState.currentPage) {
                // Runs on first composition and on every page change. logAndResetTabTime is called
                // only when the page differs from the tracker's lastTabIndex, and lastTabIndex is
                // then updated so the next change is compared against this page.
                if (pagerState.currentPage != tracker.lastTabIndex) {
                    tracker.logAndResetTabTime()
                    tracker.lastTabIndex = pagerState.currentPage
                }
            }

    }
}
