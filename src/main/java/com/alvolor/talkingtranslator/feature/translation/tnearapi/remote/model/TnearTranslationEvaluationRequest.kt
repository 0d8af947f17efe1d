package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tnear API 번역 평가 요청 모델
 */
@JsonClass(generateAdapter = true)
data class TnearTranslationEvaluationRequest(
    @Json(name = "translationId") val translationId: String,
    @Json(name = "rating") val rating: String,
    @Json(name = "apiVendor") val apiVendor: String = "EXTRA",
    @Json(name = "feedbackDetail") val feedbackDetail: String? = null,
)
