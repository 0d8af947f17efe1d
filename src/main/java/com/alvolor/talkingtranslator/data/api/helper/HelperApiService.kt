/*
 * Declares a Retrofit POST endpoint that sends a postprocess request and returns its decoded
 * response.
 */
package com.alvolor.talkingtranslator.data.api.helper

import retrofit2.http.Body
import retrofit2.http.POST

interface HelperApiService {
    @POST("/translation/postprocess")
    suspend fun postprocess(
        @Body request: HelperPostprocessRequest,
    ): HelperPostprocessResponse
}
