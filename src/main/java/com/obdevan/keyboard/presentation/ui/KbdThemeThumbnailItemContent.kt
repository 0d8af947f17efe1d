/*
 * Draws one item of a lazy list as a rounded box filled with imgBgColor and outlined by
 * overlayBorderTrans, followed by a spacer. Every size and color comes from the constructor, so
 * one instance serves every index, and only the spacer's width changes with the index.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * imgBgColor is a packed ARGB Int, turned into a Compose color through Color(Int).
 */
internal class KbdThemeThumbnailItemContent(
    private val overlayStrokeWidth: Dp,
    private val overlayRadius: Dp,
    private val imgBgColor: Int,
    private val overlayBorderTrans: BorderStroke,
    private val overlayStrokeWidth_third: Dp,
    private val spacerWidth: Dp,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Width comes from overlayStrokeWidth and height from overlayRadius. Fill and border use
        // the same 5.dp corners, so the background stays inside the border's outline.
        Box(
            Modifier
                .width(overlayStrokeWidth)
                .height(overlayRadius)
                .background(Color(imgBgColor), RoundedCornerShape(5.dp))
                .border(overlayBorderTrans, RoundedCornerShape(5.dp))
        )
        // Index 3 gets overlayStrokeWidth_third as its gap, while every other index, including 0,
        // gets spacerWidth.
        Spacer(Modifier.width(if (index == 3) overlayStrokeWidth_third else spacerWidth))
    }
}
