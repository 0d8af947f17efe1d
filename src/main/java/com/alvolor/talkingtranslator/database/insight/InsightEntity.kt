/*
 * Room row holding the generated title, summary lines and hashtags for one conversation, plus an
 * optional feedback value.
 */
package com.alvolor.talkingtranslator.database.insight

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * The two list columns are stored through InsightTypeConverters.
 */
@Entity(tableName = "conversation_insights")
@TypeConverters(InsightTypeConverters::class)
data class InsightEntity(
    @PrimaryKey val conversationId: String,
    val title: String,
    val summary: List<String>,
    val hashtags: List<String>,
    val isFallback: Boolean,
    val generatedAt: Long,
    val feedback: Int? = null
)
