package com.alvolor.talkingtranslator.data.worker

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters

import com.alvolor.talkingtranslator.domain.ConversationRepository
import com.alvolor.talkingtranslator.domain.insight.InsightSourceMessage
import com.alvolor.talkingtranslator.domain.usecase.GenerateInsightUseCase
import com.alvolor.talkingtranslator.util.NetworkMonitor

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * 대화 종료 후 인사이트(회의록)를 백그라운드에서 생성하는 WorkManager Worker.
 *
 * - 호스트 앱 프로세스가 종료·백그라운드여도 OS가 작업을 실행·재시도한다.
 * - 로컬 DB에서 대화 스크립트를 로드해 인사이트를 생성한다.
 */
class InsightWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Hilt EntryPoint — 싱글톤 의존성을 WorkManager가 생성하는 Worker에서 가져온다.
     * 의존성은 lazy 필드로 두어 작업당 한 번만 조회한다.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface InsightWorkerEntryPoint {
        fun generateInsightUseCase(): GenerateInsightUseCase
        fun networkMonitor(): NetworkMonitor
        fun conversationRepository(): ConversationRepository
    }

    private val entryPoint by lazy {
        dagger.hilt.android.EntryPointAccessors.fromApplication(
            applicationContext,
            InsightWorkerEntryPoint::class.java
        )
    }

    private val generateInsightUseCase by lazy { entryPoint.generateInsightUseCase() }
    private val networkMonitor by lazy { entryPoint.networkMonitor() }
    private val conversationRepository by lazy { entryPoint.conversationRepository() }

    override suspend fun doWork(): Result {
        // Without a conversation id the work fails permanently and is never retried.
        val conversationId = inputData.getString(KEY_CONVERSATION_ID)
            ?: return Result.failure()
        val locale = inputData.getString(KEY_LOCALE) ?: "ko"

        // 최대 재시도 횟수 초과 시 더 이상 재시도하지 않는다
        if (runAttemptCount >= MAX_RETRIES) {
            // runAttemptCount starts at 0, so with MAX_RETRIES = 3 only runs 0, 1 and 2 do work.
            // The fourth run fails immediately.
            Timber.tag("Insight").w("⚠️ InsightWorker - 최대 재시도 초과: $conversationId")
            return Result.failure()
        }

        // 비행기 모드 등으로 네트워크가 없으면 retry 예약
        if (!networkMonitor.isNetworkAvailable) {
            Timber.tag("Insight").w("✈️ InsightWorker - 네트워크 단절(비행기모드 등), 재시도 예약: $conversationId")
            // This retry also raises runAttemptCount, so being offline on three consecutive runs
            // ends the work in failure.
            return Result.retry()
        }

        // 세션 또는 메시지가 없으면 인사이트 생성을 중단한다
        val transcripts = loadTranscripts(conversationId)
        if (transcripts == null) {
            // Returns failure rather than retry, because a missing session or an empty
            // conversation will not change on a later attempt.
            return Result.failure()
        }

        val result = generateInsightUseCase(
            conversationId,
            transcripts,
            inputData.getString(KEY_USER_ID) ?: "",
            locale
        )

        // Every use-case error is retried. Only the attempt limit above stops the loop.
        return result.fold(
            // 성공
            onSuccess = {
                Timber.tag("Insight").d("✅ InsightWorker - 완료: $conversationId")
                Result.success()
            },
            // 실패 (WorkManager가 지수 백오프로 재시도)
            onFailure = { e ->
                Timber.tag("Insight").e(e, "❌ InsightWorker - 실패, 재시도: $conversationId")
                Result.retry()
            }
        )
    }

    /**
     * 세션이 없거나 메시지가 0건이면 null(인사이트 생성 중단), 아니면 인사이트 생성용 스크립트를 반환한다.
     */
    private suspend fun loadTranscripts(conversationId: String): List<InsightSourceMessage>? {
        // Repository reads run on the IO dispatcher. A null return from this block means
        // generation is abandoned.
        return withContext(Dispatchers.IO) {
            // 세션 없음 → 인사이트 생성 중단
            val session = conversationRepository.getSessionByUuid(conversationId)
            if (session == null) {
                Timber.tag("Insight").w("⚠️ InsightWorker - 세션 없음(삭제됨?), 중단: $conversationId")
                return@withContext null
            }

            // 메시지 0건 → 인사이트 생성 중단
            val messages = conversationRepository.getMessagesBySessionIdOnce(session.id)
            if (messages.isEmpty()) {
                Timber.tag("Insight").w("⚠️ InsightWorker - 메시지 0건, 중단: $conversationId")
                return@withContext null
            }

            // 메시지를 인사이트 입력 형태로 변환
            InsightSourceMessage.fromMessages(messages, session.languagePair)
        }
    }

    companion object {
        /**
         * 최대 실행 시도 횟수
         */
        private const val MAX_RETRIES = 3

        /**
         * Enqueued work keeps its input Data by these key names. Renaming a key leaves
         * already-queued requests without that value.
         */
        const val KEY_CONVERSATION_ID = "conversation_id"
        const val KEY_LOCALE = "locale"
        const val KEY_USER_ID = "user_id"

        /**
         * 대화별 고유 태그 (작업 취소용).
         */
        fun tagFor(conversationId: String) = "insight_$conversationId"

        /**
         * InsightWorker 실행을 위한 작업 요청 생성.
         * - 지수 백오프: 30초부터 시작.
         * - 네트워크 제약: CONNECTED.
         */
        fun buildWorkRequest(conversationId: String, locale: String, userId: String): OneTimeWorkRequest {
            val inputData = Data.Builder()
                .putString(KEY_CONVERSATION_ID, conversationId)
                .putString(KEY_LOCALE, locale)
                .putString(KEY_USER_ID, userId)
                .build()

            // CONNECTED only holds the work until a network exists. The check in doWork still
            // covers losing the connection after the run starts.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Exponential backoff from 30 seconds waits about 30s before the second run and 60s
            // before the third. The tag lets InsightDeleteScheduler cancel this work by
            // conversation.
            return OneTimeWorkRequest.Builder(InsightWorker::class.java)
                .setInputData(inputData)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
                .addTag(tagFor(conversationId))
                .build()
        }
    }
}
