/*
 * Retrofit declarations of three POST endpoints: translation, translation evaluation and session
 * evaluation. Each sends the user id and device locale as headers plus a request body. The paths
 * begin with a slash, so Retrofit resolves them against the base URL's host root and drops any
 * path on the base URL.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote

import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.SessionEvaluationRequest
import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.SessionEvaluationResponse
import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.TnearTranslationEvaluationRequest
import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.TnearTranslationRequest
import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.TnearTranslationResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Tnear HTTP API 래퍼.
 */
interface TnearApi {

    /**
     * The consent flag goes as a header on every translate call, and Retrofit writes the Boolean
     * as true or false.
     */
    @POST("/translation")
    suspend fun translate(
        @Header("X-User-Id") userId: String,
        @Header("X-Device-Locale") deviceLocale: String,
        @Header("X-Saving-Translation-Consent") savingConsent: Boolean,
        @Body request: TnearTranslationRequest
    ): TnearTranslationResponse

    /**
     * Returns the raw ResponseBody rather than a parsed model, so the caller must read and close
     * it.
     */
    @POST("/translation/evaluation")
    suspend fun evaluateTranslation(
        @Header("X-User-Id") userId: String,
        @Header("X-Device-Locale") deviceLocale: String,
        @Body request: TnearTranslationEvaluationRequest
    ): ResponseBody

    /**
     * Parsed into SessionEvaluationResponse; because the function suspends and returns a model, a
     * non-2xx status throws HttpException instead of returning.
     */
    @POST("/session/evaluation")
    suspend fun evaluateSession(
        @Header("X-User-Id") userId: String,
        @Header("X-Device-Locale") deviceLocale: String,
        @Body request: SessionEvaluationRequest
    ): SessionEvaluationResponse
}
