/*
 * Models an image translation reply as nested Moshi types: ids, execution details, status, line
 * counts, a retry flag, an error and result lines. Every top-level field defaults to null, so a
 * sparse reply still parses; the only required keys are in Counts and ErrorBody.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageTranslationResponseMeta(
    @param:Json(name = "sessionId") val sessionId: String? = null,
    @param:Json(name = "interactionId") val interactionId: String? = null,
    @param:Json(name = "execution") val execution: Execution? = null,
    @param:Json(name = "status") val status: String? = null,
    @param:Json(name = "counts") val counts: Counts? = null,
    @param:Json(name = "retryable") val retryable: Boolean? = null,
    @param:Json(name = "error") val error: ErrorBody? = null,
    @param:Json(name = "lines") val lines: List<ResultLine>? = null,
) {
    @JsonClass(generateAdapter = true)
    data class Execution(
        @param:Json(name = "pipelineVersion") val pipelineVersion: String? = null,
        @param:Json(name = "ocrProvider") val ocrProvider: String? = null,
        @param:Json(name = "ocrFallbackReason") val ocrFallbackReason: String? = null,
        @param:Json(name = "overlayRendererVersion") val overlayRendererVersion: String? = null,
    )

    /**
     * When a counts object is present, all three integers must appear, or Moshi throws and the
     * whole reply fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class Counts(
        @param:Json(name = "linesDetected") val linesDetected: Int,
        @param:Json(name = "linesTranslated") val linesTranslated: Int,
        @param:Json(name = "linesKept") val linesKept: Int,
    )

    /**
     * code is required whenever error is present; this ocrFallbackReason is separate from the one
     * in Execution.
     */
    @JsonClass(generateAdapter = true)
    data class ErrorBody(
        @param:Json(name = "code") val code: String,
        @param:Json(name = "ocrFallbackReason") val ocrFallbackReason: String? = null,
    )

    /**
     * Every field is optional; poly is read as nested integer lists with no check on their
     * lengths.
     */
    @JsonClass(generateAdapter = true)
    data class ResultLine(
        @param:Json(name = "poly") val poly: List<List<Int>>? = null,
        @param:Json(name = "sourceText") val sourceText: String? = null,
        @param:Json(name = "translatedText") val translatedText: String? = null,
    )
}
