/*
 * Holds a nullable detail payload and a quotaReached flag defaulting to false.
 */
package com.alvolor.talkingtranslator.data.api.insight

import com.squareup.moshi.Json

data class InsightDetailResponse(
    @Json(name = "data") val data: InsightDetailBody?,
    @Json(name = "quotaReached") val quotaReached: Boolean = false,
)
