/*
 * Keeps a list of recently entered phrases through the DAO; each save replaces any earlier entry
 * with the same text and then trims the list.
 */
package com.alvolor.talkingtranslator.data.repository

import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseDao
import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseEntity
import com.alvolor.talkingtranslator.domain.RecentPhraseRepository
import kotlinx.coroutines.flow.Flow
import java.util.UUID
import javax.inject.Inject

class RecentPhraseRepositoryImpl @Inject constructor(
    private val dao: RecentPhraseDao
) : RecentPhraseRepository {

    override fun getRecentPhrases(limit: Int): Flow<List<RecentPhraseEntity>> =
        dao.getTop(limit)

    /**
     * Blank text or language is ignored. Deleting by text before inserting leaves one row per
     * text, and the repeat gets a new id and the current time; trimToCount(30) then has the DAO
     * cut the table down to 30 entries.
     */
    override fun saveRecentPhrase(text: String, sourceLangCode: String) {
        if (text.isBlank() || sourceLangCode.isBlank()) return
        dao.deleteByText(text)
        dao.insert(
            RecentPhraseEntity(
                id = UUID.randomUUID().toString(),
                text = text,
                sourceLangCode = sourceLangCode,
                createdAt = System.currentTimeMillis()
            )
        )
        dao.trimToCount(30)
    }

    override fun deleteById(id: String) {
        dao.deleteById(id)
    }
}
