/*
 * Builds the photo-theme tab as a two-column lazy grid that holds, in order, a banner section, a
 * section with camera and gallery callbacks, and one section per category that has photos, with
 * wide ad rows placed between the category sections. The screen collects several StateFlows from
 * the shared KbdMainViewModel and sends user actions back to it. A banner click asks the view
 * model for category detail, and the answer comes back through photoCategoryDetailState. An effect
 * then opens KbdThemesActivity and clears that state. Categories and banners are loaded once,
 * guarded by a flag kept in the view model, and ads are shown only when the full version is not
 * active.
 */
package com.obdevan.keyboard.presentation.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.activity.KbdThemesActivity
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.obdevan.keyboard.presentation.ui.custom.멀티행_수평_리스트
import com.obdevan.keyboard.util.EventLogger
import com.jalvano.feature.network.data.FineAppImageSearchResult
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult

/**
 * Every parameter defaults from composition: the context from LocalContext, the view model from
 * Hilt, and the grid state from rememberLazyGridState. A caller can pass its own values so that
 * state is shared with other screens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KbdThemePhotoScreen(
    context: Context = LocalContext.current,
    model: KbdMainViewModel = hiltViewModel(),
    lazyGridState: LazyGridState = rememberLazyGridState()
) {

    // The pinned behavior is linked to the Scaffold through its nestedScrollConnection below.
    val topAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

    val categoryState by model.photoCategoryState.collectAsStateWithLifecycle()
    // This is nullable, and a non-null value is what triggers the navigation effect at the end of
    // this function.
    val catagoryDetailState by model.photoCategoryDetailState.collectAsStateWithLifecycle()
    val bannerState by model.photoBannerState.collectAsStateWithLifecycle()
    val progressState by model.showProgressState.collectAsStateWithLifecycle()
    val previewState by model.kbdPreviewState.collectAsStateWithLifecycle()
    val viewState by model.kbdTestViewState.collectAsStateWithLifecycle()
    val isKbdShowing = previewState || viewState
    val isFullVersion by model.fullVersionState.collectAsStateWithLifecycle()
    // This is the inverse of the full-version flag and is passed to 포토테마_카테고리, where it gates
    // every ad row.
    val showAD = !isFullVersion

    // Built on each composition and shared by every category title row.
    val titleTextStyle = TextStyle(color = colorResource(R.color.dk_text_title), fontSize = 20.sp, fontWeight = FontWeight(700))

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Scaffold(
            modifier = Modifier
                .nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
            content = { innerPadding ->
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                        .background(colorResource(R.color.dk_bg_surface)),
                ) {
                    // weight(1f) gives this box the Column's remaining height, so the grid inside
                    // has a bounded height to fill.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(weight = 1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Two fixed columns are declared, but every item this file adds spans
                        // both, so each of those rows takes the full width.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(
                                2
                            ), modifier = Modifier
                                .fillMaxSize()
                                .background(colorResource(R.color.dk_bg_surface)),
                            state = lazyGridState,
                            contentPadding = PaddingValues(vertical = 테마_상단_여백),
                            reverseLayout = false,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {

                            // The banner's actionUrl is parsed and its "id" query parameter is
                            // read. If the parameter is missing, let skips and the click does
                            // nothing. For a URL whose query is id=12, the code requests category
                            // detail 12 and logs the banner title. A non-numeric id makes toInt
                            // throw.
                            프로모션_배너(bannerState) { banner ->
                                Uri.parse(banner.actionUrl).getQueryParameter("id")?.let {
                                    model.requestPhotoCategoryDetail(it.toInt())
                                    EventLogger.getInstance(context).writeLog("promotion_photo_click", banner.title)
                                }
                            }

                            // Sits between the banner and the categories because grid items appear
                            // in the order they are added.
                            포토테마_내가_만드는_테마(model, 테마_양쪽_끝_여백)

                            // The arguments are, in order: horizontal padding, vertical space
                            // (8.dp), end space, the view model, the ad flag and the shared title
                            // style.
                            포토테마_카테고리(
                                categoryState,
                                테마_양쪽_끝_여백,
                                8.dp,
                                테마_양쪽_끝_여백,
                                model,
                                showAD,
                                titleTextStyle
                            )
                        }
                    }
                }
            }
        )
    }

    // 최초 1회만 카테고리 리스트 불러옴
    val initializedPhotoTab by model.initializedPhotoTab.collectAsStateWithLifecycle()
    // The key true means this runs once each time the screen enters composition. The flag lives in
    // the view model, so coming back to the tab does not fetch again while the view model lives.
    // The flag is read as it stood at launch.
    LaunchedEffect(true) {
        if(!initializedPhotoTab) {
            model.requestPhotoCategories()
            model.requestPhotoBanners()
            model.initializedPhotoTab.value = true
        }
    }

    // Restarts whenever the detail value changes, and a null value does nothing.
    LaunchedEffect(catagoryDetailState) {
        catagoryDetailState?.let {
            KbdThemesActivity.startActivity(
                context, // Context
                it.title,  // title (optional)
                null,       // themes (optional)
                it.themePhotos, // themePhotos
                null,       // website (optional)
                null,       // isPhotoClick (optional)
                ThumbnailLocation.포토_탭_포로모션_배너
            )
            // Cleared right after the activity starts, so the value that caused this launch is not
            // held to open the activity again.
            model.clearCategoryDetailState()
        }
    }

}

/**
 * Adds a single full-width item with bottom spacing and forwards the camera and gallery callbacks
 * to the view model.
 */
