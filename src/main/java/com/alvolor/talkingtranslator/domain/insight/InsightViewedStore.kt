package com.alvolor.talkingtranslator.domain.insight

import kotlinx.coroutines.flow.StateFlow

/**
 * Tracks which conversations the user has already viewed.
 */
interface InsightViewedStore {

    /** Observable set of conversation ids the user has seen. */
    val viewedIds: StateFlow<Set<String>>

    /** Records that the user has viewed [conversationId]. */
    fun markViewed(conversationId: String)
}
