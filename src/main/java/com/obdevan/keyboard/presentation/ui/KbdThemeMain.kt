/*
 * Wraps KbdMiniGame in a stored composable lambda for use as slot content.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.runtime.Composable

internal val miniGameContent: @Composable () -> Unit =
    @androidx.compose.runtime.Composable {
        KbdMiniGame()
    }
