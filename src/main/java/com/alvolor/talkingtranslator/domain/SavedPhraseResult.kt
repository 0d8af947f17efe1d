package com.alvolor.talkingtranslator.domain

/**
 * Result of a write on the saved phrase list.
 */
sealed interface SavedPhraseResult {
    /**
     * Saved and Updated are the success outcomes; the others report why nothing was written.
     */
    data object Saved : SavedPhraseResult
    data object Updated : SavedPhraseResult

    data object Blank : SavedPhraseResult

    data object TooLong : SavedPhraseResult

    data object Duplicate : SavedPhraseResult

    data object LimitReached : SavedPhraseResult
}
