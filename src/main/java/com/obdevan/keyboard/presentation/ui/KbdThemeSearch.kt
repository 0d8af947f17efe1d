/*
 * Renders the theme search screen. A header row holds a back arrow, a search field and the clear
 * and search icons. Below it a NavHost switches between a default page and a result page for one
 * keyword, followed by an optional banner, the keyboard preview and the test view, with a loading
 * overlay on top. The typed text lives in KbdSearchViewModel.inputValue. Every way of starting a
 * search goes through navigateResult: IME done, the search icon, a tapped keyword on the default
 * page, or a new selectNavigation value. navigateResult reads that text, navigates to the encoded
 * result route, records the keyword, requests themes and clears focus.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.material3.Text
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obdevan.fineadkeyboardsdk.R
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.obdevan.keyboard.presentation.KeyboardState
import com.obdevan.keyboard.presentation.keyboardAsState
import com.obdevan.keyboard.presentation.removeFocusWhenKeyboardIsHidden
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.main.viewmodel.KbdSearchViewModel
import com.lantatix.finead.view.FineADRecyclerLoader
import com.lantatix.finead.view.FineADView

/**
 * Placeholder text lambda in a 16sp regular gray style, taken from the theme hint string resource.
 * The search field below sets its own placeholder from a different string.
 */
internal val searchThemeHint: @Composable () -> Unit =
    @Composable {
        Text(
            text = stringResource(id = R.string.libkbd_search_theme_hint), style = TextStyle(
                color = colorResource(R.color.tn_gray_500),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 22.sp
            )
        )
    }

/**
 * Calls KbdThemeSearch with every default, so both view models come from hiltViewModel() and no ad
 * loader or banner is supplied.
 */
@Preview
@Composable
fun KbdTHemeSearchPreview() {
    KbdThemeSearch()
}

/**
 * loader and showBannerAD are passed on to both navigation pages. onBackPressed runs when the back
 * arrow is tapped, and onRetry runs once each time the default page enters composition.
 */
