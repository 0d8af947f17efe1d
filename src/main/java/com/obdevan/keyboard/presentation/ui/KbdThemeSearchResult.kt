/*
 * Shows theme search results in four tabs (all, design, photo and GIF), with a tab row above a
 * horizontal pager. The photo, GIF and design results come from the search view model's state
 * flows and are passed to the detail composable of each tab. The tab row and the pager share one
 * pager state, so tapping a tab scrolls the pager and swiping changes the highlighted tab. The
 * width of the selected tab's title is measured into shared state, and that width sizes the
 * indicator. A search-complete event is logged when the screen first appears and again on each tab
 * tap.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.presentation.MeasureWidthOf
import com.obdevan.keyboard.presentation.TabRowItem
import com.obdevan.keyboard.presentation.TabType
import com.obdevan.keyboard.presentation.ownTabIndicatorOffset
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.main.viewmodel.KbdSearchViewModel
import com.obdevan.keyboard.util.EventLogger
import com.lantatix.finead.view.FineADRecyclerLoader
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

/**
 * The recycler loader and the banner flag are passed unchanged to every tab's detail composable.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun KbdThemeSearchResult(
    searchViewModel: KbdSearchViewModel = hiltViewModel(),
    mainViewModel: KbdMainViewModel = hiltViewModel(),
    keyword: String = "",
    recyclerLoader: FineADRecyclerLoader? = null,
    showBannerAD: Boolean = false,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Each collected value is the latest snapshot, and it is collected only while the lifecycle is
    // at least started. A new emission recomposes this function, which rebuilds the tab list with
    // the fresh results.
    val photo = searchViewModel.searchPhotoState.collectAsStateWithLifecycle().value
    val gif = searchViewModel.searchGifState.collectAsStateWithLifecycle().value
    val design = searchViewModel.searchDesignState.collectAsStateWithLifecycle().value
    searchViewModel.searchRecommendState.collectAsStateWithLifecycle(listOf(), lifecycle)
    // The pager starts at page 0, so the All tab is selected when the screen opens.
    val pagerState = rememberPagerState()
    val scope = rememberCoroutineScope()
    // Measured width of the selected tab title, used to size the indicator
    val pageIndexState: MutableFloatState = remember { mutableFloatStateOf(0f) }


    // The position of each item in this list is both its tab index and its pager page: 0 is All, 1
    // is Design, 2 is Photo and 3 is GIF. Reordering the list changes both.
    val fragmentTabRowItems = listOf(
        TabRowItem(
            type = TabType.전체,
            title = stringResource(id = R.string.libkbd_str_all)
        ) {
            // The All tab is the only one that gets all three result sets and the shared pager
            // state. Each of the other tabs gets only its own list.
            KbdThemeSearchResultDetail(
                searchViewModel = searchViewModel,
                mainViewModel = mainViewModel,
                fragmentType = ThemeSearchResultOption.All,
                recyclerLoader = recyclerLoader,
                showBannerAD = showBannerAD,
                photo = photo,
                gif = gif,
                design = design,
                pagerState = pagerState
            )
        },
        TabRowItem(
            type = TabType.디자인,
            title = stringResource(id = R.string.libkbd_theme_top_button_design)
        ) {
            KbdThemeSearchResultDetail(
                searchViewModel = searchViewModel,
                mainViewModel = mainViewModel,
                fragmentType = ThemeSearchResultOption.Design,
                recyclerLoader = recyclerLoader,
                showBannerAD = showBannerAD,
                design = design
            )
        },
        TabRowItem(
            type = TabType.포토,
            title = stringResource(id = R.string.libkbd_theme_top_button_photo)
        ) {
            KbdThemeSearchResultDetail(
                searchViewModel = searchViewModel,
                mainViewModel = mainViewModel,
                fragmentType = ThemeSearchResultOption.Photo,
                recyclerLoader = recyclerLoader,
                showBannerAD = showBannerAD,
                photo = photo
            )
        },
        TabRowItem(
            type = TabType.움짤,
            title = stringResource(id = R.string.libkbd_theme_select_tab_gif_theme)
        ) {
            KbdThemeSearchResultDetail(
                searchViewModel = searchViewModel,
                mainViewModel = mainViewModel,
                fragmentType = ThemeSearchResultOption.Gif,
                recyclerLoader = recyclerLoader,
                showBannerAD = showBannerAD,
                gif = gif
            )
        } ,
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The indicator sits over the current tab's position, and its width comes from the
        // measured title width converted from pixels to dp. For example, a title measured at 90 px
        // on a screen with density 3.0 gives an indicator 30 dp wide.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            containerColor = colorResource(id = R.color.dk_bg_surface),
            indicator = {
                TabRowDefaults.Indicator(
                    modifier = Modifier.ownTabIndicatorOffset(currentTabPosition = it[pagerState.currentPage], pageWidth = with(LocalDensity.current) { pageIndexState.value.toDp() }),
                    height = 2.dp,
                    color = colorResource(id = R.color.tn_black)
                )
            }) {
            // The index here is the same value as the pager page, so the tab comparison and the
            // scroll target line up with the pager.
            fragmentTabRowItems.forEachIndexed { index, tab ->
                val select = pagerState.currentPage == index

                Tab(
                    selected = select,
                    onClick = {
                        scope.launch {
                            // animateScrollToPage is a suspend function, so it must run in the
                            // composition's coroutine scope. It suspends until the animation ends,
                            // so the log below is written only after the scroll finishes.
                            pagerState.animateScrollToPage(index)
                            // The enum constant name of the tapped tab's type is logged.
                            EventLogger.getInstance(context).writeLog("Search_Complete", tab.type.name)
                        }
                    },
                    text = {
                        if(select) {
                            // Only the selected title is wrapped for measuring. This keeps
                            // pageIndexState holding the selected title's width, which the
                            // indicator reads.
                            MeasureWidthOf(onValueChange = { pageIndexState.value = it.toFloat() }) {
                                Text(
                                    text = tab.title, style = TextStyle(
                                        color = colorResource(id = R.color.dk_text_title),
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    ), overflow = TextOverflow.Ellipsis, maxLines = 2
                                )

                            }
                        } else {
                            // Unselected titles are not measured, so they never overwrite the
                            // stored width.
                            Text(
                                text = tab.title, style = TextStyle(
                                    color = colorResource(id = R.color.dk_icon_status),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Normal,
                                    textAlign = TextAlign.Center
                                ), overflow = TextOverflow.Ellipsis, maxLines = 2
                            )
                        }

                    })
            }
        }
        // The page count follows the list size. Each page calls the screen lambda of the item at
        // the same index.
        HorizontalPager(
            count = fragmentTabRowItems.size,
            state = pagerState
        ) { page ->
            fragmentTabRowItems[page].screen()
        }
    }

    // With the Unit key, this effect runs once each time the composable enters composition. It
    // logs the tab shown at that moment, which is page 0 on first entry.
    LaunchedEffect(Unit) {
        EventLogger.getInstance(context).writeLog("Search_Complete", fragmentTabRowItems[pagerState.currentPage].type.name)
    }
}
