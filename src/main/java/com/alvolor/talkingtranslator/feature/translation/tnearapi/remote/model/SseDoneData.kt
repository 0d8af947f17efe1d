package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * SSE `done` 이벤트 `data` 필드 스키마.
 */
@JsonClass(generateAdapter = true)
data class SseDoneData(
    @Json(name = "translationId") val translationId: String
)
