/*
 * Renders a themes screen: a two-column grid of keyboard theme thumbnails under a top bar, with an
 * optional banner ad, a test view and a preview panel below it, and a loading overlay on top.
 * KbdThemesScreen collects visibility and purchase flags from KbdMainViewModel as lifecycle-aware
 * state. It passes the theme lists it receives to populateThemeGrid, which emits grid items
 * section by section and inserts full-width ads at a fixed interval. The same view model instance
 * is handed to every thumbnail, ad, test view and preview, so they all share its state.
 */
package com.obdevan.keyboard.presentation.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.KbdRecentThemeData
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.jalvano.feature.network.data.FineAppImageSearchResult

/**
 * Each list parameter is optional, and a null list adds no section to the grid. A null
 * thumbnailLocation falls back to 테마_상세 when the grid is built, and the title is passed unchanged
 * to KbdTopBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KbdThemesScreen(
    context: Context = LocalContext.current,
    model: KbdMainViewModel = hiltViewModel(),
    title: String = "",
    designThemes: List<DesignTheme>? = null,
    imageObjects: List<FineAppImageSearchResult.ImageObject>? = null,
    colorThemeIds: List<String>? = null,
    kbdRecentThemes: List<KbdRecentThemeData>? = null,
    thumbnailLocation: ThumbnailLocation? = ThumbnailLocation.테마_상세,
) {
    // The screen is shown by KbdThemesActivity; the top bar's back arrow finishes it.
    val activity = context as? AppCompatActivity

    // The app bar state is remembered across recompositions. pinnedScrollBehavior keeps the bar
    // fixed, and its nestedScrollConnection, attached to the Scaffold, lets the bar react to the
    // grid's scrolling.
    val topAppBarState = rememberTopAppBarState()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(topAppBarState)

    val categories = model.categoryState.collectAsStateWithLifecycle()
    // Each flow is collected only while the lifecycle is at least STARTED, and every new value
    // recomposes the screen.
    val showProgress by model.showProgressState.collectAsStateWithLifecycle()
    val isPreview by model.kbdPreviewState.collectAsStateWithLifecycle()
    val testView by model.kbdTestViewState.collectAsStateWithLifecycle()

    //다른 화면 : isPreview false --> 광고 보이면 안된다
    //프리뷰, 롱클릭 : 광고 보이면 안된다
    val adVisible = !isPreview && !testView
    // fullVersion gates both kinds of ad: the banner below the grid and the wide ads inside it.
    // The banner also needs adVisible, while the grid ads do not.
    val fullVersion by model.fullVersionState.collectAsStateWithLifecycle()

    // A Box is the root so that KbdLoadingTheme, drawn last, overlays the whole Scaffold including
    // its top bar.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Scaffold(
            modifier = Modifier
                .nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                KbdTopBar(
                    activity,
                    title,
                    scrollBehavior,
                )
            },
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(color = colorResource(id = R.color.dk_bg_surface))
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 전체 테마 리스트
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The grid has two fixed columns. The 24 dp bottom padding gives the last
                        // row room above the bottom edge, where the 40 dp gradient overlays it.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(count = 2),
                            modifier = Modifier
                                .fillMaxSize()
                                .background(color = colorResource(id = R.color.dk_bg_surface)),
                            contentPadding = PaddingValues(
                                start = 테마_양쪽_끝_여백,
                                top = 0.dp,
                                end = 테마_양쪽_끝_여백,
                                bottom = 24.dp,
                            ),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {

                            // 일러스트&이미지 테마 리스트
                            populateThemeGrid(
                                themes = designThemes,
                                images = imageObjects,
                                colors = colorThemeIds,
                                recents = kbdRecentThemes,
                                showAds = !fullVersion,
                                adInterval = 16,
                                model = model,
                                location = thumbnailLocation ?: ThumbnailLocation.테마_상세,
                                context = context,
                            )
                        }
                    }

                    // The gradient is aligned to the bottom of the weighted Box and declared after
                    // the grid, so it draws over the grid's lower 40 dp instead of taking space of
                    // its own.
                    Image(
                        painter = painterResource(id = R.drawable.iir_dk_bottom_gradient),
                        contentDescription = "하단 그라데이션",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .align(Alignment.BottomCenter),
                        contentScale = ContentScale.FillBounds
                    )
                }

                // AD
                if (!fullVersion && adVisible) {
                    BannerAD()
                }

                // The test view and preview sit below the weighted Box in the Column, so whatever
                // height they take comes out of the grid area instead of covering it.
                KbdTestView(
                    model = model,
                    isVisible = testView,
                    isAlwaysVisible = model.kbdTestViewAlwaysVisibleState.collectAsStateWithLifecycle().value,
                )
                KbdPreview(
                    model = model,
                    visible = isPreview,
                    kbdTheme = model.kbdThemeForPreviewState.collectAsStateWithLifecycle().value,
                )
            }
        }

        KbdLoadingTheme(show = showProgress)
    }

    LaunchedEffect(key1 = categories) {
    }
}

/**
 * Emits grid items in a fixed order: design themes, image themes, color themes, then recent
 * themes. Each section counts its own index from zero. With adInterval 16 and showAds true, a
 * 40-item section gets wide ads before its items at index 16 and 32, giving 42 cells, and no
 * section ever starts with an ad.
 */