@Composable
fun KbdThemeSearch(
    kbdSearchViewModel: KbdSearchViewModel = hiltViewModel(),
    kbdMainViewModel: KbdMainViewModel = hiltViewModel(),
    currentState: State<FineADView?>? = null,
    loader: FineADRecyclerLoader? = null,
    showBannerAD: Boolean = false,
    navController: NavHostController = rememberNavController(),
    onBackPressed: () -> Unit = {},
    onRetry: () -> Unit = {}
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    // Remembered so the same source survives recomposition; the TextField reports its focus state
    // through it.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // While the field has focus, each recomposition tells the main view model to hide the preview
    // and the test view. They close when focus arrives and stay closed while focus remains.
    if (interactionSource.collectIsFocusedAsState().value) {
        kbdMainViewModel.showKbdPreview(false)
        kbdMainViewModel.showKbdTestView(false)
    }

    // Its value keys the navigation effect near the end, so each new emission can start a search
    // with the current input.
    val kbdThemeSearchNavigation = kbdSearchViewModel.selectNavigation.collectAsStateWithLifecycle()

    val showKeyboard = keyboardAsState()
    // These two states also decide whether KbdPreview and KbdTestView are visible further down.
    val kbdPreviewShowState = kbdMainViewModel.kbdPreviewState.collectAsStateWithLifecycle()
    val kbdTestViewShowState = kbdMainViewModel.kbdTestViewState.collectAsStateWithLifecycle()
    if (!kbdPreviewShowState.value && !kbdTestViewShowState.value) {
        if (showKeyboard.value == KeyboardState.Opened) {
        }
    }

    //progress
    val loadingThemeShowState =
        kbdMainViewModel.showProgressState.collectAsStateWithLifecycle().value
            || kbdSearchViewModel.showProgressState.collectAsStateWithLifecycle().value

    //full version
    val isFullVersion =
        kbdMainViewModel.fullVersionState.collectAsStateWithLifecycle().value

    // Attached to the TextField's modifier. The Unit-keyed effect at the end requests focus after
    // the first composition, once the requester is attached.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Box children are drawn in order, so KbdLoadingTheme, added after the Column, covers the
    // whole screen while either view model reports progress.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
        content = {
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.dk_bg_surface))
                    .fillMaxSize()
                    .statusBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Header row: 24dp spacers at both ends around the back arrow and a search box
                // that takes the remaining width through weight(1f).
                Row(
                    modifier = Modifier.padding(vertical = 17.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //back btn
                    Spacer(modifier = Modifier.width(24.dp))
                    Image(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null,
                        modifier = Modifier.clickable(onClick = onBackPressed),
                        colorFilter = ColorFilter.tint(colorResource(id = R.color.dk_icon_funtion))
                    )

                    Spacer(modifier = Modifier.width(16.dp))

                    //search box
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .background(
                                color = colorResource(id = R.color.dk_bg_searchbar),
                                shape = RoundedCornerShape(41.dp)
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        //text
                        ProvideTextStyle(value = TextStyle(
                            color = colorResource(id = R.color.dk_text_body),
                            fontSize = 18.sp,
                            fontWeight = FontWeight(700)
                        )) {
                            // A controlled field: its text comes from inputValue, and each edit
                            // goes back through setInputValue. Text set elsewhere, such as by the
                            // clear icon or a tapped keyword, therefore shows up here too.
                            TextField(
                                value = kbdSearchViewModel.inputValue,
                                onValueChange = { kbdSearchViewModel.setInputValue(it) },
                                modifier = Modifier
                                    .padding(horizontal = 12.dp)
                                    .weight(1f)
                                    .focusRequester(focusRequester),
                                enabled = true,
                                readOnly = false,
                                placeholder = {
                                    Text(text = stringResource(id = R.string.dk_search_hint))
                                },
                                keyboardOptions = KeyboardOptions.Default,
                                keyboardActions = KeyboardActions(onDone = {
                                    navigateResult(navController, kbdSearchViewModel, focusManager)
                                }),
                                singleLine = true,
                                interactionSource = interactionSource,
                                colors = TextFieldDefaults.colors(
                                    focusedContainerColor = Color.Transparent,
                                    unfocusedContainerColor = Color.Transparent,
                                    disabledContainerColor = Color.Transparent,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent,
                                    disabledTextColor = Color.Transparent
                                )
                            )
                        }

                        //reset button
                        if (kbdSearchViewModel.inputValue.isNotEmpty()) {
                            // Shown only while there is input. Tapping it clears the input through
                            // the view model without starting a search.
                            Image(
                                painter = painterResource(id = R.drawable.dk_dismiss),
                                contentDescription = null,
                                modifier = Modifier
                                    .clickable(onClick = {
                                        kbdSearchViewModel.setInputValue("")
                                    })
                                    .width(20.dp)
                                    .height(20.dp),
                                colorFilter = ColorFilter.tint(colorResource(id = R.color.tn_gray_400))
                            )
                            Spacer(modifier = Modifier.width(14.dp))
                        }

                        //search button
                        Image(
                            painter = painterResource(id = R.drawable.dk_search),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(onClick = {
                                    navigateResult(
                                        navController,
                                        kbdSearchViewModel,
                                        focusManager
                                    )
                                })
                                .size(24.dp),
                            colorFilter = ColorFilter.tint(colorResource(id = R.color.dk_icon_funtion))
                        )

                        Spacer(modifier = Modifier.width(20.dp))
                    }
                    Spacer(modifier = Modifier.width(24.dp))
                }

                // Starts on the Default route, and neither route has enter or exit animation. On
                // the default page a tapped keyword is written to inputValue before navigateResult
                // runs, because navigateResult reads the keyword from inputValue; swapping the two
                // calls would search for the old text. Deleting a history item only calls
                // deleteRecentKeyword and does not navigate.
                NavHost(
                    navController = navController, startDestination = "Default",
                    modifier = Modifier.weight(1f),
                    builder = {
                        composable("Default",
                            enterTransition = { EnterTransition.None },
                            exitTransition = { ExitTransition.None },
                            content = {
                                KbdThemeSearchDefault(
                                    kbdSearchViewModel,
                                    kbdMainViewModel,
                                    loader,
                                    showBannerAD,
                                    sendClickEvent = { keyword ->
                                        kbdSearchViewModel.setInputValue(keyword)
                                        navigateResult(
                                            navController,
                                            kbdSearchViewModel,
                                            focusManager
                                        )
                                    },
                                    deleteHistory = { text ->
                                        //delete history item
                                        kbdSearchViewModel.deleteRecentKeyword(text)
                                    }
                                )

                                // Once each time the default page comes up, not on each recomposition.
                                LaunchedEffect(Unit) { onRetry() }
                            }
                        )
                        composable(
                            route = "Result/{keyword}",
                            arguments = listOf(
                                navArgument("keyword") { type = NavType.StringType }
                            ),
                            enterTransition = { EnterTransition.None },
                            exitTransition = { ExitTransition.None },
                            content = {
                                it.arguments?.getString("keyword")?.let { keyword ->
                                    run {
                                        // Focus is removed here when the soft keyboard is hidden.
                                        Column(
                                            modifier = Modifier
                                                .removeFocusWhenKeyboardIsHidden()
                                                .background(colorResource(id = R.color.dk_bg_surface)),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // Reached only when the back stack entry carries a
                                            // keyword argument; otherwise the route shows nothing.
                                            // weight(1f) gives the results all the Column's
                                            // height.
                                            Box(
                                                modifier = Modifier.weight(1f),
                                                contentAlignment = Alignment.TopStart
                                            ) {
                                                // The keyword comes from the route argument and not
                                                // from inputValue, so the page matches its
                                                // navigation entry even if the field text changes
                                                // afterwards.
                                                KbdThemeSearchResult(
                                                    kbdSearchViewModel,
                                                    kbdMainViewModel,
                                                    keyword,
                                                    loader,
                                                    showBannerAD
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        )

                    }
                )

                // The banner is shown below the navigation area only when the full-version flag is
                // false.
                if (!isFullVersion) {
                    BannerAD(model = kbdMainViewModel)
                }

                //preview
                KbdPreview(
                    kbdMainViewModel,
                    visible = kbdPreviewShowState.value,
                    kbdTheme = kbdMainViewModel.kbdThemeForPreviewState.collectAsStateWithLifecycle().value
                )

                //test view
                KbdTestView(
                    model = kbdMainViewModel,
                    isVisible = kbdTestViewShowState.value,
                    isAlwaysVisible = kbdMainViewModel.kbdTestViewAlwaysVisibleState.collectAsStateWithLifecycle().value
                )
            }

            KbdLoadingTheme(loadingThemeShowState)
        }
    )

    // Runs on the first composition and again on each new selectNavigation value. It searches only
    // when the field already holds text, and since isFromUser keeps its default, the keyword is
    // also added to recent history.
    LaunchedEffect(key1 = kbdThemeSearchNavigation.value) {
        if (kbdSearchViewModel.inputValue.isNotEmpty()) {
            navigateResult(navController, kbdSearchViewModel, focusManager)
        }
    }

    // One-shot: focuses the field when the screen first appears, which through the focus check
    // above also hides the preview and the test view.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * The shared entry point for searches; empty input does nothing at all. Otherwise it navigates
 * first, then records the keyword unless isFromUser is false, requests themes and clears focus.
 * For the input a/b the route becomes Result/a%2Fb, which still matches the single {keyword}
 * segment.
 */
fun navigateResult(
    navController: NavHostController,
    kbdSearchViewModel: KbdSearchViewModel,
    focusManager: FocusManager,
    isFromUser: Boolean = true
) {
    val keyword = kbdSearchViewModel.inputValue
    if (keyword.isNotEmpty()) {
        // launchSingleTop stops repeated searches from stacking duplicate entries on the back
        // stack when a Result screen is already on top.
        // The keyword is encoded so that a '/', '?', '#' or '%' in it stays part of the argument.
        navController.navigate("Result/${Uri.encode(keyword)}") {
            launchSingleTop = true
        }

        // A false isFromUser lets a search run without adding the keyword to recent history.
        if (isFromUser) {
            kbdSearchViewModel.addRecentKeyword(keyword)
        }

        // Themes are requested on every call, even for a repeat of the same keyword, because
        // nothing here checks for an earlier result.
        kbdSearchViewModel.requestThemes(keyword)

        // Clearing focus ends the field's focused state, so the focus check above stops hiding the
        // preview and the test view on recomposition.
        focusManager.clearFocus()
    }
}
