/*
 * A session's start value, kept as a string, and its list of segments, serialised with a generated
 * Moshi adapter.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionDataDto(
    @Json(name = "sessionStart") val sessionStart: String,
    @Json(name = "segments") val segments: List<SessionSegmentDto>
)
