/*
 * Renders the same outlined, full-width 'more' row as a lazy grid item: an 8dp spacer, a bordered
 * clickable row with a bold 14sp centred label, then a spacer sized by a resource. A tap passes
 * the stored scope and pagerState to the companion helper. The helper launches a coroutine that
 * calls scrollToPageOne. Nothing else reads or changes the two constructor values.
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
 * The first (design) section's 'more' button. Holds the scope and the optional pager used by the
 * click handler. With a null pagerState the button still renders but a click does nothing.
 */
class KbdThemeSearchResultDetailUnusedDesignMoreButton(
    private val scope: CoroutineScope,
    private val pagerState: PagerState?
) {
    /**
     * As an extension on LazyGridItemScope, this can only be called where such a receiver is in
     * scope, for example inside a lazy grid item lambda.
     */
    @Composable
    fun LazyGridItemScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(8.dp))
            // Border comes before padding, so the rounded 20dp outline wraps the whole padded row.
            // Clickable follows the padding, so taps register only in the area inside the 8dp
            // vertical padding.
            Row(
                modifier = Modifier
                    .border(
                        1.dp,
                        colorResource(R.color.dk_line_button),
                        RoundedCornerShape(20.dp)
                    )
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 8.dp)
                    .clickable {
                        launchScrollToPage(scope, pagerState)
                    }
                ,
                horizontalArrangement = Arrangement.spacedBy(
                    space = dimensionResource(R.dimen.dk_spacing_xs),
                    alignment = Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.libkbd_more_theme),
                    style = TextStyle(
                        color = colorResource(R.color.dk_text_body),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(700),
                        textAlign = TextAlign.Center,
                    ),
                )
            }
            Spacer(
                Modifier.height(
                    dimensionResource(R.dimen.dk_spacing_xl)
                )
            )
        }
    }

    // 클릭 이벤트 처리
    companion object {
        private fun launchScrollToPage(scope: CoroutineScope, pagerState: PagerState?) {
            // launch returns at once, so the click handler never waits for the page change. Each
            // tap starts a separate coroutine on the given scope, so quick repeated taps each make
            // their own call.
            scope.launch {
                // Jumps without animation to the design page, index 1. It is a no-op when
                // pagerState is null.
                scrollToPageOne(pagerState)
            }
        }
    }
}
