/*
 * Translates one piece of text as a single emission on a flow, choosing between a TransGemma path
 * and a Google path through an A/B check on the repository. It first logs a translate_start
 * analytics event and, in the translation menu only, records a submit event and keeps its
 * interaction id and input method on the repository. A TransGemma failure is logged as an error
 * and a fallback, then retried through Google with the same start time and tracking values. Each
 * path emits one result and returns, so the collector never sees two values.
 */
package com.alvolor.talkingtranslator.data.repository

import com.lantatix.finetranslationsdk.database.data.FineTransData
import com.alvolor.talkingtranslator.util.AnalyticsLogger
import com.alvolor.talkingtranslator.util.TranslationTracker
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import timber.log.Timber

internal suspend fun FlowCollector<FineTransData>.translateFlow(
    impl: TranslateRepositoryImpl,
    text: String,
    fromLanguage: String,
    toLanguage: String,
    langMode: Int,
    from: String,
    triggerType: String
) {
    val startTime = System.currentTimeMillis()
    Timber.tag("Translation").d("🚀 translate() START - text='${text.take(30)}...', from=$fromLanguage, to=$toLanguage")
    // The A/B decision is made once per call, and the same flag picks both the API and the
    // api_type value sent to analytics.
    val useTransgemma = impl.abTest.shouldUseTransgemma()
    val apiType = if (useTransgemma) "transgemma" else "google"
    Timber.tag("Translation").d("🎯 API Selection - useTransgemma=$useTransgemma, apiType=$apiType")
    // Only langMode 1 counts as the translation menu; any other value, for example 2, is reported
    // as conversation and skips the submit tracking below.
    val menuName = if (langMode == 1) "translation" else "conversation"
    val properties = JSONObject().apply {
        put("from_language", fromLanguage)
        put("to_language", toLanguage)
        put("language_pair", "$fromLanguage-$toLanguage")
        put("menu_name", menuName)
        put("input_method", from)
        put("api_type", apiType)
        put("length_bucket", AnalyticsLogger.getLengthBucket(text.length))
        // A missing preference defaults to true, and the Boolean is stored as the string "true" or
        // "false", not as a JSON boolean.
        put("is_first_translate", impl.preference.getBoolean("is_first_translate", true).toString())
    }
    AnalyticsLogger.logEvent("translate_start", properties)

    val isTranslationMenu = langMode == 1
    // A new id is made on every call, so the TransGemma attempt and its Google fallback share one
    // id.
    val interactionId = TranslationTracker.generateInteractionId()
    val normalizedInput = impl.normalizeTranslationInputMethod(from)
    val languagePair = "$fromLanguage-$toLanguage"
    val lengthBucket = AnalyticsLogger.getLengthBucket(text.length)

    if (isTranslationMenu) {
        TranslationTracker.trackTranslationSubmit(
            inputMethod = normalizedInput,
            languagePair = languagePair,
            textLengthBucket = lengthBucket,
            apiType = apiType,
            interactionId = interactionId
        )
        // Kept on the repository so later tracking can refer to the last submitted translation;
        // conversation-mode calls leave these values unchanged.
        impl.lastTranslationInteractionId = interactionId
        impl.lastTranslationInputMethod = normalizedInput
    }

    if (useTransgemma) {
        Timber.tag("Translation").d("📤 Calling TransGemma API...")
        // Any Exception from TransGemma is turned into a Google retry, so the collector only sees
        // an error if the fallback also throws.
        val response = try {
            impl.translateWithTransgemma(
                text = text,
                fromLanguage = fromLanguage,
                toLanguage = toLanguage,
                from = from,
                startTime = startTime,
                menuName = menuName,
                triggerType = triggerType,
                isTranslationMenu = isTranslationMenu,
                inputMethod = normalizedInput,
                lengthBucket = lengthBucket,
                interactionId = interactionId
            )
        } catch (e: Exception) {
            Timber.tag("Translation").e(e, "❌ TransGemma FAILED - ${e.javaClass.simpleName}: ${e.message}")
            // Elapsed time is cut down to whole seconds by integer division, so 1999 ms gives 0
            // and 2500 ms gives 2.
            val resultTime = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            val errorProperties = JSONObject().apply {
                put("from_language", fromLanguage)
                put("to_language", toLanguage)
                put("language_pair", "$fromLanguage-$toLanguage")
                put("api_type", "transgemma")
                put("error_type", e.javaClass.simpleName)
                put("error_message", e.message)
                put("result_time", resultTime)
            }
            AnalyticsLogger.logEvent("translate_error", errorProperties)
            val fallbackProperties = JSONObject().apply {
                put("error_message", e.message)
                put("from_language", fromLanguage)
                put("to_language", toLanguage)
            }
            AnalyticsLogger.logEvent("transgemma_fallback", fallbackProperties)
            Timber.tag("Translation").d("🔄 Falling back to Google API...")
            // isFallback is set to true only here, which tells translateWithGoogle that this call
            // follows a failed TransGemma attempt; errors thrown from this call are not caught and
            // reach the collector.
            val fallbackResponse = impl.translateWithGoogle(
                text = text,
                fromLanguage = fromLanguage,
                toLanguage = toLanguage,
                langMode = langMode,
                from = from,
                startTime = startTime,
                menuName = menuName,
                isFallback = true,
                isTranslationMenu = isTranslationMenu,
                inputMethod = normalizedInput,
                lengthBucket = lengthBucket,
                interactionId = interactionId
            )
            Timber.tag("Translation").d("✅ Google fallback SUCCESS - result='${fallbackResponse.trans?.take(30)}...'")
            emit(fallbackResponse)
            // Returning here stops control from falling through to the default Google call after
            // the fallback has already emitted.
            return
        }
        Timber.tag("Translation").d("✅ TransGemma SUCCESS - result='${response.trans?.take(30)}...'")
        emit(response)
        return
    }

    Timber.tag("Translation").d("📤 Calling Google API (default)...")
    // Default path when the A/B check is false; it has no catch, so a Google failure ends the flow
    // with that exception.
    val response = impl.translateWithGoogle(
        text = text,
        fromLanguage = fromLanguage,
        toLanguage = toLanguage,
        langMode = langMode,
        from = from,
        startTime = startTime,
        menuName = menuName,
        isTranslationMenu = isTranslationMenu,
        inputMethod = normalizedInput,
        lengthBucket = lengthBucket,
        interactionId = interactionId
    )
    Timber.tag("Translation").d("✅ Google SUCCESS - result='${response.trans?.take(30)}...'")
    emit(response)
}
