/*
 * Draws one entry of a ranked row: a theme thumbnail with a 1-based rank number anchored at its
 * bottom-left corner. The number is drawn twice at the same spot, first as a white stroke and then
 * as a black fill, which gives the digits a border. Every entry after the first gets a 12 dp
 * leading gap.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.presentation.dpToSp
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation

class KbdThemeHomeRankedItem(
    private val themes: List<DesignTheme?>,
    private val offsetX: Dp,
    private val model: KbdMainViewModel,
) {

    @OptIn(ExperimentalTextApi::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The entry may be null; it is passed unchanged to the thumbnail.
        val theme = themes[index]

        // Outline pass: a 15px white stroke drawn beneath fillFontStyle's black fill, so the rank
        // number gets a white border.
        val outlineFontStyle = TextStyle(
            color = colorResource(id = R.color.tn_white_90),
            fontSize = dpToSp(56.dp), // todo : 보정 다시 확인
            fontWeight = FontWeight(700),
            drawStyle = Stroke(
                width = 15f, join = StrokeJoin.Round
            )
        )

        // Must keep the same size and weight as outlineFontStyle, or the fill stops lining up with its
        // outline.
        val fillFontStyle = TextStyle(
            color = colorResource(id = R.color.tn_black_90),
            fontSize = dpToSp(56.dp), // todo : 보정 다시 확인
            fontWeight = FontWeight(700),
        )

        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            // Index 0 gets no spacer, so the row starts flush. Index 1 and later entries are each
            // preceded by 12 dp.
            if (index > 0) Spacer(modifier = Modifier.width(12.dp))

            Box(contentAlignment = Alignment.TopStart) {
                // The offset moves only the thumbnail. The rank number stays anchored at the outer
                // box's bottom-start, so a positive offsetX leaves room for the digits beside the
                // image.
                Box(
                    modifier = Modifier.offset(x = offsetX, y = 0.dp)
                ) {
                    KbdThemeThumbnail(
                        model = model,
                        thumbnailLocation = ThumbnailLocation.인기테마_TOP10,
                        designTheme = theme
                    )
                }

                // The label is index plus one, so index 0 shows "1" and index 9 shows "10". The 14
                // dp downward offset pushes the digits partly below the box's bottom edge.
                Text(
                    text = "" + (index + 1), style = outlineFontStyle, modifier = Modifier.align(
                        Alignment.BottomStart
                    ).offset(x = 0.dp, y = 14.dp)
                )
                // This Text is composed after the outline, so it paints over the inner half of the
                // stroke. Reversing the two would cover the black digits with white.
                Text(
                    text = "" + (index + 1),
                    style = fillFontStyle,
                    modifier = Modifier.align(Alignment.BottomStart).offset(x = 0.dp, y = 14.dp)
                )
            }
        }
    }
}
