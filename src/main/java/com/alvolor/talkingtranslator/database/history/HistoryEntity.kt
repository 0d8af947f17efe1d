/*
 * Room row for one translation history entry; the unique index makes the six text, language, mode
 * and type columns a natural key, which HistoryDao's IGNORE insert and its key lookups rely on.
 */
package com.alvolor.talkingtranslator.database.history

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.alvolor.talkingtranslator.data.state.TranslationFeedbackState

@Keep
@Entity(
    tableName = "history",
    indices = [
        Index(
            value = ["org", "orgLangCode", "transLangCode", "translatedText", "langMode", "messageType"],
            unique = true
        )
    ]
)
/**
 * timestamp defaults to creation time, which deleteOldHistory and the newest-first listing depend
 * on.
 */
data class HistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val org: String,
    val orgLangCode : String,
    val transLangCode: String,
    val translatedText: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val langMode: Int,
    val messageType: Int = 0,
    val feedback: Int = TranslationFeedbackState.NONE.value
)
