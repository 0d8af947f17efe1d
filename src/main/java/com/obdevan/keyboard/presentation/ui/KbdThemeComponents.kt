/*
 * Compose building blocks for the keyboard theme screens. Each LazyGridScope extension adds one
 * item that spans two grid columns, and adds nothing for an empty list. The theme sections show a
 * capped slice of their themes and pass the whole list to KbdThemesActivity when the section title
 * is tapped. The ad composables read KbdMainViewModel's full-version state. ForegroundTimeTracker
 * turns lifecycle ON_START/ON_STOP events into per-tab foreground seconds, which it writes through
 * EventLogger.
 */
package com.obdevan.keyboard.presentation.ui

import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.rememberAsyncImagePainter
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.activity.KbdThemesActivity
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.presentation.TabRowItem
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.obdevan.keyboard.presentation.ui.custom.멀티행_수평_리스트
import com.obdevan.keyboard.util.EventLogger
import com.google.accompanist.pager.PagerState
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import com.lantatix.finead.util.FineADManager
import kotlinx.coroutines.CoroutineScope

/** Colours of the system bars on the theme screens. */
object ObdeVanBarColors {
    val purple = Color(0xFF5A3FD9)
    val white = Color(0xFFFFFFFF)
}

/** Colours the status bar (and its icons) while content is shown. */
@Composable
fun EdgeToEdgeBars(statusBarColor: Color, isLightStatusBar: Boolean, content: @Composable () -> Unit) {
    val view = LocalView.current
    // A context that is not an Activity, such as a wrapping ContextWrapper, gives null here. The
    // bars are then left untouched, but content is still shown.
    val activity = LocalContext.current as? Activity
    // isInEditMode is true in layout previews, where there is no real window to colour.
    if (activity != null && !view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bar colour and icon style are
        // set again on each recomposition with new arguments.
        SideEffect {
            activity.window.statusBarColor = statusBarColor.toArgb()
            // Light status bars means dark icons, which suits a pale bar colour such as
            // ObdeVanBarColors.white.
            WindowCompat.getInsetsController(activity.window, view).isAppearanceLightStatusBars = isLightStatusBar
        }
    }
    content()
}

/** Top bar of a theme list: back arrow (finishes the activity) and the list's title. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KbdTopBar(activity: Activity?, title: String, scrollBehavior: TopAppBarScrollBehavior) {
    // With a null activity the back button is still shown, but tapping it does nothing.
    TopAppBar(
        title = {
            Text(
                text = title,
                style = TextStyle(color = colorResource(R.color.dk_text_title), fontSize = 18.sp, fontWeight = FontWeight(700))
            )
        },
        navigationIcon = {
            IconButton(onClick = { activity?.finish() }) { backArrowIcon() }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.dk_bg_surface)),
        scrollBehavior = scrollBehavior
    )
}

/** A section title; tapping it ("more") opens the whole list. */
@Composable
fun KbdThemeListTitle(
    modifier: Modifier = Modifier,
    title: String?,
    titleTextStyle: TextStyle,
    onClicked: () -> Unit,
) {
    // The whole row, including both the title and the more label, is a single click target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClicked),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the leftover width, which pushes the more label to the
        // end. A null title shows as empty text.
        Text(text = title ?: "", style = titleTextStyle, modifier = Modifier.weight(1f))
        Text(
            text = stringResource(id = R.string.libkbd_button_more),
            style = TextStyle(color = colorResource(R.color.dk_text_body), fontSize = 14.sp)
        )
    }
}

/** Dims the screen with a spinner while a theme or list is loading. */
@Composable
fun KbdLoadingTheme(show: Boolean) {
    // When show is false nothing is composed, so taps reach the content underneath.
    if (show) {
        // The empty clickable consumes taps, so the content underneath can't be used while
        // loading. The translucent black background dims it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x40000000))
                .clickable(enabled = true, onClick = {}),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = colorResource(R.color.libkbd_main_on_color))
        }
    }
}

/**
 * A text box to try the keyboard with the applied theme: it takes focus (the keyboard opens) when
 * shown, and closes itself when it loses focus unless it is to stay visible.
 */
@Composable
fun KbdTestView(model: KbdMainViewModel, isVisible: Boolean, isAlwaysVisible: Boolean) {
    // This returns before any remember call, so the text and focus state leave composition while
    // the field is hidden. Each time the field reappears it starts empty.
    if (!isVisible) return
    var text by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    // Holds the last reported focus state. Only a change from focused to unfocused can close the
    // view, so an unfocused report before focus first arrives is ignored.
    var focused by remember { mutableStateOf(false) }
    TextField(
        value = text,
        onValueChange = { text = it },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                if (focused && !it.isFocused && !isAlwaysVisible) {
                    // With isAlwaysVisible set, the field stays after losing focus. Otherwise the
                    // view model is told to hide it.
                    model.showKbdTestView(false)
                }
                focused = it.isFocused
            },
        placeholder = { Text(text = stringResource(id = R.string.libkbd_test_keyboard_hint)) },
        keyboardOptions = KeyboardOptions.Default,
    )
    // Keyed on Unit, so focus is requested once each time the field enters composition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/** The bottom banner ad of a theme screen. */
