/*
 * Room row for one saved phrase, keyed by a string id, with sortOrder indexed to serve the ordered
 * queries.
 */
package com.alvolor.talkingtranslator.database.savedphrase

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Keep
@Entity(
    tableName = "saved_phrases",
    indices = [Index(value = ["sortOrder"])]
)
data class SavedPhraseEntity(
    @PrimaryKey val id: String,
    val text: String,
    val sourceLangCode: String,
    val sortOrder: Int,
    val createdAt: Long
)
