package com.alvolor.talkingtranslator.data.api.insight

import com.squareup.moshi.Json

/** DELETE /api/v1/user/consent 응답 */
data class ConsentRevokeResponse(
    @Json(name = "deletedCount") val deletedCount: Int
)
