/*
 * One segment's id, its language settings and its turns, carried in the segments list of
 * SessionDataDto for JSON.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionSegmentDto(
    @Json(name = "segmentId") val segmentId: String,
    @Json(name = "languageSettings") val languageSettings: LanguageSettingsDto,
    @Json(name = "turns") val turns: List<TurnDto>
)
