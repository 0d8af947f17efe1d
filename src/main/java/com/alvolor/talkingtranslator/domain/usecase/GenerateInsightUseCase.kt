package com.alvolor.talkingtranslator.domain.usecase

import androidx.annotation.VisibleForTesting
import com.alvolor.talkingtranslator.database.insight.InsightEntity
import com.alvolor.talkingtranslator.domain.insight.InsightApiResult
import com.alvolor.talkingtranslator.domain.insight.InsightConsentPolicy
import com.alvolor.talkingtranslator.domain.insight.InsightRepository
import com.alvolor.talkingtranslator.domain.insight.InsightSourceFactory
import com.alvolor.talkingtranslator.util.InsightAnalytics
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Insight 생성 UseCase (Worker/Card 공용)
 *
 * - GENERATION_TIMEOUT = 15s
 * - 자동 재시도 MAX_RETRY = 3회
 * - 건너뜀 조건 (no_consent / turns<5 / text<100)
 *
 * - 백그라운드: 1회 시도 (재시도 없음, [invoke])
 * - 카드 재시도: [invokeForCard] (최대 3회 시도)
 *
 * 동의: [consentPolicy] 미동의 시 생성 진입 자체를 차단한다. [invoke]/[invokeForCard]
 * 모두 진입부에서 검사하며, 백그라운드 경로([invoke])도 동의 미동의 시 스킵한다.
 */
