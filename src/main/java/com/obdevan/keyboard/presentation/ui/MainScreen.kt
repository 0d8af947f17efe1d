package com.obdevan.keyboard.presentation.ui

/**
 * Tabs of the keyboard app's main screen, by navigation route.
 */
sealed class MainScreen(val route: String) {
    /** The theme home. */
    object Home : MainScreen("home")
}
