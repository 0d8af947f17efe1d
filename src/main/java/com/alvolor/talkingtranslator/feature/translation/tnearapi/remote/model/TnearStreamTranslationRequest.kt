package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tnear API 스트리밍 번역 요청 모델
 */
@JsonClass(generateAdapter = true)
data class TnearStreamTranslationRequest(
    @Json(name = "text") val text: String,
    @Json(name = "fromLanguage") val fromLanguage: String,
    @Json(name = "toLanguage") val toLanguage: String,
    @Json(name = "intervalMs") val intervalMs: Int? = null,
)
