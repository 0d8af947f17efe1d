/*
 * Two composable lambdas that draw nothing, one plain and one with a RowScope receiver, for empty
 * slots.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val emptyTopAppBarContent: @Composable () -> Unit = {}

internal val emptyTopAppBarRowContent: @Composable RowScope.() -> Unit = {}
