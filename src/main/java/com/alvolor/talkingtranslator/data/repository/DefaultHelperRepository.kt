package com.alvolor.talkingtranslator.data.repository

import com.alvolor.talkingtranslator.data.api.helper.HelperApiService
import com.alvolor.talkingtranslator.data.api.helper.HelperAttributionDto
import com.alvolor.talkingtranslator.data.api.helper.HelperCandidateDto
import com.alvolor.talkingtranslator.data.api.helper.HelperConversionDto
import com.alvolor.talkingtranslator.data.api.helper.HelperItemDto
import com.alvolor.talkingtranslator.data.api.helper.HelperPostprocessRequest
import com.alvolor.talkingtranslator.domain.helper.HelperAttribution
import com.alvolor.talkingtranslator.domain.helper.HelperCandidate
import com.alvolor.talkingtranslator.domain.helper.HelperConversion
import com.alvolor.talkingtranslator.domain.helper.HelperItem
import com.alvolor.talkingtranslator.domain.helper.HelperRepository
import com.alvolor.talkingtranslator.domain.helper.HelperRequest
import com.alvolor.talkingtranslator.domain.helper.HelperResult
import javax.inject.Inject

/**
 * Sends the text to the translation server's post-processing (with this user's experiment
 * bucket) and turns the answer into the domain models. Server and network errors are thrown.
 */
class DefaultHelperRepository @Inject constructor(
    private val api: HelperApiService,
    private val bucketStore: HelperExperimentBucketStore,
) : HelperRepository {

    override suspend fun postprocess(request: HelperRequest): HelperResult {
        // bucket() is read on every call. With DefaultHelperExperimentBucketStore, only the first
        // call draws a value, so later requests from this user carry the same bucket.
        val response = api.postprocess(
            HelperPostprocessRequest(
                text = request.text,
                fromLanguage = request.fromLanguage,
                toLanguage = request.toLanguage,
                conversationId = request.conversationId,
                interactionId = request.interactionId,
                locale = request.locale,
                experimentBucket = bucketStore.bucket(),
            )
        )
        // interactionId, exposure, experimentGroup and markedText pass through unchanged. Only
        // items is defaulted, so a missing list gives an empty one rather than null.
        return HelperResult(
            interactionId = response.interactionId,
            exposure = response.exposure,
            experimentGroup = response.experimentGroup,
            markedText = response.markedText,
            items = response.items.orEmpty().map { it.toDomain() },
        )
    }

    /**
     * Candidates and conversions are defaulted to empty lists the same way. The nesting runs item
     * to candidate to conversion to attribution, with one mapper per level below.
     */
    private fun HelperItemDto.toDomain() = HelperItem(
        id = id, text = text, type = type, subtype = subtype, confidence = confidence,
        ambiguityReason = ambiguityReason, value = value, resolvedCode = resolvedCode,
        candidates = candidates.orEmpty().map { it.toDomain() },
        conversionStatus = conversionStatus,
        conversions = conversions.orEmpty().map { it.toDomain() },
    )

    private fun HelperCandidateDto.toDomain() = HelperCandidate(
        code = code, name = name, conversionStatus = conversionStatus,
        conversions = conversions.orEmpty().map { it.toDomain() },
    )

    /**
     * attribution is optional and is mapped only when present.
     */
    private fun HelperConversionDto.toDomain() = HelperConversion(
        targetCode = targetCode, value = value, text = text, rateAsOf = rateAsOf,
        freshness = freshness, attribution = attribution?.toDomain(),
    )

    private fun HelperAttributionDto.toDomain() = HelperAttribution(name = name, url = url)
}
