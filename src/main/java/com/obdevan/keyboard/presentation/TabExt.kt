package com.obdevan.keyboard.presentation

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp

/**
 * Draws content and reports its measured width in pixels each time it changes (the tab rows size
 * their indicator to the selected title with it).
 */
@Composable
fun MeasureWidthOf(onValueChange: (Int) -> Unit, content: @Composable () -> Unit) {
    Box(modifier = Modifier.onSizeChanged { onValueChange(it.width) }) {
        content()
    }
}

/**
 * Places a tab indicator of width pageWidth centred under currentTabPosition, sliding and resizing
 * when the selected tab changes.
 */
fun Modifier.ownTabIndicatorOffset(currentTabPosition: TabPosition, pageWidth: Dp): Modifier = composed {
    val indicatorWidth by animateDpAsState(targetValue = pageWidth, label = "indicatorWidth")
    val indicatorOffset by animateDpAsState(
        targetValue = currentTabPosition.left + (currentTabPosition.width - pageWidth) / 2,
        label = "indicatorOffset"
    )
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(indicatorWidth)
}
