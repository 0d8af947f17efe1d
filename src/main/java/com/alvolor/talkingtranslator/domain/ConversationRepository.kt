/*
 * Declares the storage contract for conversation sessions and their messages. Session and message
 * lists are observed as Flows, while lookups, creation and updates return their result directly
 * without suspending. createSession takes the first message, its translation and who sent it, and
 * returns a Long id. The turn-count, end, bookmark, delete and message methods take that id as
 * sessionId.
 */
package com.alvolor.talkingtranslator.domain

import com.alvolor.talkingtranslator.database.conversation.ConversationMessageEntity
import com.alvolor.talkingtranslator.database.conversation.ConversationSessionEntity
import kotlinx.coroutines.flow.Flow

interface ConversationRepository {

    // ── Session ──
    fun getAllSessions():                                   Flow<List<ConversationSessionEntity>>
    fun getBookmarkedSessions():                            Flow<List<ConversationSessionEntity>>  // 북마크된 세션만
    /**
     * The nullable result leaves a missing session for the caller to handle. Unlike the Flow
     * queries, it is a single snapshot.
     */
    fun getSessionById (sessionId: Long):                  ConversationSessionEntity?
    fun getSessionByUuid(uuid: String):                    ConversationSessionEntity?
    fun createSession(sessionUuid: String,
                      languagePair: String,
                      firstMessage: String,
                      firstTranslatedMessage: String,
                      isFirstMessageMine: Boolean):        Long
    fun updateSessionTurnCount(sessionId: Long, turnCount: Int)
    /**
     * totalDuration is computed by the caller and passed in as a Long.
     */
    fun endSession(sessionId: Long, totalDuration: Long)
    fun deleteSession(sessionId: Long)
    /** 세션 북마크 on/off */
    fun toggleSessionBookmark(sessionId: Long, isBookmarked: Boolean)

    // ── Message ──
    fun getMessagesBySessionId(sessionId: Long):            Flow<List<ConversationMessageEntity>>
    /**
     * One-shot counterpart of getMessagesBySessionId, for callers that need the current list
     * rather than later updates.
     */
    fun getMessagesBySessionIdOnce(sessionId: Long):        List<ConversationMessageEntity>
    fun addMessage(sessionId: Long,
                   originalText: String,
                   translatedText: String,
                   isMine: Boolean,
                   translationToolSource: String?):        Long
    fun updateMessageFeedback(messageId: Long, feedback: Int)

    /**
     * Exposes message texts as plain strings. hideRecentMessage takes one of these texts by value,
     * not by id.
     */
    fun getRecentDistinctMessageTexts(): Flow<List<String>>
    fun hideRecentMessage(messageText: String)
    fun clearFirstMessage(sessionId: Long)
    fun getFirstMessageOfSession(sessionId: Long): ConversationMessageEntity?  // 세션의 첫 메시지 조회

    // ── 정리 ──
    fun clearAllSessions()
    /**
     * 만료된 대화 세션 일괄 삭제.
     */
    fun deleteOldSessions(expiryTimestamp: Long)
}
