/*
 * Compose content of the theme search screen. Before a search, KbdThemeSearchDefault shows the
 * recent keywords and keyword ranking from KbdSearchViewModel's state flows, and asks for both
 * once. After a search, KbdThemeSearchResultDetail lays out one result tab in a two-column grid
 * and treats missing lists as empty. 네이티브_와이드_광고 shows, on either screen, a native ad that a
 * FineADRecyclerLoader listener delivers.
 */
package com.obdevan.keyboard.presentation.ui

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.main.viewmodel.KbdSearchViewModel
import com.google.accompanist.pager.PagerState
import com.jalvano.feature.network.data.FineAppImageSearchResult
import com.lantatix.finead.FineADListener
import com.lantatix.finead.view.FineADRecyclerLoader
import com.lantatix.finead.view.FineADView
import kotlinx.coroutines.launch

/** Results of each kind the "all" tab shows before its "more" button leads to the kind's own tab. */
private const val 전체_탭_표시_개수 = 4

/**
 * The search screen before a search: the recent keywords (tap searches again, x deletes) and the
 * keyword ranking.
 */
@Composable
fun KbdThemeSearchDefault(
    searchViewModel: KbdSearchViewModel,
    mainViewModel: KbdMainViewModel,
    loader: FineADRecyclerLoader?,
    showBannerAD: Boolean,
    sendClickEvent: (String) -> Unit,
    deleteHistory: (String) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new value recomposes the list.
    val recentKeywords by searchViewModel.recentKeywordsState.collectAsStateWithLifecycle()
    val keywordRanks by searchViewModel.keywordRankState.collectAsStateWithLifecycle()
    val titleStyle = TextStyle(color = colorResource(R.color.dk_text_title), fontSize = 18.sp, fontWeight = FontWeight(700))

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.dk_bg_surface)),
        contentPadding = PaddingValues(horizontal = 테마_양쪽_끝_여백, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The title and the chip row are both left out when there are no recent keywords.
        if (recentKeywords.isNotEmpty()) {
            item {
                Text(text = stringResource(R.string.libkbd_search_recent_title), style = titleStyle)
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(recentKeywords.size) { index ->
                        val keyword = recentKeywords[index]
                        Row(
                            modifier = Modifier
                                .background(colorResource(R.color.dk_bg_searchbar), RoundedCornerShape(16.dp))
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only the keyword text starts a search and only the × deletes, so
                            // taps on the chip padding around them do nothing.
                            Text(text = keyword, modifier = Modifier.clickable { sendClickEvent(keyword) })
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(text = "×", modifier = Modifier.clickable { deleteHistory(keyword) })
                        }
                    }
                }
            }
        }
        // The ad sits between the recent keywords and the ranking, and it is shown even when both
        // lists are empty.
        if (showBannerAD) {
            item { 네이티브_와이드_광고(fineADRecyclerLoader = loader, isViewWide = true, isLightMode = true) }
        }
        if (keywordRanks.isNotEmpty()) {
            item {
                Text(text = stringResource(R.string.libkbd_search_rank_title), style = titleStyle)
            }
            // Rank numbers are 1-based, so the first entry gets 1.
            items(keywordRanks.size) { index ->
                KeywordRankItem(rank = index + 1, item = keywordRanks[index], onClick = sendClickEvent)
            }
        }
    }

    // Keyed on Unit, so both loads are requested once when this screen enters composition, recent
    // keywords first. Their results arrive through the state flows collected above.
    LaunchedEffect(Unit) {
        searchViewModel.requestRecentKeywords()
        searchViewModel.requestKeywordRanks()
    }
}

/**
 * One tab of the search results. The "all" tab shows a few design, photo and GIF results, each
 * with a "more" button that turns the pager to that kind's tab; the other tabs show all results of
 * their kind. With no result a "not found" message is shown.
 */
