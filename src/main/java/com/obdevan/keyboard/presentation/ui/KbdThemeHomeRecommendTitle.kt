/*
 * Draws the recommended photo title as a grid item, using the text style given at construction;
 * the grid item scope is not used.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.obdevan.fineadkeyboardsdk.R

internal class KbdThemeHomeRecommendTitle(
    private val style: TextStyle,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        Text(
            text = stringResource(R.string.libkbd_recommend_photo_title),
            modifier =
                Modifier
                    .padding(horizontal = 테마_양쪽_끝_여백)
                    .padding(start = 타이틀_시작_여백),
            style = style,
        )
    }
}
