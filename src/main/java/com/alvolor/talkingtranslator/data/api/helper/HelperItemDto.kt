/*
 * Moshi-mapped shape of one item, nesting candidate and conversion lists; all fields default to
 * null, so absent keys decode without error and callers must null-check each one.
 */
package com.alvolor.talkingtranslator.data.api.helper

import com.squareup.moshi.Json

data class HelperItemDto(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "subtype") val subtype: String? = null,
    @Json(name = "confidence") val confidence: String? = null,
    @Json(name = "ambiguityReason") val ambiguityReason: String? = null,
    @Json(name = "value") val value: Double? = null,
    @Json(name = "resolvedCode") val resolvedCode: String? = null,
    @Json(name = "candidates") val candidates: List<HelperCandidateDto>? = null,
    @Json(name = "conversionStatus") val conversionStatus: String? = null,
    @Json(name = "conversions") val conversions: List<HelperConversionDto>? = null,
)
