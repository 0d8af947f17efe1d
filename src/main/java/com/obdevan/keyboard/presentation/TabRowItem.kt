/*
 * Describes one tab, with its type, title, optional icon and the composable screen shown for it.
 */
package com.obdevan.keyboard.presentation

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

@Keep
data class TabRowItem(
    val type: TabType,
    val title: String,
    val icon: ImageVector? = null,
    val screen: @Composable () -> Unit
)
