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

/**
 * Grid item: an ad padded by 테마_양쪽_끝_여백 on both sides, then a gap whose height comes from
 * 홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백).
 */
internal val designScreenLambda1: @Composable LazyGridItemScope.() -> Unit =
    @androidx.compose.runtime.Composable {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            WideAD(paddingValues = PaddingValues(horizontal = 테마_양쪽_끝_여백))
            Spacer(modifier = Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
        }
    }
