/*
 * Result row of getAllHistory: history columns plus isBookmark, read from the join's 1-or-0
 * column.
 */
package com.alvolor.talkingtranslator.database.history

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity
data class HistoryWithBookmark(
    val id: Int,
    val org: String,
    val orgLangCode : String,
    val transLangCode: String,
    val translatedText: String = "",
    val timestamp: Long,
    val isBookmark: Boolean,
    val langMode: Int,
    val messageType: Int,
)
