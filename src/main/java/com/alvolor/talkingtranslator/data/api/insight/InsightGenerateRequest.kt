/*
 * Request body bundling a conversation id, its transcript turns, and a platform tag that defaults
 * to PLATFORM_AOS when omitted.
 */
package com.alvolor.talkingtranslator.data.api.insight

import com.squareup.moshi.Json

data class InsightGenerateRequest(
    @Json(name = "conversationId") val conversationId: String,
    @Json(name = "transcripts") val transcripts: List<TranscriptTurnDto>,
    @Json(name = "platform") val platform: String = PLATFORM_AOS,
) {
    companion object {
        const val PLATFORM_AOS = "AOS"
    }
}
