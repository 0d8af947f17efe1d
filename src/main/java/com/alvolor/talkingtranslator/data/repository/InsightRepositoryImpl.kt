package com.alvolor.talkingtranslator.data.repository

import android.content.Context
import com.lantatix.finetranslationsdk.FineTranslateManager
import com.alvolor.talkingtranslator.data.api.insight.InsightApiService
import com.alvolor.talkingtranslator.data.api.insight.InsightDetailBody
import com.alvolor.talkingtranslator.data.api.insight.InsightDetailResponse
import com.alvolor.talkingtranslator.data.api.insight.InsightEvaluationRequest
import com.alvolor.talkingtranslator.data.api.insight.InsightGenerateRequest
import com.alvolor.talkingtranslator.data.api.insight.InsightPreviewBody
import com.alvolor.talkingtranslator.data.api.insight.TranscriptTurnDto
import com.alvolor.talkingtranslator.database.insight.InsightDao
import com.alvolor.talkingtranslator.database.insight.InsightEntity
import com.alvolor.talkingtranslator.domain.insight.InsightApiResult
import com.alvolor.talkingtranslator.domain.insight.InsightRepository
import com.alvolor.talkingtranslator.domain.insight.InsightSourceFactory
import com.alvolor.talkingtranslator.domain.subscription.SubscriptionVerifyGateway
import com.alvolor.talkingtranslator.util.Analytics
import com.alvolor.talkingtranslator.util.Preference
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException
import timber.log.Timber

/**
 * 통번역 인사이트 Repository 구현체 — Room 캐시 + POST `/preview`→`/detail` 두 스텝.
 *
 * ## feedback
 *
 * 사용자가 👍/👎 탭 시 [submitFeedback] → Room 저장 후 서버에 평가(good/bad) 전송.
 * null(토글 해제)은 서버 전송 skip + DAO NULL.
 *
 * ## 내부 헬퍼 케이스 분리
 *
 * 본 클래스의 sealed 타입들(PreviewOutcome / TwoStepOutcome)은 **POST 흐름 내부 제어 전용**.
 */
