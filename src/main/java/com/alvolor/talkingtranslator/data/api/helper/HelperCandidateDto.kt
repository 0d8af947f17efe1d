/*
 * Moshi DTO for one candidate: optional code, name, conversion status and conversion list, each
 * null when absent.
 */
package com.alvolor.talkingtranslator.data.api.helper

import com.squareup.moshi.Json

data class HelperCandidateDto(
    @Json(name = "code") val code: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "conversionStatus") val conversionStatus: String? = null,
    @Json(name = "conversions") val conversions: List<HelperConversionDto>? = null,
)
