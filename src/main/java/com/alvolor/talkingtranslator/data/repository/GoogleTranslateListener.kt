/*
 * Turns the translation SDK's callback into a completed or failed CompletableDeferred, so the
 * coroutine waiting in awaitTranslationResult resumes. On success it completes the deferred first,
 * then logs translate_complete, a tracker success when v2Emit is set, and a one-time
 * first-translate event guarded by a repository preference. Any other result type logs
 * translate_error and an optional tracker failure before failing the deferred.
 */
package com.alvolor.talkingtranslator.data.repository

import com.lantatix.finetranslationsdk.database.data.FineTransData
import com.lantatix.finetranslationsdk.listener.FineTranslateListener
import com.alvolor.talkingtranslator.util.AnalyticsLogger
import com.alvolor.talkingtranslator.util.TranslationTracker
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

class GoogleTranslateListener(
    private val startTime: Long,
    private val result: CompletableDeferred<FineTransData>,
    private val v2Emit: Boolean,
    private val v2InputMethod: String,
    private val fromLanguage: String,
    private val toLanguage: String,
    private val v2LengthBucket: String,
    private val isFallback: Boolean,
    private val v2InteractionId: String,
    private val repository: TranslateRepositoryImpl,
    private val menuName: String,
    private val inputMethod: String
) : FineTranslateListener {

    override fun OnTranslationResult(resultType: Int, org: String, trans: FineTransData) {
        // Elapsed time in whole seconds, truncated, e.g. 2999 ms gives 2.
        val resultTime = ((System.currentTimeMillis() - startTime) / 1000).toInt()

        // Only result type 0 counts as success; every other value takes the error branch.
        if (resultType == 0) {
            // Completed before any logging, so the waiting caller resumes without waiting on
            // analytics.
            result.complete(trans)

            val properties = JSONObject().apply {
                put("from_language", fromLanguage)
                put("to_language", toLanguage)
                put("language_pair", "$fromLanguage-$toLanguage")
                put("menu_name", menuName)
                put("input_method", inputMethod)
                // Yields "true" or "false", or the string "null" when source is null, unlike the
                // tracker call below, which maps null to "false".
                put("cached", trans.source?.contains("cache").toString())
                put("result_time", resultTime)
                put("api_type", "google")
                // Buckets the translated text's length, using 0 when that text is null.
                put("length_bucket", AnalyticsLogger.getLengthBucket(trans.trans?.length ?: 0))
                put("is_fallback", isFallback)
            }
            AnalyticsLogger.logEvent("translate_complete", properties)

            if (v2Emit) {
                TranslationTracker.trackTranslationSuccess(
                    v2InputMethod,
                    "${fromLanguage}-${toLanguage}",
                    v2LengthBucket,
                    "google",
                    (trans.source?.contains("cache") == true).toString(),
                    isFallback.toString(),
                    v2InteractionId
                )
            }

            // Defaults to true, so the first success when no flag is stored logs
            // first_translate_start, and clearing the flag makes later successes skip it.
            val isFirstTranslate = repository.preference.getBoolean("is_first_translate", true)
            if (isFirstTranslate) {
                AnalyticsLogger.logEvent("first_translate_start", properties)
                repository.preference.setBoolean("is_first_translate", false)
            }
        } else {
            val errorProperties = JSONObject().apply {
                put("from_language", fromLanguage)
                put("to_language", toLanguage)
                put("language_pair", "$fromLanguage-$toLanguage")
                put("api_type", "google")
                // Both fields carry the raw code, e.g. resultType 3 gives result_type_3.
                put("error_type", "result_type_$resultType")
                put("error_message", "result_type_$resultType")
                put("result_time", resultTime)
            }
            AnalyticsLogger.logEvent("translate_error", errorProperties)

            if (v2Emit) {
                TranslationTracker.trackTranslationFailed(
                    v2InputMethod,
                    "${fromLanguage}-${toLanguage}",
                    "google",
                    "api_failed",
                    v2InteractionId
                )
            }
            // Failed only after logging; the awaiting caller then throws this exception.
            result.completeExceptionally(Exception("Translation failed with resultType: $resultType"))
        }
    }
}
