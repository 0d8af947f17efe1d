package com.alvolor.talkingtranslator.data.state

/**
 * History 화면 필터 상태
 */
sealed interface HistoryFilterState {
    /**
     * Only two cases, so a when over this filter needs no else branch.
     */
    data object All : HistoryFilterState
    data object FavoritesOnly : HistoryFilterState
}
