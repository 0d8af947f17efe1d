package com.alvolor.talkingtranslator.domain

import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseEntity
import kotlinx.coroutines.flow.Flow

interface RecentPhraseRepository {
    /**
     * 최근 구문을 [limit]개까지만 Flow 로 반환한다. 기본값은 [DISPLAY_LIMIT].
     */
    fun getRecentPhrases(limit: Int = DISPLAY_LIMIT): Flow<List<RecentPhraseEntity>>
    fun saveRecentPhrase(text: String, sourceLangCode: String)
    fun deleteById(id: String)

    /**
     * With these values the default read returns 10 of up to 30 stored phrases.
     */
    companion object {
        /** 보관 상한. */
        const val STORAGE_LIMIT = 30

        /**
         * `getRecentPhrases` 기본 [limit].
         */
        const val DISPLAY_LIMIT = 10
    }
}
