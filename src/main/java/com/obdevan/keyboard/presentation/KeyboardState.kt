package com.obdevan.keyboard.presentation

/**
 * Whether the soft keyboard covers part of the window.
 */
enum class KeyboardState {
    Opened, Closed
}
