/*
 * Maps a preview item from JSON; generatedAt stays a raw String, and only modelVersion is
 * optional, defaulting to null.
 */
package com.alvolor.talkingtranslator.data.api.insight

import com.squareup.moshi.Json

data class InsightPreviewBody(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "hashtags") val hashtags: List<String>,
    @Json(name = "isFallback") val isFallback: Boolean,
    @Json(name = "generatedAt") val generatedAt: String,
    @Json(name = "modelVersion") val modelVersion: String? = null,
)
