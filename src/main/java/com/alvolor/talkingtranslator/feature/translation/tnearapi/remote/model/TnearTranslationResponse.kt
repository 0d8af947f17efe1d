package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tnear API 번역 응답 모델
 */
@JsonClass(generateAdapter = true)
data class TnearTranslationResponse(
    @Json(name = "translatedTexts") val translatedTexts: List<String>,
    @Json(name = "translationId") val translationId: String?,
)