@Composable
fun KbdThemeSearchResultDetail(
    searchViewModel: KbdSearchViewModel,
    mainViewModel: KbdMainViewModel,
    fragmentType: ThemeSearchResultOption,
    recyclerLoader: FineADRecyclerLoader?,
    showBannerAD: Boolean,
    photo: List<FineAppImageSearchResult.ImageObject>? = null,
    gif: List<FineAppImageSearchResult.ImageObject>? = null,
    design: List<DesignTheme>? = null,
    pagerState: PagerState? = null,
) {
    // This scope is tied to the composition, so a pager scroll launched from a more button is
    // cancelled if the tab leaves composition.
    val scope = rememberCoroutineScope()
    // A null list counts as empty.
    val designs = design ?: listOf()
    val photos = photo ?: listOf()
    val gifs = gif ?: listOf()
    // The all tab counts as empty only when all three lists are empty. For example, no designs but
    // one GIF still shows results.
    val isEmpty = when (fragmentType) {
        ThemeSearchResultOption.All -> designs.isEmpty() && photos.isEmpty() && gifs.isEmpty()
        ThemeSearchResultOption.Design -> designs.isEmpty()
        ThemeSearchResultOption.Photo -> photos.isEmpty()
        ThemeSearchResultOption.Gif -> gifs.isEmpty()
    }
    // Spans both grid columns. It is used for headers, more buttons, the ad and the empty message.
    val fullSpan: (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.() -> GridItemSpan) = { GridItemSpan(2) }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.dk_bg_surface)),
        contentPadding = PaddingValues(horizontal = 테마_양쪽_끝_여백, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(테마_수직_간격),
        horizontalArrangement = Arrangement.spacedBy(테마_수평_간격),
    ) {
        // With no results the grid holds only the message, and returning from the builder lambda
        // adds nothing else.
        if (isEmpty) {
            item(span = fullSpan, content = noSearchResultMessage)
            return@LazyVerticalGrid
        }
        when (fragmentType) {
            ThemeSearchResultOption.All -> {
                if (designs.isNotEmpty()) {
                    item(span = fullSpan, content = designSectionHeader)
                    // For example, 7 designs show 4 cards and a more button. Exactly 4 designs
                    // show no button, because the button needs more results than are shown.
                    val shown = designs.take(전체_탭_표시_개수)
                    val cell = KbdThemeSearchResultDetailAllDesignCell(shown, mainViewModel)
                    items(shown.size) { cell(this, it) }
                    if (designs.size > shown.size) {
                        item(span = fullSpan) {
                            // The page scroll is a coroutine, so the click launches it in the
                            // remembered scope.
                            MoreButton(modifier = Modifier.fillMaxWidth(), onClick = { scope.launch { scrollToPageOne(pagerState) } })
                        }
                    }
                }
                if (photos.isNotEmpty()) {
                    item(span = fullSpan, content = photoSectionHeader)
                    val shown = photos.take(전체_탭_표시_개수)
                    val cell = KbdThemeSearchResultDetailAllPhotoCell(shown, mainViewModel)
                    items(shown.size) { cell(this, it) }
                    if (photos.size > shown.size) {
                        val more = KbdThemeSearchResultDetailPhotoMoreButton(scope, pagerState)
                        item(span = fullSpan) { with(more) { invoke() } }
                    }
                }
                // In the all tab the ad goes after the photo section and before the GIFs, whether
                // or not there are any photos.
                if (showBannerAD) {
                    item(span = fullSpan) { KbdThemeSearchResultDetailWideAd(recyclerLoader, true, true) }
                }
                if (gifs.isNotEmpty()) {
                    item(span = fullSpan, content = gifSectionHeader)
                    val shown = gifs.take(전체_탭_표시_개수)
                    val cell = KbdThemeSearchResultDetailAllGifCell(shown, mainViewModel)
                    items(shown.size) { cell(this, it) }
                    if (gifs.size > shown.size) {
                        item(span = fullSpan) { KbdThemeSearchResultDetailGifMoreButton(scope, pagerState) }
                    }
                }
            }
            ThemeSearchResultOption.Design -> {
                // The per-kind tabs show every result, with no cap, no more button and no ad.
                val cell = KbdThemeSearchResultDetailDesignCell(designs, mainViewModel)
                items(designs.size) { cell(this, it) }
            }
            ThemeSearchResultOption.Photo -> {
                val cell = KbdThemeSearchResultDetailPhotoCell(photos, mainViewModel)
                items(photos.size) { cell(this, it) }
            }
            ThemeSearchResultOption.Gif -> {
                val cell = KbdThemeSearchResultDetailGifCell(gifs, mainViewModel)
                items(gifs.size) { cell(this, it) }
            }
        }
    }
}

/**
 * A native ad from the screen's ad loader (none without a loader or while nothing is loaded).
 * isViewWide/isLightMode tell the loader's view how to lay itself out.
 */
@Composable
fun 네이티브_와이드_광고(fineADRecyclerLoader: FineADRecyclerLoader?, isViewWide: Boolean, isLightMode: Boolean) {
    // Without a loader nothing is composed and no ad is requested.
    if (fineADRecyclerLoader == null) return
    // Keyed on the loader, so a new loader starts again with no view until its own ad loads.
    val adView = remember(fineADRecyclerLoader) { mutableStateOf<FineADView?>(null) }
    val view = adView.value
    if (view != null) {
        // Nothing is shown until the listener has delivered a view. The factory first removes the
        // view from any earlier parent, because an Android view can have only one parent and
        // adding it again would throw. The height is 250dp when wide and 100dp otherwise.
        AndroidView(
            factory = {
                (view.parent as? ViewGroup)?.removeView(view)
                view
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isViewWide) 250.dp else 100.dp)
        )
    }
    // One request is made per loader, and the ad arrives later through the listener.
    LaunchedEffect(fineADRecyclerLoader) {
        fineADRecyclerLoader.loadFineADView(object : FineADListener.SimpleFineADListener() {
            override fun onADLoaded(fineADView: FineADView) {
                // Setting the state triggers a recomposition, which then adds the AndroidView.
                adView.value = fineADView
            }
        })
    }
}
