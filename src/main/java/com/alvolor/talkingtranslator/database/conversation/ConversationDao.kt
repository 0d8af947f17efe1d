/*
 * Room DAO over conversation sessions and their messages, which also deletes rows from
 * conversation_insights that are linked to a session by its session_uuid. Sessions are found by
 * numeric id or uuid, and messages by sessionId in timestamp order. The Flow queries re-emit when
 * their tables change, and the rest run once. Each session delete removes the linked insights
 * first, while the session row still holds its uuid, and then the session; its messages follow
 * through the CASCADE foreign key.
 */
package com.alvolor.talkingtranslator.database.conversation

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface ConversationDao {
    /**
     * Returns the new row id, or -1 when a conflict makes SQLite skip the row, so a caller using
     * the result as sessionId gets -1 in that case.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertSession(session: ConversationSessionEntity): Long

    /**
     * With no strategy given, Room's default ABORT applies, so a conflict throws, and sessionId
     * must refer to an existing session under the foreign key in ConversationMessageEntity.
     */
    @Insert
    fun insertMessage(message: ConversationMessageEntity): Long

    // 세션의 첫 메시지와 첫 번역문을 비움
    @Query("UPDATE conversation_sessions SET firstMessage = '', firstTranslatedMessage = '' WHERE id = :sessionId")
    fun clearFirstMessage(sessionId: Long)

    @Query("SELECT * FROM conversation_sessions ORDER BY startTime DESC")
    fun getAllSessions(): Flow<List<ConversationSessionEntity>>

    /**
     * SQLite gives no fixed order to ties, so messages with equal timestamps may come back in
     * either order.
     */
    @Query("SELECT * FROM conversation_messages WHERE sessionId = :sessionId ORDER BY timestamp ASC")
    fun getMessagesBySessionId(sessionId: Long): Flow<List<ConversationMessageEntity>>

    // 세션 ID로 한 번만 메시지 조회
    @Query("SELECT * FROM conversation_messages WHERE sessionId = :sessionId ORDER BY timestamp ASC")
    fun getMessagesBySessionIdOnce(sessionId: Long): List<ConversationMessageEntity>

    @Query("SELECT * FROM conversation_sessions WHERE id = :sessionId")
    fun getSessionById(sessionId: Long): ConversationSessionEntity?

    @Query("DELETE FROM conversation_sessions WHERE id = :sessionId")
    fun deleteSession(sessionId: Long)

    // 북마크된 세션만 가져오기
    @Query("SELECT * FROM conversation_sessions WHERE isBookmarked = 1 ORDER BY startTime DESC")
    fun getBookmarkedSessions(): Flow<List<ConversationSessionEntity>>

    /**
     * Room stores the Boolean as 1 or 0, which is the value getBookmarkedSessions compares
     * against.
     */
    @Query("UPDATE conversation_sessions SET isBookmarked = :isBookmarked WHERE id = :sessionId")
    fun updateBookmarkStatus(sessionId: Long, isBookmarked: Boolean)

    /**
     * Hides every message, in any session, whose text matches exactly; per-session message queries
     * do not filter on isHidden, so hidden messages still show there.
     */
    @Query("UPDATE conversation_messages SET isHidden = 1 WHERE originalText = :messageText")
    fun hideMessagesByText(messageText: String)
    
    // 숨기지 않은 최근 원문 텍스트 (중복 제거, 최대 10개)
    @Query("""
        SELECT originalText FROM (
            SELECT cm.originalText, MAX(cm.timestamp) as latestTime
            FROM conversation_messages cm
            WHERE cm.originalText != ''
              AND cm.isHidden = 0
            GROUP BY cm.originalText
            ORDER BY latestTime DESC
            LIMIT 10
        )
    """)
    /**
     * Grouping by text keeps each distinct text once with its newest time; for example, "hi" at
     * 100 and 300 and "bye" at 200 give 300 and 200, and LIMIT 10 keeps the ten latest.
     */
    fun getRecentDistinctMessageTexts(): Flow<List<String>>

    /**
     * Null when the session has no messages yet.
     */
    @Query("SELECT * FROM conversation_messages WHERE sessionId = :sessionId ORDER BY timestamp ASC LIMIT 1")
    fun getFirstMessageOfSession(sessionId: Long): ConversationMessageEntity?

    // 특정 세션의 인사이트 레코드를 삭제
    @Query("DELETE FROM conversation_insights WHERE conversationId = (SELECT session_uuid FROM conversation_sessions WHERE id = :sessionId)")
    fun deleteInsightBySessionId(sessionId: Long)

    // 원자적 연산을 위한 트랜잭션 래퍼
    @androidx.room.Transaction
    fun deleteSessionWithInsight(sessionId: Long) {
        // Must run first, because its subquery reads session_uuid from the session row that
        // deleteSession removes.
        deleteInsightBySessionId(sessionId)
        // Messages of the session go with it through the CASCADE foreign key.
        deleteSession(sessionId)
    }

    // 전체 초기화
    @Query("DELETE FROM conversation_insights")
    fun clearAllInsights()
    
    @Query("DELETE FROM conversation_sessions")
    fun clearAllSessions()
    
    @androidx.room.Transaction
    fun clearAllSessionsWithInsights() {
        // Both deletes sit in one transaction, so insights and sessions are cleared together or
        // not at all.
        clearAllInsights()
        clearAllSessions()
    }

    @Query("SELECT * FROM conversation_sessions WHERE session_uuid = :uuid LIMIT 1")
    fun getSessionByUuid(uuid: String): ConversationSessionEntity?

    @Query("SELECT session_uuid FROM conversation_sessions")
    fun getAllSessionUuids(): List<String>

    // 메시지 업데이트 (피드백 등)
    @Update
    fun updateMessage(message: ConversationMessageEntity)

    // 특정 ID의 메시지만 조회
    @Query("SELECT * FROM conversation_messages WHERE id = :messageId")
    fun getMessageById(messageId: Long): ConversationMessageEntity?

    // 세션 업데이트
    @Update
    fun updateSession(session: ConversationSessionEntity)

    @Query("DELETE FROM conversation_insights WHERE conversationId IN (SELECT session_uuid FROM conversation_sessions WHERE endTime < :expiryTime)")
    fun deleteInsightsOfOldSessions(expiryTime: Long)

    /**
     * The comparison is strict: with expiryTime 1000, a session ending at 999 is deleted and one
     * ending at 1000 is kept.
     */
    @Query("DELETE FROM conversation_sessions WHERE endTime < :expiryTime")
    fun deleteOldSessionRows(expiryTime: Long)

    // 마지막 대화 시간(endTime)이 expiryTime보다 오래된 세션 삭제
    @Transaction
    fun deleteOldSessions(expiryTime: Long) {
        // Runs before the row delete for the same reason as in deleteSessionWithInsight: the
        // insight uuids are read from the session rows that are about to go.
        deleteInsightsOfOldSessions(expiryTime)
        deleteOldSessionRows(expiryTime)
    }
}
