/*
 * Moshi-mapped shape of one conversion; every field is nullable with a null default, so a missing
 * or null JSON key decodes to null instead of failing.
 */
package com.alvolor.talkingtranslator.data.api.helper

import com.squareup.moshi.Json

data class HelperConversionDto(
    @Json(name = "targetCode") val targetCode: String? = null,
    @Json(name = "value") val value: Double? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "rate") val rate: Double? = null,
    @Json(name = "rateAsOf") val rateAsOf: String? = null,
    @Json(name = "freshness") val freshness: String? = null,
    @Json(name = "attribution") val attribution: HelperAttributionDto? = null,
)
