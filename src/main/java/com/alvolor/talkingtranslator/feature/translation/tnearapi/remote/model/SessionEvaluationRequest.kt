/*
 * Session evaluation request body. Selected turn ids default to an empty list, and reason defaults
 * to null, which Moshi omits by default. The session id, rating and session data must always be
 * given.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionEvaluationRequest(
    @Json(name = "sessionId") val sessionId: String,
    @Json(name = "rating") val rating: String,
    @Json(name = "selectedTurnIds") val selectedTurnIds: List<String> = emptyList(),
    @Json(name = "reason") val reason: String? = null,
    @Json(name = "sessionData") val sessionData: SessionDataDto
)
