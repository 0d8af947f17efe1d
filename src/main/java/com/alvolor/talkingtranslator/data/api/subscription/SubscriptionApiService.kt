package com.alvolor.talkingtranslator.data.api.subscription

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 구독 관련 백엔드 API 정의.
 */
interface SubscriptionApiService {
    /** 구매 영수증 검증. */
    @POST("/api/v1/subscription/verify")
    suspend fun verifySubscription(
        @Header("X-User-Id") userId: String,
        @Body request: VerifySubscriptionRequest,
    ): Response<VerifySubscriptionResponse>
}
