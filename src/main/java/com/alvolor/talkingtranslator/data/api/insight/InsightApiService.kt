/*
 * Declares the Retrofit endpoints for conversation insights and consent revocation. Every call
 * identifies the user through the X-User-Id header. The generate and evaluate calls also send the
 * device locale and an optional analytics instance id; Retrofit omits that header when it is null.
 * Each suspend function returns a Response wrapper, so callers check the HTTP status themselves.
 * Paths start with "/", so they resolve from the base URL's host root.
 */
package com.alvolor.talkingtranslator.data.api.insight

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface InsightApiService {

    @POST("/api/v1/insight/preview")
    suspend fun generatePreview(
        @Header("X-User-Id") userId: String,
        @Header("X-Device-Locale") deviceLocale: String,
        @Header("X-Ga-App-Instance-Id") gaAppInstanceId: String?,
        @Body request: InsightGenerateRequest
    ): Response<InsightPreviewResponse>

    @POST("/api/v1/insight/detail")
    suspend fun generateDetail(
        @Header("X-User-Id") userId: String,
        @Header("X-Device-Locale") deviceLocale: String,
        @Header("X-Ga-App-Instance-Id") gaAppInstanceId: String?,
        @Body request: InsightGenerateRequest
    ): Response<InsightDetailResponse>

    /**
     * Response<Unit> means any response body is ignored; callers only read the status.
     */
    @DELETE("/api/v1/insight/{conversationId}")
    suspend fun deleteInsight(
        @Path("conversationId") conversationId: String,
        @Header("X-User-Id") userId: String
    ): Response<Unit>

    @DELETE("/api/v1/user/consent")
    suspend fun revokeConsent(
        @Header("X-User-Id") userId: String
    ): Response<ConsentRevokeResponse>

    @POST("/api/v1/insight/evaluation")
    suspend fun evaluateInsight(
        @Header("X-User-Id") userId: String,
        @Header("X-Device-Locale") deviceLocale: String,
        @Header("X-Ga-App-Instance-Id") gaAppInstanceId: String?,
        @Body request: InsightEvaluationRequest
    ): Response<InsightEvaluationResponse>
}
