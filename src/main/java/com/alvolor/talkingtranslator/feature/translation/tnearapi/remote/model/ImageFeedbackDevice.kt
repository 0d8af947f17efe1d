/*
 * Moshi JSON model of the device that sends image feedback, nested inside an image feedback
 * request.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only os is required; the other three fields default to null when absent.
 */
@JsonClass(generateAdapter = true)
data class ImageFeedbackDevice(
    @Json(name = "os")
    val os: String,
    @Json(name = "osVersion")
    val osVersion: String? = null,
    @Json(name = "language")
    val language: String? = null,
    @Json(name = "appVersion")
    val appVersion: String? = null,
)
