/*
 * Moshi DTO with an optional name and url, both defaulting to null.
 */
package com.alvolor.talkingtranslator.data.api.helper

import com.squareup.moshi.Json

data class HelperAttributionDto(
    @Json(name = "name") val name: String? = null,
    @Json(name = "url") val url: String? = null,
)
