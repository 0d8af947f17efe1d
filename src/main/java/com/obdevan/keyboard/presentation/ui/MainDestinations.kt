package com.obdevan.keyboard.presentation.ui

/**
 * Screen routes used in the application
 */
object MainDestinations {
    /**
     * Navigation matches routes by these exact strings, so each must stay unique.
     */
    const val ONBOARDING = "onboarding"
    const val ALARM_PERMISSION = "alarm_permission"
    const val THEME = "theme"
}
