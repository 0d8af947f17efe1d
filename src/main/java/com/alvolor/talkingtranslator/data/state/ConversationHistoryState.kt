package com.alvolor.talkingtranslator.data.state

/**
 * 대화 기록 화면 상태
 */
sealed class ConversationHistoryState {
    /**
     * Only two states, so a when over them needs no else.
     */
    object Idle: ConversationHistoryState()
    object Delete: ConversationHistoryState()
}
