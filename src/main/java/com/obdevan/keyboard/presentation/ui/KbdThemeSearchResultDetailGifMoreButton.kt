/*
 * Draws a full-width, rounded, bordered clickable label with a vertical gap above and below it
 * inside a lazy grid item. Tapping the label starts a coroutine in the caller's scope that jumps
 * the pager to page index 3. The composable holds no state of its own: the scope and the optional
 * pager state come from the caller, and the click handler passes them straight to
 * launchScrollToPage.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdevan.fineadkeyboardsdk.R
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * "More themes" button; a click scrolls the pager to page 3.
 */
@Composable
fun LazyGridItemScope.KbdThemeSearchResultDetailGifMoreButton(
    coroutineScope: CoroutineScope,
    pagerState: PagerState?
) {
    // Stacks the top gap, the button row and the bottom gap in that order, aligned to the start
    // edge.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier.height(8.dp)
        )

        // Modifier order matters here: the border is drawn around the full-width box first, and
        // the 8 dp vertical padding then sits inside that outline. Because clickable comes after
        // padding, its touch area is only the region inside that padding.
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                space = dimensionResource(id = R.dimen.dk_spacing_xs),
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .border(1.dp, colorResource(R.color.dk_line_button), RoundedCornerShape(20.dp))
                .fillMaxWidth()
                .padding(
                    top = 8.dp,
                    bottom = 8.dp
                )
                .clickable {
                    // The click lambda cannot suspend, so the scroll is handed to a coroutine.
                    launchScrollToPage(coroutineScope, pagerState)
                },
        ) {
            // The label comes from a string resource and is drawn bold at 14 sp, centred.
            Text(
                text = stringResource(id = R.string.libkbd_more_theme),
                style = TextStyle(
                    color = colorResource(R.color.dk_text_body),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(700),
                    textAlign = TextAlign.Center
                )
            )
        }

        // The bottom gap uses the xl spacing dimension, not a fixed dp value.
        Spacer(
            modifier = Modifier.height(dimensionResource(id = R.dimen.dk_spacing_xl))
        )
    }
}

/**
 * scrollToPage jumps without animation to page index 3. If pagerState is null, the coroutine still
 * starts but does nothing.
 */
private fun launchScrollToPage(coroutineScope: CoroutineScope,
                               pagerState: PagerState?) {
    coroutineScope.launch {
        pagerState?.scrollToPage(3)
    }
}
