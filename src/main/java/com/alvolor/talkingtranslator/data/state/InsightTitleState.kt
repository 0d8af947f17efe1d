/*
 * Sealed insight title states: not yet generated, generated with its text, or fallback.
 */
package com.alvolor.talkingtranslator.data.state

/**
 * 인사이트 제목 상태.
 */
sealed interface InsightTitleState {
    data object Ungenerated : InsightTitleState

    data class Generated(val title: String) : InsightTitleState

    data object Fallback : InsightTitleState
}
