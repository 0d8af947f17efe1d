/*
 * Moshi JSON reply to an image feedback submission.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * accepted reads as false when the field is missing.
 */
@JsonClass(generateAdapter = true)
data class ImageFeedbackResponse(
    @Json(name = "accepted")
    val accepted: Boolean = false,
)
