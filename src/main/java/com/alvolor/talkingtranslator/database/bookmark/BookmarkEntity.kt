package com.alvolor.talkingtranslator.database.bookmark

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Keep
@Entity(
    tableName = "bookmark",
    indices = [
        Index(
            value = ["langMode", "org", "orgLangCode", "transLangCode", "translatedText"],
            unique = true
        )
    ]
)
/**
 * Uniqueness covers the five text and mode columns only. Timestamp and the trace IDs play no part,
 * so a second insert of the same translation keeps the first row.
 */
data class BookmarkEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val langMode: Int,          // 언어 모드
    val org: String,            // 원문
    val orgLangCode: String,    // 원문 언어 코드
    val transLangCode: String,  // 번역 언어 코드
    val translatedText: String = "", // 번역문
    val timestamp: Long = System.currentTimeMillis(), // 저장 시간

    // 역추적용 ID 필드
    val phraseId: String? = null,       // 회화 ID
    val situationId: String? = null,    // 상황 ID
    val categoryId: Int? = null         // 카테고리 ID
)
