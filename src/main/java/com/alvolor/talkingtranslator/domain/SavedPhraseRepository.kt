package com.alvolor.talkingtranslator.domain

import com.alvolor.talkingtranslator.database.savedphrase.SavedPhraseEntity
import kotlinx.coroutines.flow.Flow

/**
 * Repository for the user-saved phrase bank.
 *
 * [add] and [update] report their outcome as a [SavedPhraseResult].
 */
interface SavedPhraseRepository {
    fun observe(): Flow<List<SavedPhraseEntity>>
    suspend fun add(text: String, sourceLangCode: String): SavedPhraseResult
    suspend fun update(id: String, newText: String): SavedPhraseResult
    suspend fun delete(id: String)

    companion object {
        // Int.MAX_VALUE leaves this as a cap that a stored phrase count can never exceed.
        const val MAX_COUNT = Int.MAX_VALUE
        const val MAX_LENGTH = 200
    }
}