@Composable
fun BannerAD(model: KbdMainViewModel = hiltViewModel()) {
    // factory runs only when the view is first created, so the full-version state is read once. A
    // later change does not reload or remove the banner.
    AndroidView(
        factory = { context ->
            FrameLayout(context).also { frame ->
                FineADManager.Builder(frame).loadBannerAd(!model.fullVersionState.value, "banner").build()
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    )
}

/** A wide native ad row between the sections of a theme grid. */
@Composable
fun NativeBannerAd(model: KbdMainViewModel = hiltViewModel()) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The side inset of 테마_양쪽_끝_여백 (16dp) lines the ad up with the theme cards.
        WideAD(model = model, paddingValues = PaddingValues(horizontal = 테마_양쪽_끝_여백))
        // 홈_수직_간격_보정 turns the 40dp section gap into 40 − 8 = 32dp, because the grid adds its own
        // 8dp row gap.
        Spacer(modifier = Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
    }
}

/** One promotion banner: its picture, cut to rounded corners. */
@Composable
fun PromotionBannerItem(modifier: Modifier = Modifier, banner: FineAppThemePhotoInfoResult.Banner) {
    Image(
        painter = rememberAsyncImagePainter(model = banner.imageUrl),
        contentDescription = banner.title,
        modifier = modifier.clip(RoundedCornerShape(16.dp)),
        contentScale = ContentScale.Crop
    )
}

/**
 * The photo tab's promotion banners as an endless pager (the list repeated 프로모션_반복 times,
 * starting on the first banner in the middle) that moves on by itself.
 */
fun LazyGridScope.프로모션_배너(
    banners: List<FineAppThemePhotoInfoResult.Banner>,
    onBannerClick: (FineAppThemePhotoInfoResult.Banner) -> Unit,
) {
    // An empty list adds no item, which also keeps the pager from being built with zero pages.
    if (banners.isEmpty()) return
    item(span = { GridItemSpan(2) }) {
        val multiplier = 프로모션_반복
        // The page count is the banner count times 프로모션_반복, so 3 banners give 300 pages.
        val pagerState = rememberPagerState(pageCount = { banners.size * multiplier })
        // Keyed on banners and pagerState, the page content object is rebuilt only when the list
        // or the pager state changes, not on every recomposition.
        val page = remember(banners, pagerState) { PromotionBannerPage(banners, pagerState, onBannerClick, 0.9f) }
        Column {
            // Side padding of twice the edge inset (32dp) narrows each page so that its neighbours
            // show at the edges, with 8dp between pages.
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(horizontal = 테마_양쪽_끝_여백 * 2),
                pageSpacing = 테마_수평_간격,
            ) { index ->
                with(page) { invoke(index) }
            }
            Spacer(modifier = Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
        }
        // Keyed on banners, so the effect restarts when a new list arrives. centerPageLaunch runs
        // first and autoAdvanceLaunch is called only after it returns. Both get the same
        // multiplier used for the page count.
        LaunchedEffect(banners) {
            centerPageLaunch(banners, 2, multiplier, pagerState)
            autoAdvanceLaunch(banners, 2, 3000L, multiplier, pagerState)
        }
    }
}

/**
 * How many times the banner list is repeated in the promotion pager's page count.
 */
private const val 프로모션_반복 = 100

/** "Make my own theme": start a photo theme from the camera or the gallery. */
@Composable
fun 내가_만드는_테마(modifier: Modifier = Modifier, onShowCamera: () -> Unit, onShowGallery: () -> Unit) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(id = R.string.libkbd_my_photo_theme_title),
            style = TextStyle(color = colorResource(R.color.dk_text_title), fontSize = 20.sp, fontWeight = FontWeight(700))
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Both buttons use weight(1f), so they split the row equally with 8dp between them.
        Row(horizontalArrangement = Arrangement.spacedBy(테마_수평_간격)) {
            OutlinedButton(onClick = onShowCamera, modifier = Modifier.weight(1f)) {
                Text(text = stringResource(id = R.string.libkbd_my_photo_theme_camera))
            }
            OutlinedButton(onClick = onShowGallery, modifier = Modifier.weight(1f)) {
                Text(text = stringResource(id = R.string.libkbd_my_photo_theme_gallery))
            }
        }
    }
}

