/*
 * Exposes translation screen state as StateFlows, events as Unit-valued Flows, and functions that
 * callers invoke to change text, message type, history and offline models. StateFlows hold a
 * current value that can be read at any time, while the event properties and offline-model methods
 * return plain Flows that must be collected to see their results.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import com.alvolor.talkingtranslator.data.LangData
import com.alvolor.talkingtranslator.data.state.NetworkConnectionState
import com.alvolor.talkingtranslator.data.state.OfflineTranslationState
import com.alvolor.talkingtranslator.data.state.TranslationHistoryState
import com.alvolor.talkingtranslator.database.history.HistoryWithBookmark
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface TranslationViewModelInterface {
    // State Flows
    val textFieldValueState: StateFlow<TextFieldValue>
    val orgLangState: StateFlow<LangData>
    val transLangState: StateFlow<LangData>
    val translationHistoryState: StateFlow<TranslationHistoryState>
    val recentHistoryState: StateFlow<List<HistoryWithBookmark>>
    val networkState: StateFlow<NetworkConnectionState>
    val inputText: StateFlow<String>
    val offlineTranslationState: StateFlow<OfflineTranslationState>

    // Events
    val showTimeoutToastEvent: Flow<Unit>
    val upPressEvent: Flow<Unit>
    val showTranslationFailedToastEvent: Flow<Unit>

    // Core Functions
    fun updateOriginalText(text: String, messageType: Int, from: String = "text", fromInputScreen: Boolean = false)
    /**
     * Receives both the old and the new text, so an implementation can compare them; handwriting
     * mode defaults to false.
     */
    fun onTranslationInputTextChanged(previousText: String, newText: String, isHandwritingMode: Boolean = false)
    fun fetchRecentList()
    fun updateBookmark(history: HistoryWithBookmark, isBookmark: Boolean)
    fun deleteRecentHistory(history: HistoryWithBookmark)
    fun deleteAllRecentHistory()
    fun updateTranslationHistoryState(translationHistoryState: TranslationHistoryState)
    
    // UI State Management
    fun updateTextFieldValue(textFieldValue: TextFieldValue)
    fun updateInputText(text: String)
    fun updateMessageType(messageType: Int)
    
    // Offline Translation Functions
    fun isOfflineSupported(langCode: String): Boolean
    fun isTranslationModelDownloaded(langCode: String): Flow<Boolean>
    /**
     * Download and delete both default entryPoint to "unknown" when a caller does not give one.
     */
    fun downloadModelIfNeeded(langCode: String, entryPoint: String = "unknown"): Flow<Boolean>
    fun deleteTranslationModel(langCode: String, entryPoint: String = "unknown"): Flow<Boolean>
}
