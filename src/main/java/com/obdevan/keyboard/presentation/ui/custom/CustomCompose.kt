/*
 * Shows a list in a horizontally scrolling LazyRow where each lazy item is a Column of up to
 * itemsPerRow consecutive entries, so entries fill top to bottom and then continue in the next
 * column to the right. The public composable sets the padding and arrangement and passes its
 * LazyListScope to the private helper that builds the columns.
 */
package com.obdevan.keyboard.presentation.ui.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun <T> 멀티행_수평_리스트(
    modifier: Modifier = Modifier,
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    spacing: Dp = 0.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    items: List<T>,
    itemsPerRow: Int,
    itemContent: @Composable (T) -> Unit
) {
    androidx.compose.foundation.lazy.LazyRow(
        modifier = modifier,
        contentPadding = contentPadding,  // 로우 전체 패딩
        horizontalArrangement = horizontal,  // 가로 정렬 (리스트 전체 기준)
    ) {
        addRowItems(items, itemsPerRow, itemContent, spacing, this)
    }
}

private fun <T> addRowItems(
    items: List<T>,
    itemsPerRow: Int,
    itemContent: @Composable (T) -> Unit,
    spacing: Dp,
    lazyRow: LazyListScope
) {
    // Ceiling division gives the column count: 7 items with 3 per column gives (7+2)/3 = 3
    // columns, the last holding only item 6.
    lazyRow.items((items.size + itemsPerRow - 1) / itemsPerRow) { index: Int ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (i in 0 until itemsPerRow) {
                // Maps column and slot to a flat list position, e.g. column 1, slot 2 with 3 per
                // column is index 5.
                val itemIndex = index * itemsPerRow + i
                // Skips the empty slots of a last column that is only partly filled.
                if (itemIndex < items.size) {
                    itemContent(items[itemIndex])
                    if (i < itemsPerRow - 1) {
                        Spacer(modifier = Modifier.height(spacing)) // 아이템 간격
                    }
                }
            }
        }
    }
}
