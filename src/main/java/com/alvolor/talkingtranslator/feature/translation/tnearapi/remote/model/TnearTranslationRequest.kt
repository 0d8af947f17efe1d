package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tnear API 번역 요청 모델
 */
@JsonClass(generateAdapter = true)
data class TnearTranslationRequest(
    @Json(name = "texts") val texts: List<String>,
    @Json(name = "fromLanguage") val fromLanguage: String,
    @Json(name = "toLanguage") val toLanguage: String,
    @Json(name = "inputMethod") val inputMethod: String,
    @Json(name = "triggerType") val triggerType: String = "none",
)
