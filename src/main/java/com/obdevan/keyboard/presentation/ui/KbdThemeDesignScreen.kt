/*
 * Builds the design-theme tab as a two-column lazy grid inside a Scaffold, with all state taken
 * from KbdMainViewModel flows. KbdThemeDesignScreen collects the category, color-theme and
 * popular-theme lists and the full-version flag, then passes them to populateThemeGrid. That
 * builder emits the popular section first and then one full-width row per category with themes.
 * The color section follows the first such row, and native ad rows are added when the full version
 * is off. On first entry a one-shot effect asks the view model for categories and sets its
 * initialized flag, so later entries skip the request. wideAdWithGap is a separate grid-item
 * lambda that pairs a wide ad with the standard vertical gap.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.activity.KbdThemesActivity
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.obdevan.keyboard.presentation.ui.custom.멀티행_수평_리스트

/**
 * Grid-item content that stacks WideAD, padded by 테마_양쪽_끝_여백 on both sides, over a spacer of the
 * corrected content gap, so whatever follows keeps the usual section spacing.
 */
internal val wideAdWithGap: @Composable LazyGridItemScope.() -> Unit =
    @androidx.compose.runtime.Composable {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            WideAD(paddingValues = PaddingValues(horizontal = 테마_양쪽_끝_여백))
            Spacer(modifier = Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
        }
    }

/**
 * The parameters default to the composition's context, a KbdMainViewModel from hiltViewModel() and
 * a remembered grid state, so a caller can pass its own grid state to keep or control the scroll
 * position.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KbdThemeDesignScreen(
    context: Context = LocalContext.current,
    model: KbdMainViewModel = hiltViewModel(),
    lazyGridState: LazyGridState = rememberLazyGridState()
) {

    // A pinned scroll behavior does not collapse on scroll; its nestedScrollConnection is attached
    // to the Scaffold below so the grid's scroll events reach it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
    // lifecycle is below STARTED, and every new emission recomposes this screen and rebuilds the
    // grid content.
    val themeCategoryList by model.categoryState.collectAsStateWithLifecycle()
    val isPreview by model.kbdPreviewState.collectAsStateWithLifecycle()
    val isTestView by model.kbdTestViewState.collectAsStateWithLifecycle()
    val isKeyboardVisible = isPreview || isTestView
    // Inverted once here, so the grid code only has to test for the case that shows ads.
    val isNotFullVersion = !model.fullVersionState.collectAsStateWithLifecycle().value
    val colorThemeList = model.colorThemeState.collectAsStateWithLifecycle().value
    val shuffledColorThemeList = model.shuffledColorThemeState.collectAsStateWithLifecycle().value
    val popularThemeList = model.popularDesignState.collectAsStateWithLifecycle().value
    // Rebuilt on each recomposition and shared by the popular, category and color section titles.
    val titleTextStyle = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        color = colorResource(id = R.color.dk_text_title)
    )

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        ) { innerPadding ->
            // An ad row is inserted after every this many category rows
            val 광고_주기 = 5
            // The padding is applied before the background, so the surface color fills only the
            // area inside the Scaffold's inner padding.
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(color = colorResource(id = R.color.dk_bg_surface)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // weight(1f) lets this Box take the Column's remaining height, which gives the
                // grid a bounded size to lay out in.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1.0f),
                    contentAlignment = Alignment.TopStart
                ) {

                    // Two fixed columns make single cells half width, and every section row passes
                    // GridItemSpan(2) to span the full width. The 8dp spacing applies between both
                    // rows and columns, and the 24dp vertical content padding sits above the first
                    // item and below the last.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.dk_bg_surface)),
                        state = lazyGridState,
                        contentPadding = PaddingValues(vertical = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = {
                            populateThemeGrid(
                                model,
                                popularThemeList,
                                titleTextStyle,
                                themeCategoryList,
                                colorThemeList,
                                shuffledColorThemeList,
                                context,
                                isNotFullVersion,
                                광고_주기
                            )
                        }
                    )
                }
            }
        }
    }
    // Despite its name this is the initialized flag. The effect below keeps the value from the
    // first composition, because its key never changes.
    val designTheme = model.initializedDesignTab.collectAsStateWithLifecycle().value
    // Keyed on a constant, so it runs once each time the screen enters composition and not on
    // recomposition. While the flag is false it requests categories and sets the flag, so later
    // visits to the tab skip the request for as long as the view model lives.
    LaunchedEffect(true) {
        if (!designTheme) {
            model.requestDesignCategories()
            model.initializedDesignTab.value = true
        }
    }
}

/**
 * Emits the grid items in order: the popular section, then one full-width row for each category
 * that has themes. The color section comes after the first such row, and native ad rows are added
 * when ads apply. rowId counts the emitted category rows plus fixed offsets, and it decides where
 * the color section and the ads go.
 */
