/*
 * Maps an evaluation record from JSON; all four fields are non-null Strings, with evaluatedAt kept
 * unparsed.
 */
package com.alvolor.talkingtranslator.data.api.insight

import com.squareup.moshi.Json

data class InsightEvaluationResponse(
    @Json(name = "id") val id: String,
    @Json(name = "conversationId") val conversationId: String,
    @Json(name = "rating") val rating: String,
    @Json(name = "evaluatedAt") val evaluatedAt: String,
)
