/*
 * Implements the translation repository: each operation is a cold Flow that emits a single result
 * or throws. Text translation takes one of two routes. Outside handwriting mode it goes to the
 * TransGemma remote API, behind a TransDataDB cache. In handwriting mode it goes to
 * TranslateManager's callback API, which a CompletableDeferred turns into a suspend call with a
 * 10-second timeout and an ML Kit offline fallback. ML Kit model checks, downloads and deletes go
 * through RemoteModelManager and MLKitTranslatorHelper, and each check result is stored in
 * modelDownloadCache. Both online routes log translate_complete, an optional v2 tracker event, and
 * a one-time first_translate_start event keyed by the is_first_translate preference.
 */
package com.alvolor.talkingtranslator.data.repository

import android.content.Context
import com.lantatix.finetranslationsdk.FineTranslateManager
import com.lantatix.finetranslationsdk.database.data.FineTransData
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.alvolor.talkingtranslator.data.translator.TranslatorHelper
import com.alvolor.talkingtranslator.data.translator.TranslatorProvider
import com.alvolor.talkingtranslator.data.translator.await
import com.alvolor.talkingtranslator.data.translator.translate
import com.alvolor.talkingtranslator.domain.TranslateRepository
import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.TnearTranslationRequest
import com.alvolor.talkingtranslator.feature.translation.tnearapi.repository.TnearRemoteDataSource
import com.alvolor.talkingtranslator.translate.TransDataDB
import com.alvolor.talkingtranslator.translate.TranslateManager
import com.alvolor.talkingtranslator.util.ABTestManager
import com.alvolor.talkingtranslator.util.AnalyticsLogger
import com.alvolor.talkingtranslator.util.Preference
import com.alvolor.talkingtranslator.util.TranslationTracker
import com.alvolor.talkingtranslator.util.preference.ConsentPreference
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import timber.log.Timber

/**
 * Several fields are internal rather than private, and this instance is passed as the repository
 * argument into MLKitTranslatorHelper calls.
 */
