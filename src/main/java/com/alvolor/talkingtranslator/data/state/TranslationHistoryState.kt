/*
 * Two singleton modes, Idle and Delete, with no data attached.
 */
package com.alvolor.talkingtranslator.data.state

sealed class TranslationHistoryState {
    object Idle : TranslationHistoryState()
    object Delete : TranslationHistoryState()
}
