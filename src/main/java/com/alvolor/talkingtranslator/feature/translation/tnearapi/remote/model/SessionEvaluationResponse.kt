/*
 * Session evaluation reply; success and message are both required, so a missing field fails Moshi
 * parsing.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionEvaluationResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String
)
