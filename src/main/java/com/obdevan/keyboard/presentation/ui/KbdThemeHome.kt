/*
 * Holds three stored composable lambdas: one that shows 키보드_테마_홈_검색, and two grid-item lambdas
 * that each add one vertical gap.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val homeSearchBar: @Composable () -> Unit =
    @androidx.compose.runtime.Composable {
        키보드_테마_홈_검색()
    }

/**
 * homeContentGapA and homeContentGapB are identical gap items; changing one leaves the other unchanged.
 */
internal val homeContentGapA: @Composable LazyGridItemScope.() -> Unit =
    @androidx.compose.runtime.Composable {
        // The height is what 홈_수직_간격_보정 returns for 컨텐츠와_컨텐츠_사이_여백, the same gap that
        // wideAdWithGap places after its ad.
        Spacer(modifier = Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
    }

internal val homeContentGapB: @Composable LazyGridItemScope.() -> Unit =
    @androidx.compose.runtime.Composable {
        Spacer(modifier = Modifier.height(홈_수직_간격_보정(컨텐츠와_컨텐츠_사이_여백)))
    }
