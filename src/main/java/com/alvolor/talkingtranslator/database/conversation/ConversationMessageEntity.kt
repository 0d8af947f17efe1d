package com.alvolor.talkingtranslator.database.conversation

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

// 대화 메시지를 저장하는 Entity
@Keep
@Entity(
    tableName = "conversation_messages",
    foreignKeys = [
        ForeignKey(
            entity = ConversationSessionEntity::class,
            parentColumns = ["id"],
            childColumns = ["sessionId"],
            onDelete = ForeignKey.CASCADE  // 세션 삭제 시 메시지도 자동 삭제
        )
    ],
    indices = [androidx.room.Index(value = ["sessionId"])]  // 세션별 메시지 조회 성능 향상
)
/**
 * Rows are removed with their session by the cascade. Hidden rows stay stored but leave the
 * recent-text list. Feedback 0 means no feedback.
 */
data class ConversationMessageEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val sessionId: Long,           // 세션 ID (외래키)
    val originalText: String,      // 원문
    val translatedText: String,    // 번역문
    val isMine: Boolean,           // 내 메시지 여부
    val timestamp: Long,
    val feedback: Int = 0, // 피드백 (0: 없음)
    val translationToolSource: String? = null,
    val isHidden: Boolean = false // 숨김 처리 (DB에 남기되 최근 목록에서 제외)
)
