/*
 * Sealed states for the history notice banner: hidden, data consent disagreed, or auto-save off.
 */
package com.alvolor.talkingtranslator.data.state

/**
 * 히스토리 안내 배너 상태.
 */
sealed interface HistoryNoticeBannerState {
    data object Hidden : HistoryNoticeBannerState

    data object DataConsentDisagree : HistoryNoticeBannerState

    data object AutoSaveOff : HistoryNoticeBannerState
}