private fun LazyGridScope.populateThemeGrid(
    model: KbdMainViewModel,
    popularThemeList: List<DesignTheme>,
    titleTextStyle: TextStyle,
    themeCategoryList: List<DesignThemeResult.Category>?,
    colorThemeList: List<KbdThemeStyle>,
    shuffledColorThemeList: List<KbdThemeStyle>,
    context: Context,
    isNotFullVersion: Boolean,
    광고_주기: Int
) {
    // Called before any category row, so whatever it adds sits at the top of the grid.
    인기_테마_리스트(model, popularThemeList, titleTextStyle)

    // Starts at 1 so the first category with themes raises it to 2, the value that triggers the
    // color section below.
    var rowId = 1
    // A null list emits no category rows. A category whose themes are null or empty emits nothing
    // and does not advance rowId.
    themeCategoryList?.forEachIndexed { _, category ->
        if (!category.themes.isNullOrEmpty()) {
            rowId++
            item(span = { GridItemSpan(2) }) {
                // The title opens KbdThemesActivity with the category's full theme list. The row
                // below shows only the first 테마_리스트_표시_개수 themes, laid out in rows of 테마_리스트_행_개수.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    //region Label
                    KbdThemeListTitle(modifier = Modifier
                        .padding(
                            paddingValues = PaddingValues(
                                horizontal = 테마_양쪽_끝_여백
                            )
                        )
                        .padding(bottom = 8.dp),
                        title = category.title,
                        titleTextStyle = titleTextStyle,
                        onClicked = {
                            KbdThemesActivity.startActivity(
                                context,
                                category.title,
                                category.themes,
                                thumbnailLocation = ThumbnailLocation.디자인_컬러_탭
                            )
                        })
                    //endregion

                    //region ThemeList
                    멀티행_수평_리스트(
                        horizontal = Arrangement.spacedBy(테마_수평_간격),
                        spacing = 테마_수직_간격,
                        contentPadding = PaddingValues(horizontal = 테마_양쪽_끝_여백),
                        items = category.themes.take(테마_리스트_표시_개수),
                        itemsPerRow = 테마_리스트_행_개수,
                        itemContent = { item ->
                            KbdThemeThumbnail(
                                model = model,
                                designTheme = item,
                                thumbnailLocation = ThumbnailLocation.디자인_컬러_탭
                            )
                        })

                    // endregion
                    Spacer(Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
                }
            }
            // Only the first category with themes sees rowId 2. Raising it to 3 here counts the
            // color section as a row and makes the ad check below true for that same category.
            if (rowId == 2) {
                rowId++
                val contentPadding = PaddingValues(horizontal = 테마_양쪽_끝_여백)
                // The title is resolved through the Context because this LazyGridScope builder is
                // not a composable scope, so stringResource cannot be called here.
                val sectionTitle = context.getString(R.string.libkbd_theme_select_tab_color_theme)
                감성_컬러_테마(
                    colorThemeList,
                    shuffledColorThemeList,
                    titleTextStyle,
                    model,
                    contentPadding,
                    sectionTitle
                )
            }

            // Ad rows are added only when the full-version flag is false.
            if (isNotFullVersion) {
                val span: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(2) }
                // Traced through: the first category with themes leaves rowId at 3 and gets an ad,
                // and the following ones give 4, 5, 6 and so on. Ads therefore follow the 1st,
                // 3rd, 8th and 13th categories with themes (rowId 3, 5, 10, 15).
                if (rowId % 광고_주기 == 0 || rowId == 3) {
                    item(span = span) {
                        NativeBannerAd()
                    }
                }
            }
        }
    }
}
