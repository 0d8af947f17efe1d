/*
 * A source and target language code pair for JSON; both are non-null, so Moshi parsing fails if
 * one is missing.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanguageSettingsDto(
    @Json(name = "sourceLanguageCode") val sourceLanguageCode: String,
    @Json(name = "targetLanguageCode") val targetLanguageCode: String
)
