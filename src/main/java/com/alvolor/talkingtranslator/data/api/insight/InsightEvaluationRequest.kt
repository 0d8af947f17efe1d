/*
 * Pairs a conversation id with a rating.
 */
package com.alvolor.talkingtranslator.data.api.insight

import com.squareup.moshi.Json

data class InsightEvaluationRequest(
    @Json(name = "conversationId") val conversationId: String,
    @Json(name = "rating") val rating: String,
) {
    /**
     * Rating is a plain String; only these two values are defined here.
     */
    companion object {
        const val RATING_GOOD = "good"
        const val RATING_BAD = "bad"
    }
}
