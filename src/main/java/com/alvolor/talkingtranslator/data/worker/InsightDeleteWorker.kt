/*
 * WorkManager builds the worker with only a context and parameters, so the repository comes from
 * Hilt's singleton component through an entry point on first use. The companion builds the
 * requests. Input data with a conversation id selects a single insight delete, and empty data
 * selects the consent revoke. Every request needs a network connection and carries a tag. doWork
 * turns the repository's result into success or retry, and ends in failure once the attempt count
 * reaches the cap.
 */
package com.alvolor.talkingtranslator.data.worker

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters

import com.alvolor.talkingtranslator.domain.insight.InsightRepository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Sends a deletion of server data in the background: one conversation's insight
 * ([KEY_CONVERSATION_ID] given) or, after the consent is withdrawn, everything of this device.
 * Failures are retried with backoff up to [MAX_RETRIES] runs.
 */
class InsightDeleteWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface InsightDeleteWorkerEntryPoint {
        fun insightRepository(): InsightRepository
    }

    /**
     * Lazy, so a run that stops at the retry cap never resolves it.
     */
    private val insightRepository by lazy {
        dagger.hilt.android.EntryPointAccessors.fromApplication(
            applicationContext,
            InsightDeleteWorkerEntryPoint::class.java
        ).insightRepository()
    }

    override suspend fun doWork(): Result {
        // runAttemptCount starts at 0. Runs 0 through 4 call the server, and the sixth run, with a
        // count of 5, fails without calling it.
        if (runAttemptCount >= MAX_RETRIES) {
            Timber.tag("InsightDelete").w("서버 삭제 재시도 초과")
            return Result.failure()
        }
        val conversationId = inputData.getString(KEY_CONVERSATION_ID)
        val result = if (conversationId != null) {
            insightRepository.deleteInsight(conversationId)
        } else {
            // map { } turns the success value into Unit so both branches have the same result
            // type. Only isSuccess is read below.
            insightRepository.revokeConsent().map { }
        }
        // Every failure is retried under the request's backoff; only the cap above ends the work
        // as failed.
        return if (result.isSuccess) Result.success() else Result.retry()
    }

    companion object {
        private const val MAX_RETRIES = 5
        const val KEY_CONVERSATION_ID = "conversation_id"
        /**
         * Public so the revoke work can be looked up by this tag through WorkManager.
         */
        const val TAG_CONSENT_REVOKE = "insight_consent_revoke"

        /** Deletes everything this device has on the server. */
        fun buildConsentRevokeRequest(): OneTimeWorkRequest = build(Data.EMPTY, TAG_CONSENT_REVOKE)

        /** One request per conversation. */
        fun buildInsightDeleteRequests(conversationIds: List<String>): List<OneTimeWorkRequest> =
            conversationIds.map { id ->
                build(Data.Builder().putString(KEY_CONVERSATION_ID, id).build(), "insight_delete_$id")
            }

        /**
         * Exponential backoff from 30 seconds: WorkManager doubles the wait on each retry (30 s,
         * 60 s, 120 s and so on). Per-conversation requests are tagged insight_delete_ followed by
         * the id, so each conversation's work has its own tag.
         */
        private fun build(input: Data, tag: String): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(InsightDeleteWorker::class.java)
                .setInputData(input)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
                .addTag(tag)
                .build()
    }
}
