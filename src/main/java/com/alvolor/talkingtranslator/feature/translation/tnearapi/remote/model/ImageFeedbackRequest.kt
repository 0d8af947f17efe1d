/*
 * Moshi JSON body for feedback on an image translation. It pairs a reason with the engine, both
 * languages, the input method and the counts of recognized and translated blocks.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The eight non-null fields must be present when decoding. Details, the three ids and device are
 * optional and default to null.
 */
@JsonClass(generateAdapter = true)
data class ImageFeedbackRequest(
    @Json(name = "feedbackId")
    val feedbackId: String,
    @Json(name = "reason")
    val reason: String,
    @Json(name = "engine")
    val engine: String,
    @Json(name = "fromLanguage")
    val fromLanguage: String,
    @Json(name = "toLanguage")
    val toLanguage: String,
    @Json(name = "inputMethod")
    val inputMethod: String,
    @Json(name = "recognizedBlockCount")
    val recognizedBlockCount: Int,
    @Json(name = "translatedBlockCount")
    val translatedBlockCount: Int,
    @Json(name = "details")
    val details: String? = null,
    @Json(name = "translationId")
    val translationId: String? = null,
    @Json(name = "interactionId")
    val interactionId: String? = null,
    @Json(name = "sessionId")
    val sessionId: String? = null,
    @Json(name = "device")
    val device: ImageFeedbackDevice? = null,
)
