/*
 * Defines one Room row in the conversation_sessions table, holding a conversation's timing,
 * language pair, first message pair, bookmark flag and turn totals.
 */
package com.alvolor.talkingtranslator.database.conversation

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign a new key on insert; endTime stays null until set.
 */
@Keep
@Entity(tableName = "conversation_sessions")
data class ConversationSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val session_uuid: String,
    val startTime: Long,
    val endTime: Long? = null,
    val languagePair: String,
    val firstMessage: String,
    val firstTranslatedMessage: String,
    val isBookmarked: Boolean = false,
    val totalTurns: Int = 0,
    val totalDuration: Long = 0L
)
