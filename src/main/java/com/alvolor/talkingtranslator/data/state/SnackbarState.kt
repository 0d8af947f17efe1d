/*
 * Snackbar is either hidden or visible, carrying the sessionId string it shows for.
 */
package com.alvolor.talkingtranslator.data.state

/**
 * 스낵바 상태
 */
sealed interface SnackbarState {
    data object Hidden : SnackbarState
    data class Visible(val sessionId: String) : SnackbarState
}
