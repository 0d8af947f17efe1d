package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 번역 턴 DTO
 *
 * @property turnId 턴 ID
 * @property isMe 내 발화 여부 (true: 내 발화, false: 상대 발화)
 * @property originalText 원문 텍스트
 * @property translatedText 번역 텍스트
 * @property createdAt 생성 시각
 */
@JsonClass(generateAdapter = true)
data class TurnDto(
    @Json(name = "turnId") val turnId: String,
    @Json(name = "isMe") val isMe: Boolean,
    @Json(name = "originalText") val originalText: String,
    @Json(name = "translatedText") val translatedText: String,
    @Json(name = "createdAt") val createdAt: String,
)
