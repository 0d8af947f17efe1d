package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Empty composable; invoking it emits no UI at all.
 */
internal val customTopAppBarLambda1: @Composable () -> Unit = {}

/**
 * The receiver is RowScope, so this fits row-shaped slots, yet it emits nothing.
 */
internal val customTopAppBarLambda2: @Composable RowScope.() -> Unit = {}