fun LazyGridScope.포토테마_내가_만드는_테마(kbdMainViewModel: KbdMainViewModel, horizontalPadding: Dp) {
    item(span = { GridItemSpan(2) }) {
        내가_만드는_테마(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .padding(bottom = 홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)),
            onShowCamera = { kbdMainViewModel.showCamera() },
            onShowGallery = { kbdMainViewModel.showGallery() }
        )
    }
}

/**
 * A null list adds nothing. Categories whose themePhotos is null or empty are skipped and do not
 * advance count. count is the 1-based position among the categories that are shown, and it decides
 * where ads go.
 */
fun LazyGridScope.포토테마_카테고리(
    categories: List<FineAppThemePhotoInfoResult.Category>?,
    horizontalPadding: Dp,
    verticalSpace: Dp,
    endSpace: Dp,
    kbdMainViewModel: KbdMainViewModel,
    isShowAD: Boolean,
    titleTextStyle: TextStyle
) {
    categories?.let { list ->
        var count = 0
        list.forEachIndexed { _, category: FineAppThemePhotoInfoResult.Category ->
            category.themePhotos?.let { themePhotos ->
                if(themePhotos.isNotEmpty()) {
                    // Incremented before the ad check below, so the first shown category already
                    // has count 1.
                    count++
                    item(span = { GridItemSpan(2) }) {
                        // Read inside the item because LocalContext needs composition, which the
                        // LazyGridScope builder does not provide.
                        val context = LocalContext.current

                        Column {
                            // A click on the title opens the activity with the whole themePhotos
                            // list. The rows below show only a trimmed part of it.
                            KbdThemeListTitle(
                                modifier = Modifier
                                    .padding(
                                        PaddingValues(
                                            horizontal = horizontalPadding
                                        )
                                    )
                                    .padding(bottom = 8.dp),
                                title = category.title,
                                titleTextStyle,
                                onClicked = {
                                    KbdThemesActivity.startActivity(
                                        context, // Context
                                        category.title,  // title (optional)
                                        null,       // themes (optional)
                                        category.themePhotos, // themePhotos
                                        null,       // website (optional)
                                        null,       // isPhotoClick (optional)
                                        ThumbnailLocation.포토_탭,
                                    )
                                }
                            )

                            // take(테마_리스트_표시_개수) caps the thumbnails, which are laid out
                            // 테마_리스트_행_개수 per row. take returns the whole list when it is shorter
                            // than the cap.
                            멀티행_수평_리스트(
                                horizontal = Arrangement.spacedBy(테마_수평_간격),
                                spacing = 테마_수직_간격,
                                contentPadding = PaddingValues(horizontal = horizontalPadding),
                                items = category.themePhotos.take(테마_리스트_표시_개수),
                                itemsPerRow = 테마_리스트_행_개수,
                                itemContent = { photoInfo: FineAppImageSearchResult.ImageObject ->
                                    KbdThemeThumbnail(
                                        model = kbdMainViewModel,
                                        imageObject = photoInfo,
                                        thumbnailLocation = ThumbnailLocation.포토_탭
                                    )
                                }
                            )

                            // Keeps the same gap after each category that the camera and gallery
                            // section uses.
                            Spacer(modifier = Modifier.Companion.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
                        }
                    }

                    // 광고 노출
                    if(isShowAD) {
                        // An ad follows the 1st shown category and every 5th one after it. With 12
                        // shown categories, ads come after the 1st, 5th and 10th.
                        if(count % 5 == 0 || count == 1) {
                            item(span = { GridItemSpan(2) }) {
                                Column {
                                    // Takes the same horizontal padding as the category rows so
                                    // the ad lines up with them.
                                    WideAD(
                                        model = kbdMainViewModel,
                                        paddingValues = PaddingValues(
                                            horizontal = horizontalPadding
                                        )
                                    )

                                    Spacer(modifier = Modifier.Companion.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
