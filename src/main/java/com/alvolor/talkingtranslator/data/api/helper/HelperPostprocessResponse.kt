package com.alvolor.talkingtranslator.data.api.helper

import com.squareup.moshi.Json

/**
 * Backend postprocess response. Every field is optional.
 */
data class HelperPostprocessResponse(
    @Json(name = "interactionId") val interactionId: String? = null,
    @Json(name = "detectorVersion") val detectorVersion: String? = null,
    @Json(name = "exposure") val exposure: String? = null,
    @Json(name = "experimentGroup") val experimentGroup: String? = null,
    @Json(name = "markedText") val markedText: String? = null,
    @Json(name = "items") val items: List<HelperItemDto>? = null,
)
