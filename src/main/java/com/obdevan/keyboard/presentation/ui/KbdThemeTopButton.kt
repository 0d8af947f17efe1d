package com.obdevan.keyboard.presentation.ui

import androidx.compose.runtime.Composable

/**
 * Empty composable; invoking it emits no UI at all.
 */
internal val topButtonLambda1: @Composable () -> Unit = {}
