package com.alvolor.talkingtranslator.data.worker

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import timber.log.Timber

/**
 * 서버 데이터 삭제 요청 예약의 **단일 진입점** — 진입점별 로깅·에러 처리를 한곳으로 모으고,
 * 호출부는 "삭제를 예약한다"는 한 줄만 남긴다.
 *
 * [submitWithLogging]은 예약 중 발생한 예외를 밖으로 던지지 않고 로그만 남긴다.
 */
object InsightDeleteScheduler {

    private const val TAG = "InsightDelete"

    // TEST HOOK: 실제 WorkManager 제출을 테스트에서 교체하기 위한 인터페이스.
    // fun interface라 테스트에서 SAM 람다로 쉽게 대체 가능.
    internal fun interface WorkSubmitter {
        fun submit(context: Context, cancelTags: List<String>, requests: List<OneTimeWorkRequest>)
    }

    // 실제 운영 제출자 — WorkManager로 태그 취소 후 enqueue
    private val workManagerSubmitter = WorkSubmitter { context, cancelTags, requests ->
        WorkManager.getInstance(context).apply {
            // Tags are cancelled before the delete requests are enqueued. This way a queued
            // insight job for the same conversation is stopped before its deletion is scheduled.
            cancelTags.forEach { cancelAllWorkByTag(it) }
            enqueue(requests)
        }
    }

    // internal var — @VisibleForTesting으로 테스트에서 교체 가능(운영 코드는 기본값 사용)
    @VisibleForTesting
    internal var submitter: WorkSubmitter = workManagerSubmitter

    // TEST HOOK: 기본 제출자로 되돌린다
    @VisibleForTesting
    internal fun resetSubmitter() {
        submitter = workManagerSubmitter
    }

    /** 예약을 실행하고 결과를 로깅한다. 예약 실패는 throw하지 않는다. */
    fun submitWithLogging(context: Context, cancelTags: List<String>, requests: List<OneTimeWorkRequest>, label: String) {
        // With no requests, nothing is cancelled, enqueued or logged.
        if (requests.isEmpty()) return
        // Any exception from the submitter is caught here and only logged, so callers never see a
        // scheduling failure.
        runCatching { submitter.submit(context, cancelTags, requests) }
            .onSuccess { Timber.tag(TAG).d("🗑️ 서버 삭제 예약 - $label (요청 ${requests.size}건)") }
            .onFailure { e ->
                Timber.tag(TAG).e(e, "❌ 서버 삭제 예약 실패 - $label")
            }
    }

    /** 동의 철회(전건 삭제) 예약. */
    fun enqueueConsentRevoke(context: Context) {
        submitWithLogging(
            context = context,
            label = "동의 철회(전건)",
            cancelTags = emptyList(), // 진행 중인 인사이트 생성 작업은 취소하지 않는다
            requests = listOf(InsightDeleteWorker.buildConsentRevokeRequest())
        )
    }

    /** 특정 대화 파생 서버 데이터 삭제 예약 — 진행 중 인사이트 생성도 함께 취소한다. */
    fun enqueueInsightDelete(context: Context, conversationIds: List<String>) {
        // Blank ids are dropped and duplicates removed, so each conversation gets one tag cancel
        // and one request. For example, ["a", "", "a"] becomes ["a"] and is labelled as 1
        // conversation.
        val ids = conversationIds.filter { it.isNotBlank() }.distinct()
        if (ids.isEmpty()) return
        submitWithLogging(
            context = context,
            label = "대화 ${ids.size}건",
            cancelTags = ids.map { InsightWorker.tagFor(it) },
            requests = InsightDeleteWorker.buildInsightDeleteRequests(ids)
        )
    }
}
