/*
 * Runs translations through TranslateRepository on the supplied coroutine scope and reports the
 * outcome to the caller. Both entry points set the UI state to Translating before launching, and
 * they set it back to Idle after the final result or an error. retranslate returns its text
 * through an onResult lambda. translateVoiceInput instead notifies the two listener fields, so
 * they must be assigned first; while they are null, results and errors are dropped. The voice path
 * treats results whose source is "transgemma_streaming" as partial updates, and only the final
 * result resets the state and records analytics.
 */
package com.alvolor.talkingtranslator.presentation.manager

import com.alvolor.talkingtranslator.data.LangData
import com.alvolor.talkingtranslator.data.state.TranslationSource
import com.alvolor.talkingtranslator.data.state.ConversationUiState
import com.alvolor.talkingtranslator.domain.TranslateRepository
import com.alvolor.talkingtranslator.util.Analytics
import com.alvolor.talkingtranslator.util.TranslationTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

/**
 * 번역 실행 매니저
 *
 * 번역 요청/응답 처리 로직을 담당합니다.
 *
 * ## 담당 범위
 * - 음성 인식 결과에 대한 번역 요청
 * - 번역 결과 처리
 * - 번역 실패 처리
 */
class TranslationExecutionManager(
    private val translateRepository: TranslateRepository,
    private val coroutineScope: CoroutineScope
) {

    // 🔗 Observer 콜백들
    var onTranslationResultListener: OnTranslationResultListener? = null
    /**
     * Only translateVoiceInput calls this listener; retranslate failures reach the caller just as
     * an Idle state change.
     */
    var onTranslationErrorListener: OnTranslationErrorListener? = null

    /**
     * translateVoiceInput accepts only these speaker tags, and it maps each one to a
     * TranslationSource.
     */
    companion object {
        const val SPEAKER_MY = "my"
        const val SPEAKER_PARTNER = "partner"
    }

    /**
     * 번역 결과 콜백 인터페이스
     */
    interface OnTranslationResultListener {
        /**
         * This can fire several times for one request: once per streaming partial and once more
         * for the final result. translationSource carries the repository's source string, such as
         * "transgemma_streaming".
         */
        fun onTranslationResult(
            originalText: String,
            translatedText: String,
            speaker: String,
            translationSource: String? = null
        )
    }

    /**
     * 번역 오류 콜백 인터페이스
     */
    interface OnTranslationErrorListener {
        /**
         * By the time this runs, the UI state is already Idle and any failure tracking has been
         * sent.
         */
        fun onTranslationError(error: Throwable, originalText: String, speaker: String)
    }

    /**
     * 재번역 (Retranslate)
     * @param skipCache true이면 캐시를 건너뛰고 항상 새로운 번역을 요청합니다. (기본: false)
     * @param onUiStateChange 번역 중 UI 상태 변경 콜백 (예: "번역 중..." 표시)
     * @param onResult 번역 완료 후 결과 콜백 (originalText, translatedText)
     */
    fun retranslate(
        originalText: String,
        fromLangCode: String,
        toLangCode: String,
        reason: String,
        skipCache: Boolean = false,
        onUiStateChange: (ConversationUiState) -> Unit,
        onResult: (originalText: String, translatedText: String) -> Unit
    ) {
        // Only the first 30 characters are logged, so long texts stay short in the log.
        Timber.tag("번역").d("retranslate | text='${originalText.take(30)}...' | $fromLangCode -> $toLangCode | reason=$reason")
        // Retranslation always shows the TEXT source, whichever speaker produced the text.
        onUiStateChange(ConversationUiState.Translating(originalText, TranslationSource.TEXT))

        coroutineScope.launch {
            // The last argument is the inverse of skipCache, so the default of false allows cached
            // results.
            translateRepository.translateAuto(originalText, fromLangCode, toLangCode, 0, reason, !skipCache)
                .catch { error ->
                    Timber.tag("번역").e(error, "$originalText 재번역 실패")
                    // On failure, onResult is never called, and resetting to Idle keeps the UI
                    // from staying on Translating.
                    onUiStateChange(ConversationUiState.Idle) // UI 상태를 초기 상태로 되돌립니다.
                }
                .collect { result ->
                    // HTML 엔티티를 디코딩하여 결과를 전달합니다.
                    val decodedTranslation = com.alvolor.talkingtranslator.util.HtmlUtils.decodeHtmlEntities(result.trans ?: "")
                    // Each emission triggers onResult, Idle and an analytics event, and a null
                    // trans arrives as an empty string.
                    onResult(originalText, decodedTranslation)
                    onUiStateChange(ConversationUiState.Idle) // 성공 시 UI 상태 초기화
                    // The event name embeds reason; for example, reason "edit" gives
                    // "conversation_edit_retranslate".
                    Analytics.logEvent("conversation_${reason}_retranslate", JSONObject().apply {
                        put("from_language", fromLangCode); put("to_language", toLangCode); put("text_length", originalText.length)
                    })
                }
        }
    }

    /**
     * 음성 인식 결과에 대한 번역 요청
     *
     * 결과는 OnTranslationResultListener를 통해 전달됩니다.
     */
    fun translateVoiceInput(
        originalText: String,
        fromLang: LangData,
        toLang: LangData,
        speaker: String,
        skipCache: Boolean = false,
        onUiStateChange: (ConversationUiState) -> Unit,
        trackAnalytics: Boolean = false,
        v2InputMethod: String = "voice",
        v2Speaker: String = "unknown",
        v2LanguagePair: String = "",
        v2LengthBucket: String = "unknown",
        v2SubmitApiType: String = "unknown",
        v2SessionId: String = "",
        v2InteractionId: String = ""
    ) {
        Timber.tag("번역").d("translateVoiceInput | originalText='$originalText' | speaker=$speaker")
        // Whitespace-only text also counts as blank, so the method resets to Idle and returns
        // without contacting the repository or the listeners.
        if (originalText.isBlank()) {
            Timber.tag("번역").w("originalText가 비어있음 - 번역 건너뜀")
            onUiStateChange(ConversationUiState.Idle)
            return
        }

        Timber.tag("번역").d("번역 요청: '${originalText.take(30)}...' | ${fromLang.lang_code} -> ${toLang.lang_code}")

        // Any other speaker returns here, before the Translating state is set or a request is
        // made, so no callback fires at all.
        val inputSource = when (speaker) {
            SPEAKER_MY -> TranslationSource.VOICE_MY
            SPEAKER_PARTNER -> TranslationSource.VOICE_PARTNER
            else -> return
        }
        onUiStateChange(ConversationUiState.Translating(originalText, inputSource))

        // launch returns at once, and results arrive later through the listeners.
        coroutineScope.launch {
            // The request reason is fixed to "voice" here, unlike retranslate, where the caller
            // supplies it.
            translateRepository.translateAuto(
                originalText,
                fromLang.lang_code,
                toLang.lang_code,
                0,
                "voice",
                !skipCache
            )
                .catch { error ->
                    Timber.tag("번역").e(error, "번역 실패: ${error.message}")
                    // Order on failure: Idle first, then optional tracking, then the error
                    // listener.
                    onUiStateChange(ConversationUiState.Idle) // 에러 시 Idle 상태로 전환
                    if (trackAnalytics) {
                        // The error type is derived from the exception message, not from its
                        // class.
                        TranslationTracker.trackConversationTranslationFailed(
                            v2InputMethod,
                            v2Speaker,
                            v2LanguagePair,
                            v2SubmitApiType,
                            TranslationTracker.normalizeTranslationErrorType(error.message),
                            v2SessionId,
                            v2InteractionId
                        )
                    }
                    // 🔗 번역 오류 결과를 콜백으로 전달합니다.
                    onTranslationErrorListener?.onTranslationError(error, originalText, speaker)
                }
                .collect { fullResult ->
                    val isStreaming = fullResult.source == "transgemma_streaming"

                    // Partials skip Idle, logging and analytics, so the UI stays Translating until
                    // a non-streaming result arrives.
                    if (isStreaming) {
                        // 스트리밍 중간 결과: 상태는 유지한 채 콜백만 호출
                        val decodedTranslation = com.alvolor.talkingtranslator.util.HtmlUtils.decodeHtmlEntities(fullResult.trans ?: "")
                        onTranslationResultListener?.onTranslationResult(originalText, decodedTranslation, speaker, fullResult.source)
                        return@collect
                    }

                    Timber.tag("번역").d("번역 결과 수신 | trans='${fullResult.trans?.take(30)}...' | source=${fullResult.source}")

                    // 🔗 번역 결과를 콜백으로 전달합니다.
                    val decodedTranslation = com.alvolor.talkingtranslator.util.HtmlUtils.decodeHtmlEntities(fullResult.trans ?: "")
                    onTranslationResultListener?.onTranslationResult(originalText, decodedTranslation, speaker, fullResult.source)

                    // 번역 완료 후 상태를 Idle로 설정
                    onUiStateChange(ConversationUiState.Idle)
                    Timber.tag("번역").d("번역 완료 - Idle 상태로 전환")

                    // 번역 결과를 Analytics 로그에 추가
                    Analytics.logEvent("conversation_translation_complete", JSONObject().apply {
                        put("from_language", fromLang.lang_code)
                        put("to_language", toLang.lang_code)
                        put("text_length", originalText.length)
                        // A null source is logged as "unknown".
                        put("source", fullResult.source ?: "unknown") // 번역 소스 로그에 추가
                    })
                    // The detailed v2 tracking is sent only when the caller opts in with
                    // trackAnalytics.
                    if (trackAnalytics) {
                        val translationSource = fullResult.source ?: ""
                        // Example: with submit type "transgemma" and result source "google_cache",
                        // fallbackUsed is true, the reported API becomes "google" and cached is
                        // "true". With source "transgemma" it stays "transgemma" with no fallback,
                        // and a null source counts as a fallback.
                        val fallbackUsed = v2SubmitApiType == "transgemma" && translationSource.contains("transgemma").not()
                        // The cached and fallback flags are passed as the strings "true" or
                        // "false".
                        TranslationTracker.trackConversationTranslationSuccess(
                            v2InputMethod,
                            v2Speaker,
                            v2LanguagePair,
                            v2LengthBucket,
                            if (fallbackUsed) "google" else v2SubmitApiType,
                            translationSource.contains("cache").toString(),
                            fallbackUsed.toString(),
                            v2SessionId,
                            v2InteractionId
                        )
                    }
                }
        }
    }
}
