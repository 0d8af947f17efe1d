package com.alvolor.talkingtranslator.data.api.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json

/**
 * 결제 영수증 검증 응답 바디.
 */
@StabilityInferred(parameters = 1)
data class VerifySubscriptionResponse(
    @Json(name = "isPro")
    val isPro: Boolean,
    @Json(name = "state")
    val state: String? = null,
    @Json(name = "expiryTime")
    val expiryTime: String? = null,
)