class GenerateInsightUseCase @Inject constructor(
    private val insightRepository: InsightRepository,
    private val consentPolicy: InsightConsentPolicy
) {

    /**
     * Worker: 백그라운드 Insight 생성 (Fire and Forget)
     * - 재시도 없음
     * - **동의: 미동의 시 생성 스킵** (네트워크 호출 없음)
     *
     * @param sessionId 세션 ID
     * @param transcripts 대화 기록
     * @param sourceLanguage 사용자 모국어
     * @param targetLanguage 상대 모국어
     * @return InsightEntity (생성 성공 시, 미동의/건너뜀/실패 시 null 포함 Result.success)
     */
    suspend operator fun invoke(
        sessionId: String,
        transcripts: List<InsightSourceFactory>,
        sourceLanguage: String,
        targetLanguage: String
    ): Result<InsightEntity?> {
        // 동의 확인 (백그라운드 경로도 미동의 시 생성 차단)
        if (!consentPolicy.isGranted()) {
            // Consent is checked before the turn and text thresholds, so no consent always wins.
            // No skip path emits analytics.
            Timber.tag("Insight").d("⛔ GenerateInsightUseCase - skip (번역 품질 개선 미동의)")
            return Result.success(null)
        }

        // 건너뜀 조건
        if (transcripts.size < CARD_MIN_TURNS) {
            Timber.tag("Insight").d("⏭️ GenerateInsightUseCase - skip (턴 부족: ${transcripts.size})")
            return Result.success(null)
        }

        // invoke sums the lengths per transcript. invokeForCard measures the joined fullText
        // instead, and with the default fullText both give the same number. For example, 5 turns
        // of 10 + 10 chars gives 100, which passes because the check is strict "<".
        val totalTextLength = transcripts.sumOf { it.inputText.length + it.translatedText.length }
        if (totalTextLength < CARD_MIN_TEXT_LENGTH) {
            Timber.tag("Insight").d("⏭️ GenerateInsightUseCase - skip (텍스트 부족: $totalTextLength)")
            return Result.success(null)
        }

        // 언어 페어 계산
        val languagePair = languagePairOf(transcripts)

        // Analytics: Insight 생성 시작
        InsightAnalytics.trackInsightGenerationStart(
            languagePair = languagePair,
            turns = transcripts.size,
            source = "background",
            sessionId = sessionId
        )

        // The background path has no timeout and no retry. The repository call is made exactly
        // once.
        // The turns carry their languages; blank device id and locale make the repository use the
        // device's own.
        val result = insightRepository.generateInsight(
            conversationId = sessionId,
            turns = transcripts,
            deviceUuid = "",
            deviceLocale = ""
        )

        // Success(null) fires neither success nor failure analytics.
        result.fold(
            onSuccess = { insight ->
                if (insight != null) {
                    // 성공
                    InsightAnalytics.trackInsightGenerationSuccess(
                        languagePair = languagePair,
                        turns = transcripts.size,
                        source = "background",
                        sessionId = sessionId
                    )
                }
                // insight == null → 생성 결과 없음
            },
            onFailure = { e ->
                // 실패
                InsightAnalytics.trackInsightGenerationFailed(
                    languagePair = languagePair,
                    turns = transcripts.size,
                    source = "background",
                    errorType = mapWorkerErrorType(e),
                    sessionId = sessionId
                )
            }
        )

        // The repository Result is returned unchanged, so a failure reaches the caller as
        // Result.failure rather than being absorbed.
        return result
    }

    /**
     * InsightCard: 재생성 요청 시 (최대 3회 시도)
     *
     * - 시도당 타임아웃 GENERATION_TIMEOUT = 15s
     * - 자동 재시도 MAX_RETRY = 3회 (네트워크/미분류)
     * - 건너뜀 조건 (no_consent / turns<5 / text<100) — 재시도 루프 진입 전 1회 (재시도 비대상)
     *
     * [turns] / [fullText]는 호출자가 이미 계산한 턴 수와 전체 텍스트를 재사용하기 위한 파라미터다.
     *
     * @return [InsightGenerationResult] — [insightRepository]에서 발생한 예외는 내부 재시도/분류에서
     * 모두 소화한다. 4가지 결과 중 하나만 반환한다.
     * - [InsightGenerationResult.Success] : 생성 성공
     * - [InsightGenerationResult.Skipped] : 사전 차단(즉시 반환)
     * - [InsightGenerationResult.QuotaReached] : 한도 도달, 재시도 면제(즉시 반환, 문구 `quota_reached`)
     * - [InsightGenerationResult.Failed] : 재시도 소진/비재시도(`RateLimit429` 포함) — Analytics `mapCardFailureType` 매핑
     *
     * @param sessionId 세션 ID
     * @param transcripts 대화 기록
     * @param sourceLanguage 사용자 모국어
     * @param targetLanguage 상대 모국어
     */
    suspend fun invokeForCard(
        sessionId: String,
        transcripts: List<InsightSourceFactory>,
        sourceLanguage: String,
        targetLanguage: String,
        turns: Int = transcripts.size,
        fullText: String = transcripts.joinToString("") { it.inputText + it.translatedText }
    ): InsightGenerationResult {
        // 동의 확인 (사전 차단 — Skipped("no_consent"), 재시도 비대상)
        if (!consentPolicy.isGranted()) {
            Timber.tag("Insight").d("⛔ invokeForCard - Ungenerated (번역 품질 개선 미동의)")
            return InsightGenerationResult.Skipped("no_consent")
        }

        // 건너뜀 조건 (사전 차단 — Skipped, 재시도 비대상. 호출자가 계산한 turns/fullText 재사용)
        if (turns < CARD_MIN_TURNS) {
            Timber.tag("Insight").d("⏭️ invokeForCard - Ungenerated (turns=$turns)")
            return InsightGenerationResult.Skipped("turns_below_min")
        }

        // This measures the caller-supplied fullText, not the transcripts list. A caller passing
        // its own fullText or turns can pass these checks with a different transcripts list.
        if (fullText.length < CARD_MIN_TEXT_LENGTH) {
            Timber.tag("Insight").d("⏭️ invokeForCard - Ungenerated (textLength=${fullText.length})")
            return InsightGenerationResult.Skipped("text_below_min")
        }

        // 언어 페어 계산
        val languagePair = languagePairOf(transcripts)

        // Analytics: Insight 생성 시작
        InsightAnalytics.trackInsightGenerationStart(
            languagePair = languagePair,
            turns = turns,
            source = "card_retry",
            sessionId = sessionId
        )

        // 재시도 루프 (MAX_RETRY회). 타임아웃 소진은 Default로 분류되어 retryable.
        val result = generateWithRetry(sessionId, transcripts, sourceLanguage, targetLanguage)

        // Analytics: 루프 외부에서 1회 — Success/QuotaReached/Failed 각각 매핑
        when (result) {
            is InsightGenerationResult.Success -> {
                // Analytics fire once per invokeForCard call after the loop ends, never once per
                // attempt.
                InsightAnalytics.trackInsightGenerationSuccess(
                    languagePair = languagePair,
                    turns = turns,
                    source = "card_retry",
                    sessionId = sessionId
                )
            }
            is InsightGenerationResult.QuotaReached -> {
                // A quota stop is reported as a failure event with errorType "quota_reached", even
                // though it is a separate result type.
                InsightAnalytics.trackInsightGenerationFailed(
                    languagePair = languagePair,
                    turns = turns,
                    source = "card_retry",
                    errorType = "quota_reached",
                    sessionId = sessionId
                )
            }
            is InsightGenerationResult.Failed -> {
                InsightAnalytics.trackInsightGenerationFailed(
                    languagePair = languagePair,
                    turns = turns,
                    source = "card_retry",
                    errorType = mapCardFailureType(result.reason),
                    sessionId = sessionId
                )
            }
            is InsightGenerationResult.Skipped -> {
                // 사전 차단은 위에서 이미 반환 — 여기 도달 불가(방어 분기). Analytics 미발화.
            }
        }

        return result
    }

    // ──────────────────────────────────────────────
    // 내부 재시도
    // ──────────────────────────────────────────────

    /**
     * API 1회 시도 후 결과를 분류한다.
     *
     * 예외가 발생하지 않아도 [InsightRepository.generateInsightDetailed]의
     * [InsightApiResult] 결과 타입으로 성공/한도/기타실패를 구분한다.
     */
    private suspend fun runAttempt(
        sessionId: String,
        transcripts: List<InsightSourceFactory>,
        sourceLanguage: String,
        targetLanguage: String
    ): AttemptOutcome {
        // The 15s timeout bounds each attempt separately, not the whole card request.
        return try {
            // 시도당 타임아웃 15초
            val result = withTimeout(GENERATION_TIMEOUT_SECONDS.toDuration(DurationUnit.SECONDS)) {
                insightRepository.generateInsightDetailed(
                    conversationId = sessionId,
                    turns = transcripts,
                    deviceUuid = "",
                    deviceLocale = ""
                )
            }
            // An InsightApiResult.Skipped maps to Default, so it is retried like an unclassified
            // failure. It is not returned as a Skipped result.
            when (result) {
                is InsightApiResult.Success -> AttemptOutcome.Success(result.insight)
                is InsightApiResult.QuotaReached -> AttemptOutcome.Quota
                is InsightApiResult.Skipped -> AttemptOutcome.Default  // 스킵: 기타
                is InsightApiResult.Failure -> classifyFailure(result.error)
            }
        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so this catch must stay
            // above the generic Exception catch. Otherwise a timeout would go through
            // classifyFailure instead of being logged and mapped to Default here.
            Timber.tag("Insight").w("⏱ runAttempt - timeout (${GENERATION_TIMEOUT_SECONDS}s)")
            AttemptOutcome.Default  // 타임아웃은 미분류 → retryable
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            classifyFailure(e)
        }
    }

    /**
     * 최대 [MAX_RETRY]회 시도. 성공/한도/rate limit은 즉시 반환, 네트워크/미분류는 재시도.
     */
    private suspend fun generateWithRetry(
        sessionId: String,
        transcripts: List<InsightSourceFactory>,
        sourceLanguage: String,
        targetLanguage: String
    ): InsightGenerationResult {
        // MAX_RETRY counts total attempts, not extra retries. Attempts run back to back with no
        // delay, so three timeouts take about 45s (3 × 15s). The returned attempts value is
        // attemptNo, from 1 to MAX_RETRY.
        for (attemptNo in 1..MAX_RETRY) {
            when (val outcome = runAttempt(sessionId, transcripts, sourceLanguage, targetLanguage)) {
                is AttemptOutcome.Success -> {
                    return InsightGenerationResult.Success(outcome.insight)
                }
                is AttemptOutcome.Quota -> {
                    // 재시도 면제
                    return InsightGenerationResult.QuotaReached
                }
                is AttemptOutcome.RateLimit -> {
                    // rate_limit 재시도 비대상 — 즉시 Failed(RateLimit429) 반환.
                    return InsightGenerationResult.Failed(
                        reason = InsightGenerationResult.FailureReason.RateLimit429,
                        attempts = attemptNo
                    )
                }
                is AttemptOutcome.Network, is AttemptOutcome.Default -> {
                    // The loop only exits on the last attempt. Earlier Network or Default outcomes
                    // fall through and the loop tries again immediately.
                    if (attemptNo == MAX_RETRY) {
                        // 재시도 소진 → 실패 사유는 실제 분류를 보존
                        val reason = if (outcome is AttemptOutcome.Network) {
                            InsightGenerationResult.FailureReason.NetworkRetry
                        } else {
                            InsightGenerationResult.FailureReason.Default
                        }
                        return InsightGenerationResult.Failed(reason = reason, attempts = attemptNo)
                    }
                }
            }
        }
        // 루프는 항상 내부에서 Success 또는 Failed 반환 — 도달 불가
        return InsightGenerationResult.Failed(
            reason = InsightGenerationResult.FailureReason.Default,
            attempts = MAX_RETRY
        )
    }

    /** 시도 1회의 분류 결과 */
    private sealed interface AttemptOutcome {
        /**
         * This holds a non-null InsightEntity, so InsightGenerationResult.Success never carries
         * null.
         */
        data class Success(val insight: InsightEntity) : AttemptOutcome
        /** 한도 도달: 면제 경로 — quota_reached / QuotaReached */
        data object Quota : AttemptOutcome
        /** 네트워크 예외 → retryable */
        data object Network : AttemptOutcome
        /** 기타 실패 → retryable */
        data object Default : AttemptOutcome
        /** 429: rate_limit 재시도 비대상 — 즉시 Failed(RateLimit429) */
        data object RateLimit : AttemptOutcome
    }

    /**
     * 예외를 시도 결과로 분류한다.
     * - [HttpException] 429, 또는 메시지에 `429`가 있는 [RuntimeException] → RateLimit (재시도 비대상).
     * - [IOException] → Network, 그 외 → Default — 둘 다 retryable.
     */
    private fun classifyFailure(e: Throwable): AttemptOutcome = when {
        e is HttpException && e.code() == 429 -> AttemptOutcome.RateLimit
        // This check runs before the IOException branch, so any RuntimeException whose message
        // contains "429" anywhere counts as RateLimit and is not retried. IOException is not a
        // RuntimeException, so the two branches never overlap.
        e is RuntimeException && e.message?.contains("429") == true -> AttemptOutcome.RateLimit
        e is IOException -> AttemptOutcome.Network    // → card_retry "network_unavailable"
        else -> AttemptOutcome.Default                // → "unknown"
    }

    companion object {
        /** 시도당 타임아웃 (초) */
        const val GENERATION_TIMEOUT_SECONDS = 15L

        /** 최대 시도 횟수 */
        const val MAX_RETRY = 3

        // 건너뜀 임계값
        const val CARD_MIN_TURNS = 5
        /**
         * Both thresholds are shared by invoke and invokeForCard. Both paths compare with strict
         * "<", so exactly 5 turns or 100 characters is enough.
         */
        const val CARD_MIN_TEXT_LENGTH = 100

        // speaker 값
        private const val SPEAKER_YOU = "you"
        private const val SPEAKER_PARTNER = "partner"
        /**
         * This is uppercase, unlike the other two speaker values, because matching in
         * languagePairOf is exact.
         */
        private const val SPEAKER_OTHER = "OTHER"

        // ──────────────────────────────────────────────
        // Analytics 헬퍼
        // ──────────────────────────────────────────────

        @VisibleForTesting
        internal fun languagePairOf(transcripts: List<InsightSourceFactory>): String {
            // 첫 항목으로 언어 방향을 추정한다.
            // 알려진 speaker 값이면 `to`-`from` 순서로, 그 외에는 `from`-`to` 순서로 토큰을 만든다.
            val paircand = transcripts.firstOrNull() ?: return "unknown"
            // Speaker matching is case-sensitive against "you", "partner" and "OTHER". For
            // example, speaker "you" with fromLanguage "EN" and toLanguage "KO" gives "ko-en". Any
            // other spelling, such as "You", gives "en-ko".
            val (l1Lang, l2Lang) = when (paircand.speaker) {
                SPEAKER_YOU, SPEAKER_PARTNER, SPEAKER_OTHER -> paircand.toLanguage to paircand.fromLanguage
                else -> paircand.fromLanguage to paircand.toLanguage  // 미식별 → from-to
            }
            return "${l1Lang}-${l2Lang}".lowercase()
        }

        /**
         * invokeForCard 경로 — 실패 사유를 card_retry 에러 타입 문구로 매핑한다.
         * 실제 분류는 [generateWithRetry]가 [InsightGenerationResult.FailureReason]으로 반환하며,
         * 루프 외부에서 1회 매핑해 Analytics에 전달한다.
         */
        @VisibleForTesting
        internal fun mapCardFailureType(reason: InsightGenerationResult.FailureReason): String = when (reason) {
            // This when is an expression without else, so a new FailureReason value will not
            // compile until it gets a branch here.
            InsightGenerationResult.FailureReason.NetworkRetry -> "network_unavailable"
            InsightGenerationResult.FailureReason.RateLimit429 -> "rate_limit"
            InsightGenerationResult.FailureReason.Default -> "unknown"
        }

        /**
         * invoke 경로(onFailure)의 예외 → 에러 타입 문구 매핑.
         */
        @VisibleForTesting
        internal fun mapWorkerErrorType(e: Throwable): String = when {
            e is HttpException && e.code() == 429 -> "rate_limit"
            e is RuntimeException && e.message?.contains("429") == true -> "rate_limit"
            e is IOException -> "network_unavailable"
            // The order matters. An IllegalStateException with "429" in its message is already
            // reported as rate_limit above. HttpException 429 must be checked before the generic
            // HttpException branch, or it would become api_failed.
            e is IllegalStateException -> "invalid_response"
            e is HttpException -> "api_failed"
            else -> "unknown"
        }
    }
}
