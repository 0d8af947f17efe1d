/*
 * Moshi-mapped payload whose seven fields are all non-null without defaults, so each must be
 * supplied at construction, unlike the nullable helper DTOs beside it.
 */
package com.alvolor.talkingtranslator.data.api.helper

import com.squareup.moshi.Json

data class HelperPostprocessRequest(
    @Json(name = "text") val text: String,
    @Json(name = "fromLanguage") val fromLanguage: String,
    @Json(name = "toLanguage") val toLanguage: String,
    @Json(name = "conversationId") val conversationId: String,
    @Json(name = "interactionId") val interactionId: String,
    @Json(name = "locale") val locale: String,
    @Json(name = "experimentBucket") val experimentBucket: Int,
)
