/*
 * JSON metadata for an image translation, with five required strings and optional OCR lines plus a
 * detected-line count.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi fails to parse input where a required String is missing or null; absent optional keys
 * become null.
 */
@JsonClass(generateAdapter = true)
data class ImageTranslationMeta(
    @param:Json(name = "fromLanguage") val fromLanguage: String,
    @param:Json(name = "toLanguage") val toLanguage: String,
    @param:Json(name = "experiencePackage") val experiencePackage: String,
    @param:Json(name = "sessionId") val sessionId: String,
    @param:Json(name = "interactionId") val interactionId: String,
    @param:Json(name = "ocrLines") val ocrLines: List<ImageOcrLine>? = null,
    @param:Json(name = "ocrLinesDetected") val ocrLinesDetected: Int? = null,
)
