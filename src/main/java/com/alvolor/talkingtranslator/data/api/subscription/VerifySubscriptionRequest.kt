/*
 * Body sent to the subscription verify endpoint; Moshi writes platform and token under exactly
 * these JSON keys.
 */
package com.alvolor.talkingtranslator.data.api.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json

/**
 * 결제 영수증 검증 요청 바디.
 */
@StabilityInferred(parameters = 1)
data class VerifySubscriptionRequest(
    @Json(name = "platform")
    val platform: String = PLATFORM_ANDROID,
    @Json(name = "token")
    val token: String,
) {
    companion object {
        /**
         * Default platform value used when callers give only token.
         */
        const val PLATFORM_ANDROID = "ANDROID"
    }
}
