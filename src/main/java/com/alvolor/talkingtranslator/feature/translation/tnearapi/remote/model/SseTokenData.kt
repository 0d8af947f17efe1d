package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * SSE 토큰 이벤트 data 페이로드 (필드명: `content`)
 */
@JsonClass(generateAdapter = true)
data class SseTokenData(
    @Json(name = "content") val content: String,
)