class TranslateRepositoryImpl @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val translateManager: TranslateManager,
    internal val fineTranslateManager: FineTranslateManager,
    internal val translatorProvider: TranslatorProvider,
    internal val preference: Preference,
    private val tnearRemoteDataSource: TnearRemoteDataSource,
    private val abTest: ABTestManager,
) : TranslateRepository {
    /**
     * Maps a language code to whether its ML Kit model was found on the device at the last
     * isTranslationModelDownloaded check. Flows here run on IO, Main or the collector's
     * dispatcher, so the map must tolerate concurrent writers; a missing key means no check has
     * been recorded yet.
     */
    internal val modelDownloadCache = ConcurrentHashMap<String, Boolean>()

    /** Last translation input method (e.g. "voice", "text"). */
    @Volatile
    override var lastTranslationInputMethod: String? = null
        private set

    /** Last translation interaction ID for v2 analytics tracking. */
    @Volatile
    override var lastTranslationInteractionId: String? = null
        private set

    companion object {
        /**
         * 10000 ms is 10 seconds. It bounds only the wait in translateWithGoogle, and that wait
         * includes any ML Kit fallback started from the callback.
         */
        private const val TRANSLATION_TIMEOUT_MS = 10000L // 10초 타임아웃
    }

    /**
     * Converts the app code with TranslatorHelper.toMLKitLanguageCode first, so a code ML Kit
     * spells differently can still match its language list. A code with no ML Kit counterpart
     * returns false.
     */
    override fun isOfflineSupported(languageCode: String): Boolean {
        return TranslateLanguage.getAllLanguages().contains(TranslatorHelper.toMLKitLanguageCode(languageCode))
    }

    /**
     * Emits exactly one FineTransData. Whether TransGemma or the Google path handles the text
     * depends only on langMode.
     */
    override fun translate(
        text: String,
        fromLanguage: String,
        toLanguage: String,
        langMode: Int,
        from: String,
        triggerType: String
    ) = flow<FineTransData> {


        // TransGemma API is used for every language mode except handwriting.
        val isTnearTest = langMode != Constants.LANG_MODE_HW && (abTest.isApiTestExperiment || true)

        // This branch runs for every mode except LANG_MODE_HW. Because v2Emit is false and
        // lastTranslationInputMethod is left as it was, this route never produces v2 tracker
        // events.
        if (isTnearTest) {
            Timber.tag("TransGemma")
                .d("🧪 TEST MODE: Using TransGemma API for all languages (isApiTestExperiment=${abTest.isApiTestExperiment})")

            // The start time is captured as the argument is built, so result_time measures only
            // the cache lookup or the API call. The menu name is fixed to "api_test".
            emit( translateWithTransgemma(
                text = text,
                fromLanguage = fromLanguage,
                toLanguage = toLanguage,
                inputMethod = from,
                startTime = System.currentTimeMillis(),
                menuName = "api_test",
                triggerType = triggerType,
                v2Emit = false,
                v2InputMethod = "unknown",
                v2LengthBucket = "normal",
                v2InteractionId = ""
            ) )

        } else {
            // The clock starts before the bucketing and the call, so result_time reported by
            // translateWithGoogle covers the whole Google round trip and any fallback.
            val startTime = System.currentTimeMillis()

            // ── v2 analytics parameters ──
            val v2InputMethod = normalizeTranslationInputMethod(from)
            // Buckets are inclusive upper bounds on character count: 16 chars gives "short", 17 to
            // 80 gives "medium", 81 to 200 gives "normal", and 201 or more gives "long".
            val v2LengthBucket = when {
                text.length <= 16 -> "short"
                text.length <= 80 -> "medium"
                text.length <= 200 -> "normal"
                else -> "long"
            }
            // These are published before the translation starts, so a reader sees the values for
            // the request in flight. The interaction ID is reset to an empty string here.
            lastTranslationInputMethod = v2InputMethod
            lastTranslationInteractionId = ""
            // When false, translateWithGoogle skips every TranslationTracker call and logs only
            // the AnalyticsLogger events.
            val v2Emit = abTest.supportsAnalyticsEventV2

            Timber.tag("Translation")
                .e( "Translation from $fromLanguage to $toLanguage | mode=$langMode " )
            val menuName = "on_device"

            // Any exception from translateWithGoogle, including TranslationTimeoutException,
            // propagates to the collector on the IO dispatcher.
            emit( translateWithGoogle(
                text = text,
                fromLanguage = fromLanguage,
                toLanguage = toLanguage,
                langMode = langMode,
                inputMethod = from,
                startTime = startTime,
                menuName = menuName,
                isFallback = false,
                v2Emit = v2Emit,
                v2InputMethod = v2InputMethod,
                v2LengthBucket = v2LengthBucket,
                v2InteractionId = ""
            ) )
        }
    }.flowOn(Dispatchers.IO)

    /**
     * There is no flowOn here, so the translator call runs on the collector's dispatcher.
     */
    override fun translateForImage(
        texts: List<String>,
        fromLanguage: String,
        toLanguage: String,
    ) = flow<List<String>> {
        Timber.tag("Translation")
            .e( "${texts.size} text lines from $fromLanguage to $toLanguage" )
        // A null list from the translator's list translate extension becomes an
        // IllegalStateException. A non-null list is emitted as is.
        emit( translatorProvider.getTranslator(
            fromLanguage,
            toLanguage
        ).translate(texts) ?: throw IllegalStateException("Translation result is null") )
    }

    /**
     * Makes at most two attempts, three seconds apart, and runs on Main. Only a non-empty list is
     * emitted; every failure is logged and rethrown.
     */
    override fun fetchHandWrite(data: String) = flow<List<String>> {
        try {
            var fetchedResult = fineTranslateManager.getHandWriteData(data)
            // An empty list counts as a failure worth one retry. An exception on the first attempt
            // skips the retry and goes straight to the catch.
            if (fetchedResult.isEmpty()) {
                Timber.tag("Translation").e("Empty result. Retrying in 3 seconds...")
                delay(3000)
                fetchedResult = fineTranslateManager.getHandWriteData(data)
            }
            if (fetchedResult.isNotEmpty()) {
                emit(fetchedResult)
            } else {
                // This exception is thrown inside the try, so it is logged by the catch below
                // before it propagates.
                throw IllegalStateException("Fetch handwrite failed")
            }
        } catch (exception: Exception) {
            Timber.tag("Translation").e(exception, "Fetch handwrite failed ")
            // Rethrowing keeps the original exception type for the collector instead of emitting
            // an empty result.
            throw exception
        }
    }.flowOn(Dispatchers.Main)

    /**
     * Asks ML Kit for all downloaded translation models and checks whether any has exactly the
     * given code. The code is compared as passed, without the toMLKitLanguageCode conversion used
     * in isOfflineSupported.
     */
    override fun isTranslationModelDownloaded(languageCode: String) = flow<Boolean> {
        Timber.tag("Translation")
            .e( "languageCode : $languageCode" )
        var isOk = false
        // Bridges the Task listeners to a suspend call: success resumes with the match result, and
        // failure resumes with the exception, which then ends the flow.
        val downloadedModels = suspendCancellableCoroutine<Boolean> { continuation ->
            RemoteModelManager.getInstance()
                .getDownloadedModels(TranslateRemoteModel::class.java)
                .addOnSuccessListener { models ->
                    continuation.resume(
                        models.any { it.language == languageCode }
                    )
                }
                .addOnFailureListener { exception ->
                    continuation.resumeWithException(exception)
                }
            continuation.invokeOnCancellation {
            }
        }
        isOk = downloadedModels
        // The cache is written only after a successful query. If the query fails, the entry keeps
        // its previous value or stays absent.
        modelDownloadCache[languageCode] = isOk
        Timber.tag("Translation").d( "Downloaded models cache updated: $isOk" )
        emit(isOk)
    }

    /**
     * Download logic lives in MLKitTranslatorHelper. The entryPoint is passed through unchanged,
     * and the helper's boolean result is emitted on IO.
     */
    override fun downloadModelIfNeeded(languageCode: String, entryPoint: String) = flow<Boolean> {
        val isDownloaded = MLKitTranslatorHelper.downloadModelIfNeeded(languageCode, this@TranslateRepositoryImpl, entryPoint)
        emit(isDownloaded)
    }.flowOn(Dispatchers.IO)

    /**
     * Unlike downloads, deletion runs on the Main dispatcher.
     */
    override fun deleteModel(languageCode: String, entryPoint: String) = flow<Boolean> {
        val deleted = MLKitTranslatorHelper.deleteModel(languageCode, this@TranslateRepositoryImpl, entryPoint)
        emit(deleted)
    }.flowOn(Dispatchers.Main)

    /**
     * Picks the route from the caller's network flag only. Offline calls never reach
     * TranslateManager or TransGemma, and online calls go through translate with its own
     * handwriting-based routing.
     */
    override fun translateAuto(
        text: String,
        fromLanguage: String,
        toLanguage: String,
        langMode: Int,
        from: String, // inputMethod
        isNetworkAvailable: Boolean,
    ) = if (isNetworkAvailable) {
        // 네트워크 있으면 온라인 번역 시도
        translate(text, fromLanguage, toLanguage, langMode, from)
    } else {
        // 네트워크 없으면 오프라인 번역 시도 (MLKit)
        translateOffline(text, fromLanguage, toLanguage)
    }


    /**
     * Always produces an ML Kit result, with api_type and source both set to "mlkit". It logs no
     * translate_complete event, unlike the online paths.
     */
    override fun translateOffline(
        text: String,
        fromLanguage: String,
        toLanguage: String,
    ) = flow<FineTransData> {

        // Attempt model download so future calls have the model.
        MLKitTranslatorHelper.downloadModelIfNeeded(toLanguage, this@TranslateRepositoryImpl, AnalyticsEntryPoint.ON_DEVICE_AUTO)

        // The download request above uses only toLanguage and finishes before this line runs. A
        // null result from the awaited Task becomes an IllegalStateException.
        val result = translatorProvider.getTranslator(fromLanguage, toLanguage).translate(text).await() ?: throw IllegalStateException("Translation result is null")

        // FineTransData 객체로 변환하여 emit
        val fineTransData = FineTransData().apply {
            // Only trans and the two labels are set. word and the language codes stay at
            // FineTransData's defaults, unlike results built by translateWithTransgemma.
            this.trans = result
            this.api_type = "mlkit"
            this.source = "mlkit"
        }
        emit(fineTransData)

    }.flowOn(Dispatchers.Main)

    /**
     * Google 번역 (번역부터 결과 이벤트 처리까지)
     */
    private suspend fun translateWithGoogle(
        text: String,
        fromLanguage: String,
        toLanguage: String,
        langMode: Int,
        inputMethod: String,
        startTime: Long,
        menuName: String,
        isFallback: Boolean = false,
        v2Emit: Boolean = false,
        v2InputMethod: String = "unknown",
        v2LengthBucket: String = "unknown",
        v2InteractionId: String = "",
    ): FineTransData {
        // 1. 번역 시작
        // 2. 번역 완료를 기다림 (CompletableDeferred를 통해)
        val completable = CompletableDeferred<FineTransData>()
        // The callback may fire on any thread and settles the deferred exactly once per branch. If
        // it fires after the timeout, its analytics still run but nothing awaits the result.
        translateManager.doTranslation(fromLanguage, toLanguage, text, menuName, object :
            TranslateManager.Result {
            override fun onResult(data: FineTransData?) {
                // Google 번역 실패 시 (trans 없음) → ML Kit
                if (data != null && data.trans.isNullOrEmpty()) {
                    // This branch needs a non-null result whose trans is null or empty; it is
                    // treated as a quota failure. A null result is handled separately below.
                    val fallbackQuotaFailed = JSONObject()
                    fallbackQuotaFailed.put("from_language", fromLanguage)
                    fallbackQuotaFailed.put("to_language", toLanguage)
                    fallbackQuotaFailed.put("language_pair", fromLanguage + "-" + toLanguage)
                    fallbackQuotaFailed.put("fallback_reason", "quota_failed")
                    fallbackQuotaFailed.put("input_method", inputMethod)
                    AnalyticsLogger.logEvent("translate_fallback_triggered", fallbackQuotaFailed)
                    if (v2Emit) {
                        TranslationTracker.trackTranslationFallback(
                            v2InputMethod, fromLanguage + "-" + toLanguage,
                            "quota_failed", "mlkit", v2InteractionId
                        )
                    }
                    // The fallback translates data.word, the source text carried by the empty
                    // Google result, not the text parameter. Success relabels the result
                    // "mlkit_fallback" and completes the deferred; error completes it
                    // exceptionally.
                    MLKitTranslatorHelper.translateOffline(
                        fromLanguage, toLanguage, data.word,
                        repository = this@TranslateRepositoryImpl,
                        onResult = { resultData ->
                            val elapsedTimeSeconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                            resultData.api_type = "mlkit"
                            resultData.source = "mlkit_fallback"
                            val fallbackSuccess = JSONObject()
                            fallbackSuccess.put("from_language", fromLanguage)
                            fallbackSuccess.put("to_language", toLanguage)
                            fallbackSuccess.put("language_pair", fromLanguage + "-" + toLanguage)
                            fallbackSuccess.put("menu_name", menuName)
                            fallbackSuccess.put("input_method", normalizeTranslationInputMethod(inputMethod))
                            fallbackSuccess.put("cached", "false")
                            fallbackSuccess.put("result_time", elapsedTimeSeconds)
                            fallbackSuccess.put("api_type", "mlkit")
                            fallbackSuccess.put("length_bucket", AnalyticsLogger.getLengthBucket(resultData.trans?.length ?: 0))
                            AnalyticsLogger.logEvent("translate_complete", fallbackSuccess)
                            if (v2Emit) {
                                // The two string flags are positional tracker arguments. The
                                // Google success call passes "false" in the second slot where this
                                // fallback passes "true".
                                TranslationTracker.trackTranslationSuccess(
                                    v2InputMethod,
                                    fromLanguage + "-" + toLanguage, v2LengthBucket,
                                    "mlkit", "false", "true", v2InteractionId
                                )
                            }
                            completable.complete(resultData)
                        },
                        onError = { err ->
                            if (v2Emit) {
                                // A null err gets a fixed message when the exception is built, so
                                // the collector always sees a non-null message.
                                TranslationTracker.trackTranslationError(
                                    v2InputMethod,
                                    fromLanguage + "-" + toLanguage, err, "mlkit_fallback", v2InteractionId
                                )
                            }
                            completable.completeExceptionally(Exception(err ?: "MLKit offline translation failed"))
                        }
                    )
                    // Without this return, execution would fall through to the success logging
                    // below with an empty translation.
                    return
                }
                // A null result fails immediately with no fallback, because there is no source
                // text to hand to ML Kit.
                if (data == null) {
                    if (v2Emit) {
                        TranslationTracker.trackTranslationError(
                            v2InputMethod, fromLanguage + "-" + toLanguage,
                            "result_null", "google", v2InteractionId
                        )
                    }
                    completable.completeExceptionally(Exception("Translation result is null"))
                    return
                }
                // 3. 번역 완료 이벤트 처리
                val elapsedTimeSeconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()

                // The labels are set on the callback's object before the completion event is
                // logged, so the caller receives it already tagged "google".
                data.api_type = "google"
                data.source = "google"
                
                // ---------[[ LOG ]]------------------------------------
                // Translation Complete Event
                val successData = JSONObject()
                successData.put("from_language", fromLanguage)
                successData.put("to_language", toLanguage)
                successData.put("language_pair", "$fromLanguage-$toLanguage")
                successData.put("menu_name", menuName)
                successData.put("input_method", normalizeTranslationInputMethod(inputMethod))
                successData.put("cached", "false")
                successData.put("result_time", elapsedTimeSeconds)
                successData.put("api_type", "google")
                successData.put("length_bucket", AnalyticsLogger.getLengthBucket(data.trans?.length ?: 0))
                AnalyticsLogger.logEvent("translate_complete", successData)

                // ── v2: translation_success ──
                if (v2Emit) {
                    TranslationTracker.trackTranslationSuccess(
                        v2InputMethod, "$fromLanguage-$toLanguage",
                        v2LengthBucket, "google", "false", "false", v2InteractionId
                    )
                }
                // Defaults to true when the key is absent. The first successful translation from
                // either online route logs first_translate_start once, then clears the flag.
                if (preference.getBoolean("is_first_translate", true)) {
                    // First Translation Start Event
                    val firstTransData = JSONObject()
                    firstTransData.put("from_language", fromLanguage)
                    firstTransData.put("to_language", toLanguage)
                    firstTransData.put("language_pair", "$fromLanguage-$toLanguage")
                    firstTransData.put("menu_name", menuName)
                    firstTransData.put("input_method", normalizeTranslationInputMethod(inputMethod))
                    firstTransData.put("cached", "false")
                    firstTransData.put("result_time", elapsedTimeSeconds)
                    firstTransData.put("api_type", "google")
                    firstTransData.put("length_bucket", AnalyticsLogger.getLengthBucket(data.trans?.length ?: 0))
                    AnalyticsLogger.logEvent("first_translate_start", firstTransData)
                    preference.setBoolean("is_first_translate", false)
                }
                // ---------[[ LOG ]]------------------------------------

                completable.complete(data)
            }
        })

        // Google 타임아웃(10초) 대기
        try {
            // withTimeout cancels only this await, not the deferred or the TranslateManager
            // request. An exception completed into the deferred is rethrown to the caller without
            // passing through this catch.
            return withTimeout(TRANSLATION_TIMEOUT_MS) {
                completable.await()
            }
        } catch (e: TimeoutCancellationException) {
            // Only the timeout is caught. Other failures skip the translate_timeout event and the
            // v2 failed event.
            Timber.tag("Translation").e("⏰ Translation timeout after ${TRANSLATION_TIMEOUT_MS}ms")

            // 타임아웃 분석 로깅
            val timeoutData = JSONObject()
            timeoutData.put("from_language", fromLanguage)
            timeoutData.put("to_language", toLanguage)
            timeoutData.put("api_type", "google")
            timeoutData.put("error_type", "timeout")
            timeoutData.put("error_message", "Translation timeout after ${TRANSLATION_TIMEOUT_MS}ms")
            AnalyticsLogger.logEvent("translate_timeout", timeoutData)

            if (v2Emit) {
                TranslationTracker.trackTranslationFailed(
                    v2InputMethod, "$fromLanguage-$toLanguage",
                    "google", "timeout", v2InteractionId
                )
            }

            // A timeout surfaces as TranslationTimeoutException rather than
            // TimeoutCancellationException, so the caller can tell it apart from cancellation.
            throw TranslationTimeoutException("Translation timeout")
        }
    }

    /**
     * TransGemma 번역
     *
     * - TransDataDB 캐시 먼저 확인
     * - 캐시 히트 시: 캐시된 결과 즉시 반환
     * - 캐시 미스 시: TransGemma API 호출 → 결과 캐싱 → 반환
     *
     * @param text 번역할 텍스트
     * @param fromLanguage 원본 언어 코드
     * @param toLanguage 대상 언어 코드
     * @param inputMethod 입력 방식 (voice, text 등)
     * @param startTime 시작 시간
     * @param menuName 메뉴 이름
     * @param triggerType 트리거 타입 (기본값 "none")
     * @return FineTransData 번역 결과
     */
    private suspend fun translateWithTransgemma(
        text: String,
        fromLanguage: String,
        toLanguage: String,
        inputMethod: String,
        startTime: Long,
        menuName: String,
        triggerType: String = "none",
        v2Emit: Boolean = false,
        v2InputMethod: String = "unknown",
        v2LengthBucket: String = "unknown",
        v2InteractionId: String = "",
    ): FineTransData {
        // The cache is looked up by source text and both language codes. A hit returns
        // immediately; a miss calls the API and stores the result before returning.
        Timber.tag("TransGemma").d("📤 translateWithTransgemma() START")
        
        // 1. 캐시 확인
        val queryData = FineTransData().apply {
            this.word = text
            this.word_langcode = fromLanguage
            this.trans_langcode = toLanguage
        }
        
        // A row found with a null or empty trans is treated as a miss, so an empty result stored
        // earlier triggers a fresh API call.
        val cachedData = TransDataDB.getDatabase(context).getCacheData(queryData)
        
        // On a hit, elapsed time is usually 0, because integer division truncates; 999 ms gives 0
        // seconds.
        if (cachedData != null && !cachedData.trans.isNullOrEmpty()) {
            // 캐시 히트
            Timber.tag("TransGemma").d("✅ Cache HIT - returning cached result")
            
            val elapsedTimeSeconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            
            // 분석 로깅
            val successData = JSONObject()
            successData.put("from_language", fromLanguage)
            successData.put("to_language", toLanguage)
            successData.put("language_pair", "$fromLanguage-$toLanguage")
            successData.put("menu_name", menuName)
            successData.put("input_method", inputMethod)
            successData.put("cached", "true")
            successData.put("result_time", elapsedTimeSeconds)
            successData.put("api_type", "transgemma")
            successData.put("length_bucket", AnalyticsLogger.getLengthBucket(cachedData.trans?.length ?: 0))
            AnalyticsLogger.logEvent("translate_complete", successData)

            // ── v2: translation_success (cache hit) ──
            if (v2Emit) {
                TranslationTracker.trackTranslationSuccess(
                    v2InputMethod, "$fromLanguage-$toLanguage",
                    v2LengthBucket, "transgemma", "true", "false", v2InteractionId
                )
            }

            // The cached object is returned with its source overwritten. Its api_type comes from
            // whatever was stored.
            cachedData.source = "transgemma_cache"
            return cachedData
        }
        
        // 2. 캐시 미스 - TransGemma API 호출
        Timber.tag("TransGemma").d("📤 Cache MISS - calling API")
        
        // One text per request. inputMethod is uppercased, so "voice" is sent as "VOICE".
        val request = TnearTranslationRequest(
            texts = listOf(text),
            fromLanguage = fromLanguage,
            toLanguage = toLanguage,
            inputMethod = inputMethod.uppercase(),
            triggerType = triggerType
        )
        
        Timber.tag("TransGemma").d("📤 Request: texts=${request.texts}, from=${request.fromLanguage}, to=${request.toLanguage}, method=${request.inputMethod}")
        
        // Device ID, locale and consent are read fresh on every cache miss, so a consent change
        // applies to the next request.
        val userId = fineTranslateManager.getDeviceUUID()
        val locale = fineTranslateManager.getDeviceLocale()
        val isConcent = ConsentPreference.getInstance(context).isAgree
        
        Timber.tag("TransGemma").d("📤 Params: userId=$userId, locale=$locale, consent=$isConcent")
        
        // Any exception from the remote call propagates unhandled to the flow. Nothing is cached
        // and no analytics are logged in that case.
        val response = tnearRemoteDataSource.getTranslation(
            userId = userId,
            locale = locale,
            isConcent = isConcent,
            request = request
        )
        
        Timber.tag("TransGemma").d("📥 Response: translatedTexts=${response.translatedTexts}")
        
        // 3. 결과 변환
        val resultData = FineTransData().apply {
            this.word = text
            this.word_langcode = fromLanguage
            this.trans_langcode = toLanguage
            // An empty translatedTexts list yields an empty trans. That result is still returned
            // and cached, but the next lookup treats it as a miss.
            this.trans = response.translatedTexts.firstOrNull() ?: ""
            this.api_type = "transgemma"
            this.source = "transgemma_none"
        }
        
        // 4. 분석 로깅
        val elapsedTimeSeconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()

        // Like the cache-hit event, input_method here is the raw caller value. The Google path
        // normalizes it instead.
        val successData = JSONObject()
        successData.put("from_language", fromLanguage)
        successData.put("to_language", toLanguage)
        successData.put("language_pair", "$fromLanguage-$toLanguage")
        successData.put("menu_name", menuName)
        successData.put("input_method", inputMethod)
        successData.put("cached", "false")
        successData.put("result_time", elapsedTimeSeconds)
        successData.put("api_type", "transgemma")
        successData.put("length_bucket", AnalyticsLogger.getLengthBucket(resultData.trans?.length ?: 0))
        AnalyticsLogger.logEvent("translate_complete", successData)

        // ── v2: translation_success (API call) ──
        if (v2Emit) {
            TranslationTracker.trackTranslationSuccess(
                v2InputMethod, "$fromLanguage-$toLanguage",
                v2LengthBucket, "transgemma", "false", "false", v2InteractionId
            )
        }

        // The first-translate flag is cleared before the cache write, so a failed cache insert
        // does not cause a second first_translate_start event.
        if (preference.getBoolean("is_first_translate", true)) {
            val firstTransData = JSONObject()
            firstTransData.put("from_language", fromLanguage)
            firstTransData.put("to_language", toLanguage)
            firstTransData.put("language_pair", "$fromLanguage-$toLanguage")
            firstTransData.put("menu_name", menuName)
            firstTransData.put("input_method", inputMethod)
            firstTransData.put("cached", "false")
            firstTransData.put("result_time", elapsedTimeSeconds)
            firstTransData.put("api_type", "transgemma")
            firstTransData.put("length_bucket", AnalyticsLogger.getLengthBucket(resultData.trans?.length ?: 0))
            AnalyticsLogger.logEvent("first_translate_start", firstTransData)
            preference.setBoolean("is_first_translate", false)
        }
        
        // 5. 캐시 저장
        try {
            // A cache write failure is logged as a warning and swallowed, so the caller still gets
            // the API result.
            TransDataDB.getDatabase(context).insertCacheData(resultData)
        } catch (e: Exception) {
            Timber.tag("TransGemma").w(e, "Failed to cache TransGemma result")
        }
        
        // The returned object is the same instance passed to insertCacheData.
        return resultData
    }

    /**
     * Normalize input method names to v2 canonical values.
     */
    private fun normalizeTranslationInputMethod(from: String): String {
        // Locale.ROOT keeps lowercasing independent of the device language.
        val lower = from.lowercase(Locale.ROOT)
        // The first match wins, so order decides overlaps: "voice_text" gives "voice",
        // "keyboard_handwriting" gives "handwriting", and an empty string gives "unknown".
        return when {
            lower.contains("voice") -> "voice"
            lower.contains("handwrit") -> "handwriting"
            lower.contains("clipboard") -> "clipboard"
            lower.contains("recent") -> "recent_message"
            lower.contains("text") || lower.contains("keyboard") || lower.contains("button") -> "text"
            else -> "unknown"
        }
    }
}
