/*
 * Defines the closed set of pages the phrase sheet can show; only Add and Edit carry data: the
 * prefilled text or the saved phrase being edited.
 */
package com.alvolor.talkingtranslator.presentation.ui.component.conversation

import com.alvolor.talkingtranslator.database.savedphrase.SavedPhraseEntity

/**
 * 회화책 시트의 페이지.
 */
sealed interface PhraseSheetPage {
    data object FirstTab : PhraseSheetPage
    data object List : PhraseSheetPage
    data class Add(val prefill: String = "") : PhraseSheetPage
    data class Edit(val phrase: SavedPhraseEntity) : PhraseSheetPage
    data object Import : PhraseSheetPage
}
