package com.alvolor.talkingtranslator.feature.translation.tnearapi.repository

import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.TnearApi
import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.TnearTranslationRequest
import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.TnearTranslationResponse
import javax.inject.Inject

/**
 * The translation server's calls as the repository makes them: the user id, device locale and the
 * saving consent travel as the request headers. Errors (HTTP, network) are thrown to the caller.
 */
class TnearRemoteDataSource @Inject constructor(
    private val api: TnearApi
) {
    suspend fun getTranslation(
        userId: String,
        locale: String,
        isConcent: Boolean,
        request: TnearTranslationRequest
    ): TnearTranslationResponse = api.translate(userId, locale, isConcent, request)
}
