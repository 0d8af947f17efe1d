package com.alvolor.talkingtranslator.presentation.ui.dialog

/**
 * Ad-free 유도 시트의 UI 상태.
 */
sealed interface AdRemoveSheetUiState {

    /**
     * 광고가 fill되지 않음.
     */
    data object NoFill : AdRemoveSheetUiState

    /**
     * 광고가 fill되어 가시화된 상태.
     */
    data class Default(
        val ctaLoading: Boolean = false
    ) : AdRemoveSheetUiState

    /**
     * 광고가 숨겨진 상태.
     */
    data object Hidden : AdRemoveSheetUiState
}
