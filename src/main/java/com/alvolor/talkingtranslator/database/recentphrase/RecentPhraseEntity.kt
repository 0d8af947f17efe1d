/*
 * Room row for one recently used phrase, with its source language and creation time.
 */
package com.alvolor.talkingtranslator.database.recentphrase

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Keep
@Entity(
    tableName = "recent_phrases",
    indices = [Index("createdAt"), Index("text")]
)
data class RecentPhraseEntity(
    @PrimaryKey val id: String,
    val text: String,
    val sourceLangCode: String,
    val createdAt: Long,
)
