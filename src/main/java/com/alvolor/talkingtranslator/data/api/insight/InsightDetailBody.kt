/*
 * Moshi model for a generated insight detail, where each JSON key maps one-to-one to a property.
 */
package com.alvolor.talkingtranslator.data.api.insight

import com.squareup.moshi.Json

/**
 * Only modelVersion has a default, so it is the only field that may be absent or null.
 */
data class InsightDetailBody(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "hashtags") val hashtags: List<String>,
    @Json(name = "summary") val summary: List<String>,
    @Json(name = "isFallback") val isFallback: Boolean,
    @Json(name = "previewGeneratedAt") val previewGeneratedAt: String,
    @Json(name = "detailGeneratedAt") val detailGeneratedAt: String,
    @Json(name = "modelVersion") val modelVersion: String? = null
)
