/*
 * Stores translated conversations as session rows plus message rows through the DAO, with each
 * message linked to its session by the id that createSession returns. Callers use that id for
 * addMessage, endSession, the bookmark, turn-count and delete calls. Session updates read the row,
 * copy it with changed fields and write it back, and they do nothing when the id is not found.
 * Reads come straight from the DAO, either as Flows or as one-time values, and toggling a bookmark
 * also shows a toast.
 */
package com.alvolor.talkingtranslator.data.repository

import android.content.Context

import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.database.conversation.ConversationDao
import com.alvolor.talkingtranslator.database.conversation.ConversationMessageEntity
import com.alvolor.talkingtranslator.database.conversation.ConversationSessionEntity
import com.alvolor.talkingtranslator.domain.ConversationRepository
import com.alvolor.talkingtranslator.util.ViewHelper

import dagger.hilt.android.qualifiers.ApplicationContext


import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import timber.log.Timber

/**
 * The application context is used only to resolve and show the bookmark toast strings.
 */
class ConversationRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val conversationDao: ConversationDao
) : ConversationRepository {

    /**
     * An empty firstMessage gives a session with totalTurns 0 and no message row. Otherwise the
     * session and its first message share one timestamp and totalTurns starts at 1.
     */
    override fun createSession(
        sessionUuid: String,
        languagePair: String,
        firstMessage: String,
        firstTranslatedMessage: String,
        isFirstMessageMine: Boolean
    ): Long {
        val timestamp = System.currentTimeMillis()

        // 메시지가 있을 때만 totalTurns = 1
        val hasMessage = firstMessage.isNotEmpty()

        val session = ConversationSessionEntity(
            session_uuid = sessionUuid,
            startTime = timestamp,
            languagePair = languagePair,
            firstMessage = firstMessage.take(100),
            firstTranslatedMessage = firstTranslatedMessage.take(100),
            totalTurns = if (hasMessage) 1 else 0
        )
        // The session is inserted first because its generated id becomes the message's sessionId.
        val sessionId = conversationDao.insertSession(session)

        // 첫 메시지가 있으면 저장
        if (hasMessage) {
            val message = ConversationMessageEntity(
                sessionId = sessionId,
                originalText = firstMessage,
                translatedText = firstTranslatedMessage,
                isMine = isFirstMessageMine,
                timestamp = timestamp,
                translationToolSource = null
            )
            conversationDao.insertMessage(message)
        }

        Timber.tag("Conversation").d("✅ createSession() - sessionId=$sessionId, languagePair=$languagePair, totalTurns=${session.totalTurns}, isFirstMessageMine=$isFirstMessageMine")
        return sessionId
    }

    /**
     * The message is inserted before the count is touched, so if the session is missing the row
     * still exists, only an error is logged, and the new messageId is still returned.
     */
    override fun addMessage(
        sessionId: Long,
        originalText: String,
        translatedText: String,
        isMine: Boolean,
        translationToolSource: String?
    ): Long {
        Timber.tag("Conversation").d("🔵 addMessage() START - sessionId=$sessionId, originalText='${originalText.take(20)}...'")

        val message = ConversationMessageEntity(
            sessionId = sessionId,
            originalText = originalText,
            translatedText = translatedText,
            isMine = isMine,
            translationToolSource = translationToolSource,
            timestamp = System.currentTimeMillis(),
        )
        val messageId = conversationDao.insertMessage(message)

        // 세션의 총 턴수 증가
        val session = conversationDao.getSessionById(sessionId)
        session?.let {
            val oldTurns = it.totalTurns
            // Adds one to the stored value, so a session at 3 turns becomes 4.
            val updatedSession = it.copy(totalTurns = oldTurns + 1)
            conversationDao.updateSession(updatedSession)
            Timber.tag("Conversation").d("🔵 addMessage() - totalTurns 업데이트: $oldTurns -> ${oldTurns + 1}")

            // UPDATE 검증
            val verifySession = conversationDao.getSessionById(sessionId)
            Timber.tag("Conversation").d("🔵 addMessage() - 업데이트 검증: totalTurns=${verifySession?.totalTurns}")
        } ?: run {
            Timber.tag("Conversation").e("❌ addMessage() - 세션을 찾을 수 없음: sessionId=$sessionId")
        }

        return messageId
    }

    /**
     * totalDuration comes from the caller and is not computed from startTime, while endTime is
     * stamped with the current time.
     */
    override fun endSession(sessionId: Long, totalDuration: Long) {
        val session = conversationDao.getSessionById(sessionId)
        session?.let {
            val updatedSession = it.copy(
                endTime = System.currentTimeMillis(),
                totalDuration = totalDuration
            )
            conversationDao.updateSession(updatedSession)
        }
    }

    /**
     * These Flows come straight from the DAO, so collectors receive whatever the DAO emits.
     */
    override fun getAllSessions(): Flow<List<ConversationSessionEntity>> {
        return conversationDao.getAllSessions()
    }

    override fun getMessagesBySessionId(sessionId: Long): Flow<List<ConversationMessageEntity>> {
        return conversationDao.getMessagesBySessionId(sessionId)
    }

    override fun getBookmarkedSessions(): Flow<List<ConversationSessionEntity>> {
        return conversationDao.getBookmarkedSessions()
    }

    /**
     * Overwrites totalTurns with an absolute value, unlike addMessage, which adds one.
     */
    override fun updateSessionTurnCount(sessionId: Long, turnCount: Int) {
        val session = conversationDao.getSessionById(sessionId)
        session?.let {
            val updatedSession = it.copy(totalTurns = turnCount)
            conversationDao.updateSession(updatedSession)
        }
    }

    /**
     * The feedback value is stored as given, and an unknown messageId leaves everything unchanged.
     */
    override fun updateMessageFeedback(messageId: Long, feedback: Int) {
        val message = conversationDao.getMessageById(messageId)
        message?.let {
            val updatedMessage = it.copy(feedback = feedback)
            conversationDao.updateMessage(updatedMessage)
        }
    }

    /**
     * The toast appears before the DAO update and does not depend on whether the session exists.
     * true shows the register string, and false shows the unregister string.
     */
    override fun toggleSessionBookmark(sessionId: Long, isBookmarked: Boolean) {
        val resId = if (isBookmarked == true) {
            R.string.str_register_bookmark
        } else {
            R.string.str_unregister_bookmark
        }
        ViewHelper.showToast(context, context.getString(resId))

        conversationDao.updateBookmarkStatus(sessionId, isBookmarked)
    }

    override fun getSessionById(sessionId: Long): ConversationSessionEntity? {
        return conversationDao.getSessionById(sessionId)
    }

    /**
     * Returns a single list instead of a Flow, for callers that need the messages once rather than
     * as a stream.
     */
    override fun getMessagesBySessionIdOnce(sessionId: Long): List<ConversationMessageEntity> {
        return conversationDao.getMessagesBySessionIdOnce(sessionId)
    }

    override fun deleteSession(sessionId: Long) {
        conversationDao.deleteSession(sessionId)
    }

    override fun getRecentDistinctMessageTexts(): Flow<List<String>> {
        return conversationDao.getRecentDistinctMessageTexts()
    }

    override fun getFirstMessageOfSession(sessionId: Long): ConversationMessageEntity? {
        return conversationDao.getFirstMessageOfSession(sessionId)
    }

    override fun clearFirstMessage(sessionId: Long) {
        conversationDao.clearFirstMessage(sessionId)
    }

    /**
     * Only the text is passed, so the DAO decides which messages match it.
     */
    override fun hideRecentMessage(messageText: String) {
        conversationDao.hideMessagesByText(messageText)
    }

    /**
     * The cutoff timestamp is computed by the caller and passed through unchanged.
     */
    override fun deleteOldSessions(expiryTimestamp: Long) {
        conversationDao.deleteOldSessions(expiryTimestamp)
    }

    override fun clearAllSessions() {
        conversationDao.clearAllSessions()
    }

    /**
     * Looks up the session by the uuid given to createSession and returns null when the DAO finds
     * none.
     */
    override fun getSessionByUuid(uuid: String): ConversationSessionEntity? {
        return conversationDao.getSessionByUuid(uuid)
    }
}