/** The design tab's colour themes in shuffled order; "more" lists them all. */
fun LazyGridScope.감성_컬러_테마(
    colorThemes: List<KbdThemeStyle>,
    shuffledColorThemes: List<KbdThemeStyle>,
    titleTextStyle: TextStyle,
    model: KbdMainViewModel,
    contentPadding: PaddingValues,
    sectionTitle: String,
) {
    // The section is skipped when the shuffled list is empty, even if colorThemes has items.
    if (shuffledColorThemes.isEmpty()) return
    item(span = { GridItemSpan(2) }) {
        val context = LocalContext.current
        Column {
            // Tapping the title passes the index of every theme in colorThemes, in that list's
            // unshuffled order, not just the themes shown.
            KbdThemeListTitle(
                modifier = Modifier
                    .padding(contentPadding)
                    .padding(bottom = 8.dp),
                title = sectionTitle,
                titleTextStyle = titleTextStyle,
                onClicked = {
                    KbdThemesActivity.startActivity(
                        context,
                        sectionTitle,
                        colorThemeIds = colorThemes.map { it.index },
                        thumbnailLocation = ThumbnailLocation.감성_컬러_테마
                    )
                }
            )
            // Shows at most 테마_리스트_표시_개수 (12) shuffled themes, laid out in 테마_리스트_행_개수 (2) rows.
            멀티행_수평_리스트(
                horizontal = Arrangement.spacedBy(테마_수평_간격),
                spacing = 테마_수직_간격,
                contentPadding = contentPadding,
                items = shuffledColorThemes.take(테마_리스트_표시_개수),
                itemsPerRow = 테마_리스트_행_개수,
                itemContent = { theme ->
                    KbdThemeThumbnail(model = model, theme = theme, thumbnailLocation = ThumbnailLocation.감성_컬러_테마)
                }
            )
            Spacer(modifier = Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
        }
    }
}

/** The design tab's popular themes (top 10). */
fun LazyGridScope.인기_테마_리스트(model: KbdMainViewModel, popularThemes: List<DesignTheme>, titleTextStyle: TextStyle) {
    // The section is skipped when the list is empty.
    if (popularThemes.isEmpty()) return
    item(span = { GridItemSpan(2) }) {
        val context = LocalContext.current
        // The title is resolved during composition, so the click lambda can pass the same string
        // to the activity.
        val title = stringResource(id = R.string.libkbd_popular_theme_title)
        Column {
            KbdThemeListTitle(
                modifier = Modifier
                    .padding(horizontal = 테마_양쪽_끝_여백)
                    .padding(bottom = 8.dp),
                title = title,
                titleTextStyle = titleTextStyle,
                onClicked = {
                    KbdThemesActivity.startActivity(context, title, popularThemes, thumbnailLocation = ThumbnailLocation.인기테마_TOP10)
                }
            )
            // Only the first 10 themes are shown, but tapping the title passes the whole list. For
            // example, 25 themes show 10 here and open all 25.
            멀티행_수평_리스트(
                horizontal = Arrangement.spacedBy(테마_수평_간격),
                spacing = 테마_수직_간격,
                contentPadding = PaddingValues(horizontal = 테마_양쪽_끝_여백),
                items = popularThemes.take(10),
                itemsPerRow = 테마_리스트_행_개수,
                itemContent = { theme ->
                    KbdThemeThumbnail(model = model, designTheme = theme, thumbnailLocation = ThumbnailLocation.인기테마_TOP10)
                }
            )
            Spacer(modifier = Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
        }
    }
}

/** Which results a search result tab shows. */
enum class ThemeSearchResultOption {
    All, Design, Photo, Gif
}

/**
 * Measures how long each theme tab stays in the foreground: the time of the tab being left is
 * logged when the tab changes and when the app goes to the background.
 */
class ForegroundTimeTracker(
    lifecycle: Lifecycle,
    private val eventLogger: EventLogger,
    private val pagerState: PagerState,
    private val tabRowItems: List<TabRowItem>,
    @Suppress("unused") private val coroutineScope: CoroutineScope,
) {
    /**
     * Starts at the pager's page when the tracker is built. Logs go to the tab at this index, so
     * it must name the tab being left whenever logAndResetTabTime runs.
     */
    var lastTabIndex: Int = pagerState.currentPage
    /**
     * Start of the current timing span in milliseconds. It is reset after each log and on
     * ON_START.
     */
    private var startTime = System.currentTimeMillis()

    init {
        // ON_STOP logs the span so far, and ON_START restarts the clock, so time spent in the
        // background is not counted toward any tab.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> logAndResetTabTime()
                Lifecycle.Event.ON_START -> startTime = System.currentTimeMillis()
                else -> {}
            }
        })
    }

    fun logAndResetTabTime() {
        // Integer division truncates the result. A span from 10_000 to 72_500 ms logs 62 seconds.
        val seconds = (System.currentTimeMillis() - startTime) / 1000
        // getOrNull makes an out-of-range index log nothing, but the clock below is still reset.
        tabRowItems.getOrNull(lastTabIndex)?.let {
            // The logged value joins the tab's type name and the seconds, for example NAME_62.
            eventLogger.writeLog("theme_page_time", "${it.type.name}_$seconds")
        }
        startTime = System.currentTimeMillis()
    }
}