private inline fun LazyGridScope.populateThemeGrid(
    themes: List<DesignTheme>?,
    images: List<FineAppImageSearchResult.ImageObject>?,
    colors: List<String>?,
    recents: List<KbdRecentThemeData>?,
    showAds: Boolean,
    adInterval: Int,
    model: KbdMainViewModel,
    location: ThumbnailLocation,
    context: Context
) {
    // 일러스트 테마
    themes?.forEachIndexed { idx, theme ->
        if (showAds && idx != 0 && idx % adInterval == 0) {
            // GridItemSpan(2) equals the grid's column count, so the ad fills a whole row by
            // itself.
            item(span = { GridItemSpan(2) }) { WideAD(model = model) }
        }
        item {
            KbdThemeThumbnail(model = model, designTheme = theme, thumbnailLocation = location)
        }
    }

    // 이미지 테마
    images?.forEachIndexed { idx, imageObj ->
        if (showAds && idx != 0 && idx % adInterval == 0) {
            item(span = { GridItemSpan(2) }) { WideAD(model = model) }
        }
        item {
            KbdThemeThumbnail(model = model, imageObject = imageObj, thumbnailLocation = location)
        }
    }

    // 컬러 테마
    colors?.forEachIndexed { idx, colorKey ->
        if (showAds && idx != 0 && idx % adInterval == 0) {
            item(span = { GridItemSpan(2) }) { WideAD(model = model) }
        }
        item {
            // colorKey must parse as an Int; a non-numeric key makes toInt throw
            // NumberFormatException while the item composes.
            KbdThemeThumbnail(model = model, theme = ColorThemeFactory.createThemeAt(context, colorKey.toInt()), thumbnailLocation = location)
        }
    }

    // 최근 테마
    recents?.forEachIndexed { idx, theme ->
        if (showAds && idx!=0 && idx % adInterval == 0) {
            item(span = { GridItemSpan(2) }) { WideAD(model = model) }
        }
        item {
            // 1002: 이미지 테마, 1004: 컬러 테마, 1005: 디자인 테마
            when (theme.type) {
                // The item is added before its type is checked. A recent color theme with a null
                // colorThemeId, or any type outside these three, leaves an empty cell that still
                // takes a grid slot.
                1002 -> {
                    KbdThemeThumbnail(model = model, imageObject = theme.imageObject, thumbnailLocation = location)
                }
                1004 -> {
                    theme.colorThemeId?.let { id ->
                        KbdThemeThumbnail(model = model, theme = ColorThemeFactory.createThemeAt(context, id.toInt()), thumbnailLocation = location)
                    }
                }
                1005 -> {
                    KbdThemeThumbnail(model = model, designTheme = theme.designTheme, thumbnailLocation = location)
                }
                else -> {
                }
            }
        }
    }

}
