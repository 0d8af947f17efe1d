/*
 * Models the conversation screen as one state at a time: idle, either side speaking with partial
 * text, translating, or an error.
 */
package com.alvolor.talkingtranslator.data.state

sealed class ConversationUiState {
    object Idle : ConversationUiState()
    data class MySpeaking(val partialResult: String = "") : ConversationUiState()
    data class Translating(val originalText: String, val source: TranslationSource) : ConversationUiState()
    data class PartnerSpeaking(val partialResult: String = "") : ConversationUiState()
    data class Error(val message: String, val errorType: ErrorType) : ConversationUiState()
}