class InsightRepositoryImpl @Inject constructor(
    private val insightApiService: InsightApiService,
    private val insightDao: InsightDao,
    private val fineTranslateManager: FineTranslateManager,
    @ApplicationContext private val context: Context,
    private val subscriptionVerifyGateway: SubscriptionVerifyGateway,
    private val preference: Preference
) : InsightRepository {

    /**
     * Speaker values sent to the server. Any client value outside the mapping in
     * normalizeSpeakerForServer throws instead of being passed through.
     */
    private companion object {
        // 서버 전송용 speaker 값: USER(나) / OTHER(상대). 클라 값은 서버 전송 시 매핑.
        private const val SERVER_SPEAKER_USER = "USER"
        private const val SERVER_SPEAKER_OTHER = "OTHER"

        // feedback 값 0=부정(👎) / 1=긍정(👍).
        // submitFeedback() Boolean 매개변수 → 본 정수 매핑.
        private const val FEEDBACK_NEGATIVE = 0
        private const val FEEDBACK_POSITIVE = 1
    }

    // ─── 내부 결과 식별 ────────────────────────────────────────────────────

    /**
     * POST `/api/insight/preview` 1회 호출의 분기 결과.
     *
     * | 본 케이스 | HTTP | 본문 | 두 스텝 변환 |
     * |---|---|---|---|
     * | [Preview] | 2xx | InsightPreviewBody | → detail 호출 |
     * | [Skipped] | 204 | (없음) | Skipped |
     * | [QuotaReached] | 2xx | quotaReached=true | QuotaReached |
     * | [NotReady] | 2xx | quotaReached=false, data=null | NotReady |
     */
    private sealed interface PreviewOutcome {
        /** data != null + quotaReached=false — 본문 채움. */
        data class Preview(val body: InsightPreviewBody) : PreviewOutcome

        /** 204 — preview 자체 스킵. */
        data object Skipped : PreviewOutcome

        /** quotaReached=true — preview quota 도달. */
        data object QuotaReached : PreviewOutcome

        /** quotaReached=false + data=null — 백엔드 생성 미완료. */
        data object NotReady : PreviewOutcome
    }

    // ─── 두 스텝 결과 케이스 ──

    /**
     * POST 두 스텝 종합 결과 — preview 1회 → 분기 → detail 호출(조건부 1회 재시도 포함) 까지 끝낸
     * **최종** 결과.
     */
    private sealed interface TwoStepOutcome {
        /** detail data != null 도달 → Room 저장 대상. */
        data class Detail(val body: InsightDetailBody) : TwoStepOutcome

        /** preview quotaReached=true 또는 detail quotaReached=true. */
        data object QuotaReached : TwoStepOutcome

        /** preview 204 — 본문 스킵. */
        data object Skipped : TwoStepOutcome

        /** preview 또는 detail 이 quotaReached=false + data=null — 생성 미완료. */
        data object NotReady : TwoStepOutcome
    }

    /** "me"/"my" → "USER", "partner"/"you" → "OTHER" 매핑. */
    private fun normalizeSpeakerForServer(speaker: String): String = when (speaker) {
        "me", "my" -> SERVER_SPEAKER_USER
        "partner", "you" -> SERVER_SPEAKER_OTHER
        // 서버 값(USER/OTHER)이 직접 들어올 경우 passthrough
        "USER", "OTHER" -> speaker
        else -> throw IllegalArgumentException(
            "알 수 없는 speaker 값: '$speaker' — InsightRepositoryImpl.normalizeSpeakerForServer 에 매핑 추가 필요"
        )
    }

    /**
     * POST body 용 [TranscriptTurnDto] 목록 변환 — preview/detail 양쪽이 동일 본문을 재사용.
     */
    private fun List<InsightSourceFactory>.toGenerateRequest(
        conversationId: String
    ): InsightGenerateRequest = InsightGenerateRequest(
        conversationId = conversationId,
        transcripts = this.map { tf ->
            TranscriptTurnDto(
                speaker = normalizeSpeakerForServer(tf.speaker),
                fromLanguage = tf.fromLanguage,
                toLanguage = tf.toLanguage,
                inputText = tf.inputText,
                translatedText = tf.translatedText
            )
        },
        platform = InsightGenerateRequest.PLATFORM_AOS
    )

    /**
     * POST `/preview` 1회 호출 + 응답 분기.
     * 204 는 Skipped, 그 밖의 실패 응답은 [HttpException].
     */
    private suspend fun requestPreview(
        deviceUuid: String,
        deviceLocale: String,
        request: InsightGenerateRequest,
        conversationId: String
    ): PreviewOutcome {
        // The GA instance id is read on every call rather than cached, so each request carries the
        // current value.
        val gaAppInstanceId = Analytics.getGaAppInstanceId()
        val response = insightApiService.generatePreview(
            userId = deviceUuid,
            deviceLocale = deviceLocale,
            gaAppInstanceId = gaAppInstanceId,
            request = request
        )
        // 204 must be checked before isSuccessful, because 204 also counts as successful and
        // carries no body. Otherwise the body-null error below would fire.
        if (response.code() == 204) return PreviewOutcome.Skipped
        if (!response.isSuccessful) throw HttpException(response)
        val resp = response.body()
            ?: error("/preview 200 응답이지만 body 가 null")
        return when {
            // quotaReached is checked before data, so a quota response is reported as QuotaReached
            // even if it also carries data.
            resp.quotaReached -> {
                Timber.tag("Insight")
                    .d("🚫 preview quotaReached=true → QuotaReached: $conversationId")
                PreviewOutcome.QuotaReached
            }
            resp.data == null -> {
                Timber.tag("Insight")
                    .d("⏳ preview data=null, quotaReached=false → NotReady(생성 미완료): $conversationId")
                PreviewOutcome.NotReady
            }
            else -> PreviewOutcome.Preview(resp.data)
        }
    }

    /**
     * POST `/detail` 호출. 실패 응답은 [HttpException], body 가 없으면 예외.
     */
    private suspend fun fetchDetail(
        deviceUuid: String,
        deviceLocale: String,
        request: InsightGenerateRequest
    ): InsightDetailResponse {
        val gaAppInstanceId = Analytics.getGaAppInstanceId()
        val response = insightApiService.generateDetail(
            userId = deviceUuid,
            deviceLocale = deviceLocale,
            gaAppInstanceId = gaAppInstanceId,
            request = request
        )
        // Unlike preview, a 204 here is not special-cased. It passes isSuccessful, then fails on
        // the null body below.
        if (!response.isSuccessful) throw HttpException(response)
        return response.body() ?: error("/detail 200 응답이지만 body 가 null")
    }

    /**
     * preview → (Preview 면) detail 호출. preview/detail 양쪽의 quotaReached/data 분기를
     * [TwoStepOutcome] 한 곳으로 집약.
     *
     * - preview Skipped / QuotaReached / NotReady → 그대로 대응 케이스 반환 (detail 호출 없음).
     * - detail quotaReached=true + 풀버전 사용자 → 구독 검증 통과 시 detail 1회 재시도.
     * - detail quotaReached=true → [TwoStepOutcome.QuotaReached].
     * - detail data=null → [TwoStepOutcome.NotReady], data != null → [TwoStepOutcome.Detail].
     */
    private suspend fun runTwoStep(
        conversationId: String,
        turns: List<InsightSourceFactory>,
        deviceUuidArg: String,
        deviceLocaleArg: String
    ): TwoStepOutcome {
        // Blank arguments fall back to the manager's values. The resolved uuid, locale and request
        // are shared by preview, detail and the detail retry, so all calls describe the same
        // conversation.
        val deviceUuid = deviceUuidArg.ifBlank { fineTranslateManager.getDeviceUUID() }
        val deviceLocale = deviceLocaleArg.ifBlank { fineTranslateManager.getDeviceLocale() }
        // Building the request maps every speaker, so an unknown speaker throws here before any
        // network call. The caller's catch turns that into a failure result.
        val request = turns.toGenerateRequest(conversationId)

        // 1. preview 호출 → 분기. Preview 일 때만 detail 로 진행.
        when (requestPreview(deviceUuid, deviceLocale, request, conversationId)) {
            is PreviewOutcome.Skipped -> return TwoStepOutcome.Skipped
            is PreviewOutcome.QuotaReached -> return TwoStepOutcome.QuotaReached
            is PreviewOutcome.NotReady -> return TwoStepOutcome.NotReady
            is PreviewOutcome.Preview -> {
                // detail 호출로 진행.
            }
        }

        // 2. detail 호출.
        var detailResponse = fetchDetail(deviceUuid, deviceLocale, request)

        // 3. detail quotaReached=true 이고 풀버전이면 구독 검증 후 1회 더 시도한다.
        if (detailResponse.quotaReached && preference.isFullVersion()) {
            // The retry happens at most once, and only when the subscription check grants it. If
            // verification is refused, the first quotaReached response stands.
            val granted = subscriptionVerifyGateway.verifyActiveSubscription("insight_quota_retry")
            if (granted) {
                Timber.tag("Insight").d("🔄 detail quotaReached + PRO 검증 OK → detail 1회 재시도: $conversationId")
                // The retried response replaces the first one, so the quota and data checks below
                // judge only the latest response.
                detailResponse = fetchDetail(deviceUuid, deviceLocale, request)
            }
        }
        // A response that is still quotaReached after the retry ends as QuotaReached, even if it
        // also has data.
        if (detailResponse.quotaReached) {
            Timber.tag("Insight").d("🚫 detail quotaReached=true → QuotaReached: $conversationId")
            return TwoStepOutcome.QuotaReached
        }

        // 4. detail data 채움 / 생성 미완료 분기.
        val data = detailResponse.data
        if (data == null) {
            Timber.tag("Insight")
                .d("⏳ detail data=null, quotaReached=false → NotReady(생성 미완료): $conversationId")
            return TwoStepOutcome.NotReady
        }
        return TwoStepOutcome.Detail(data)
    }

    private fun requireDeviceUuid(): String {
        val uuid = fineTranslateManager.getDeviceUUID()
        // A blank UUID throws IllegalStateException before any request is sent. The runCatching in
        // the callers turns it into a failure result.
        check(uuid.isNotBlank()) { "기기 UUID 가 없어 서버 인사이트 삭제를 보낼 수 없다" }
        return uuid
    }

    // ─── ISO-8601 → epoch millis ──────────────────────────────────────────

    /**
     * 서버 응답의 ISO-8601 문자열을 epoch millis 로 파싱. 파싱 실패 시 현재 시각 폴백.
     */
    private fun parseEpochMillis(iso: String): Long = try {
        Instant.parse(iso).toEpochMilli()
    } catch (e: Exception) {
        // Any parse failure yields the current time, so generatedAt is never missing.
        // Instant.parse needs a zone, such as a trailing Z, or an offset; a local date-time string
        // without one lands here.
        System.currentTimeMillis()
    }

    // ─── Room 저장 ────────────────────────────────────────────────────────

    /**
     * [InsightDetailBody] 를 Room 행으로 저장 (INSERT REPLACE). 기존 행 feedback 보존.
     */
    private suspend fun persistDetail(conversationId: String, body: InsightDetailBody): InsightEntity {
        // Feedback is read before insertOrReplace, because a REPLACE rewrites the whole row and
        // would otherwise drop the user's rating.
        val existingFeedback = insightDao.getFeedback(conversationId)
        val entity = InsightEntity(
            conversationId = conversationId,
            title = body.title,
            summary = body.summary,
            hashtags = body.hashtags,
            isFallback = body.isFallback,
            generatedAt = parseEpochMillis(body.detailGeneratedAt),
            feedback = existingFeedback
        )
        // Replaces any earlier preview row for this conversation, including its empty summary.
        insightDao.insertOrReplace(entity)
        Timber.tag("Insight").d("✅ persistDetail() - 저장 완료: $conversationId, isFallback=${body.isFallback}, title='${body.title}'")
        return entity
    }

    /**
     * [InsightPreviewBody] 를 Room 행으로 저장 — title + hashtags 만 저장하고 summary 는 [emptyList].
     * 기존 행 feedback 보존.
     */
    private suspend fun persistPreview(conversationId: String, body: InsightPreviewBody): InsightEntity {
        // 게이트 — 기존 summary(detail 도달 결과)를 preview 가 덮어쓰지 않도록 기존 행 그대로 반환.
        val existingSameKey = insightDao.getByConversationId(conversationId)
        // A non-empty summary marks a row that already came from detail. Writing a preview here
        // would clear that summary, so the existing row is returned unchanged, feedback included.
        if (existingSameKey != null && existingSameKey.summary.isNotEmpty()) {
            Timber.tag("Insight").d("↩️ persistPreview() - 기존 detail(summary) 보존, preview overwrite skip: $conversationId")
            return existingSameKey
        }
        // Same as in persistDetail: carry the stored feedback over into the replacing row.
        val existingFeedback = insightDao.getFeedback(conversationId)
        val entity = InsightEntity(
            conversationId = conversationId,
            title = body.title,
            summary = emptyList(),
            hashtags = body.hashtags,
            isFallback = body.isFallback,
            generatedAt = parseEpochMillis(body.generatedAt),
            feedback = existingFeedback
        )
        insightDao.insertOrReplace(entity)
        Timber.tag("Insight").d("✅ persistPreview() - preview 저장(요약 제외): $conversationId, isFallback=${body.isFallback}, title='${body.title}'")
        return entity
    }

    // ─── InsightRepository 구현 ────────────────────────────────────────────

    /**
     * preview 1회 호출 후 Preview 면 Room 저장.
     *
     * @return Result<InsightEntity?> — Preview 도달 시 success(InsightEntity),
     *   204 / quotaReached / data=null 시 success(null), 네트워크/파싱 오류 = failure(exception)
     */
    override suspend fun generateInsight(
        conversationId: String,
        turns: List<InsightSourceFactory>,
        deviceUuid: String,
        deviceLocale: String
    ): Result<InsightEntity?> {
        return try {
            // Same blank-argument fallback as runTwoStep, since this path calls preview directly
            // without detail.
            val uuid = deviceUuid.ifBlank { fineTranslateManager.getDeviceUUID() }
            val locale = deviceLocale.ifBlank { fineTranslateManager.getDeviceLocale() }
            // Only a Preview outcome writes to Room. The other three outcomes return success(null)
            // and leave any cached row untouched.
            when (val outcome = requestPreview(uuid, locale, turns.toGenerateRequest(conversationId), conversationId)) {
                is PreviewOutcome.Preview -> Result.success(persistPreview(conversationId, outcome.body))
                is PreviewOutcome.Skipped -> {
                    Timber.tag("Insight").d("ℹ️ generateInsight() - 204 skip: $conversationId")
                    Result.success(null)
                }
                is PreviewOutcome.QuotaReached -> {
                    Timber.tag("Insight").d("ℹ️ generateInsight() - preview quota skip: $conversationId")
                    Result.success(null)
                }
                is PreviewOutcome.NotReady -> {
                    Timber.tag("Insight").d("ℹ️ generateInsight() - not_ready skip: $conversationId")
                    Result.success(null)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("Insight").e(e, "❌ generateInsight() - 오류: $conversationId")
            Result.failure(e)
        }
    }

    /**
     * preview → detail 두 스텝 결과를 **[InsightApiResult] 1종**으로 압축.
     * Detail 도달 시 Room 저장 후 결과로 전달.
     */
    override suspend fun generateInsightDetailed(
        conversationId: String,
        turns: List<InsightSourceFactory>,
        deviceUuid: String,
        deviceLocale: String
    ): InsightApiResult {
        try {
            // deviceUuid / deviceLocale 이 빈 문자열이면 fineTranslateManager 값으로 폴백.
            val outcome = runTwoStep(conversationId, turns, deviceUuid, deviceLocale)
            // NotReady is folded into Skipped, so callers of this method cannot tell "not
            // generated yet" apart from a 204.
            return when (outcome) {
                is TwoStepOutcome.Detail -> InsightApiResult.Success(persistDetail(conversationId, outcome.body))
                is TwoStepOutcome.QuotaReached -> InsightApiResult.QuotaReached
                // Skipped / NotReady 는 모두 Skipped 로 전달.
                is TwoStepOutcome.Skipped -> InsightApiResult.Skipped
                is TwoStepOutcome.NotReady -> InsightApiResult.Skipped
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every other exception, including an unknown speaker or a missing body, becomes Failure,
            // so this method does not throw those to the caller.
            return InsightApiResult.Failure(e)
        }
    }

    /** DAO 캐시 즉시 반환 (suspend one-shot). */
    override suspend fun getInsight(conversationId: String): InsightEntity? {
        return insightDao.getByConversationId(conversationId)
    }

    /**
     * Room Flow 구독 — 새 인사이트가 저장되면 구독자에 자동 전달.
     */
    override fun observeInsight(conversationId: String): Flow<InsightEntity?> {
        return insightDao.observeByConversationId(conversationId)
    }

    /**
     * 저장된 feedback 값(1/0/null) 을 Boolean? 으로 반환.
     */
    override suspend fun getCachedFeedback(conversationId: String): Boolean? {
        val stored = insightDao.getFeedback(conversationId)
        // Any stored value other than 1 or 0, including NULL for no row or a cleared toggle, reads
        // as null.
        return when (stored) {
            FEEDBACK_POSITIVE -> true
            FEEDBACK_NEGATIVE -> false
            else -> null
        }
    }

    /**
     * Room 저장 + 서버 평가 전송 단일 진입점.
     *
     * - [positive] true → 1 (👍), false → 0 (👎), null → DAO NULL + 서버 SKIP (토글 해제)
     * - 서버에는 "good" / "bad" 평가 전송
     *
     * 실패 시 failure(exception) 반환. 이미 갱신된 DAO 값은 유지.
     */
    override suspend fun submitFeedback(conversationId: String, positive: Boolean?): Result<Unit> {
        // Room is updated before the server call. If the server call fails, the local value stays
        // changed, and local and server ratings can differ until the next submit.
        return try {
            // 1) 로컬 Room 갱신 (긍정 1/부정 0/null 해제)
            insightDao.updateFeedback(
                conversationId,
                when (positive) {
                    true -> FEEDBACK_POSITIVE
                    false -> FEEDBACK_NEGATIVE
                    null -> null
                }
            )
            // 2) 서버 평가 전송 (null = 토글 해제, 서버 전송 skip)
            if (positive == null) {
                Timber.tag("Insight").d("👍 submitFeedback() - null (DAO only, API skip): $conversationId")
                return Result.success(Unit)
            }
            // The server takes only these two strings; the 1/0 integers exist only in Room.
            val rating = if (positive) "good" else "bad"
            val response = insightApiService.evaluateInsight(
                fineTranslateManager.getDeviceUUID(),
                fineTranslateManager.getDeviceLocale(),
                Analytics.getGaAppInstanceId(),
                InsightEvaluationRequest(conversationId, rating)
            )
            if (!response.isSuccessful) throw HttpException(response)
            Timber.tag("Insight").d("👍 evaluateInsight() OK - $conversationId, rating=$rating")
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.tag("Insight").w(e, "❌ submitFeedback() 실패: $conversationId (DAO 유지)")
            Result.failure(e)
        }
    }

    /** 특정 conversation_id 의 서버 인사이트 삭제 요청. */
    override suspend fun deleteInsight(conversationId: String): Result<Unit> = runCatching {
        val deviceUuid = requireDeviceUuid()
        // Only the server copy is deleted here; the Room row for this conversation is not touched.
        val response = insightApiService.deleteInsight(conversationId = conversationId, userId = deviceUuid)
        if (!response.isSuccessful) throw HttpException(response)
        Timber.tag("Insight").d("🗑️ deleteInsight() OK - $conversationId (code=${response.code()})")
    }.onFailure {
        Timber.tag("Insight").w(it, "deleteInsight() 실패: $conversationId")
    }

    /** 기기 단위 서버 인사이트 일괄 삭제. 삭제 건수를 반환 (body 없으면 0). */
    override suspend fun revokeConsent(): Result<Int> = runCatching {
        val deviceUuid = requireDeviceUuid()
        val response = insightApiService.revokeConsent(userId = deviceUuid)
        if (!response.isSuccessful) throw HttpException(response)
        // A successful response without a body counts as zero deleted rows.
        val deleted = response.body()?.deletedCount ?: 0
        Timber.tag("Insight").d("🗑️ revokeConsent() OK - deletedCount=$deleted")
        deleted
    }.onFailure {
        Timber.tag("Insight").w(it, "revokeConsent() 실패")
    }

    /**
     * Room 행 단위 upsert.
     */
    override suspend fun saveInsight(entity: InsightEntity) {
        // Unlike persistDetail and persistPreview, the entity is written as given. Its own
        // feedback field replaces whatever was stored.
        insightDao.insertOrReplace(entity)
    }
}
