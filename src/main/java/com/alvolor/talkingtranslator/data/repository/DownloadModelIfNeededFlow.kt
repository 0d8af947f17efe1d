/*
 * Downloads the ML Kit translation model for one language and emits true when the download task
 * succeeds. Start events are logged before the request, and the start time is kept so the success
 * listener can compute the duration. The listeners hand the outcome to a CompletableDeferred that
 * the suspending collector awaits. On success the language is cached as downloaded and its
 * download time is stored in the preference timestamp map. On failure the exception is rethrown
 * from await, so nothing is emitted.
 */
package com.alvolor.talkingtranslator.data.repository

import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.alvolor.talkingtranslator.data.translator.TranslatorHelper
import com.alvolor.talkingtranslator.util.NetworkTypeHelper
import com.alvolor.talkingtranslator.util.Preference
import com.alvolor.talkingtranslator.util.TranslationTracker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun TranslateRepositoryImpl.downloadModelIfNeededFlow(
    collector: FlowCollector<Boolean>,
    languageCode: String,
    entryPoint: String
) {
    val deferred = CompletableDeferred<Boolean>() // 완료 신호를 보낼 Deferred 객체 생성

    // 모델 다운로드 시작 시 로깅
    TranslationTracker.trackOfflinePackDownloadStart(
        languageCode = languageCode,
        networkType = NetworkTypeHelper.getCurrentNetworkType(context),
        isFullVersion = preference.isFullVersion()
    )
    TranslationTracker.trackOfflinePackDownloadStartV2(
        entryPoint = entryPoint,
        languageCode = languageCode
    )

    // This is captured before the request so the success listener can measure elapsed time; a
    // start at 1000 ms and a finish at 4500 ms gives 3500 ms.
    val downloadStartedAtMs = System.currentTimeMillis()
    // 다운로드할 모델 설정
    val model = TranslateRemoteModel.Builder(TranslatorHelper.toMLKitLanguageCode(languageCode)).build()
    // Built with no requirements, so the download is not limited to any network type or device
    // state.
    val conditions = DownloadConditions.Builder().build()

    RemoteModelManager.getInstance().download(model, conditions)
        .addOnSuccessListener {
            val downloadDurationMs = System.currentTimeMillis() - downloadStartedAtMs
            // 다운로드 성공 시 로깅
            TranslationTracker.trackOfflinePackDownloadComplete(
                languageCode = languageCode,
                downloadDurationMillis = downloadDurationMs
            )
            TranslationTracker.trackOfflinePackDownloadSuccess(
                entryPoint = entryPoint,
                languageCode = languageCode,
                timeToCompleteBucket = TranslationTracker.getDownloadDurationBucket(downloadDurationMs),
            )
            // 다운로드 상태 캐싱
            modelDownloadCache.put(languageCode, true) // 다운로드 완료 되었을 때

            val downloadedAt = System.currentTimeMillis()
            // The stored map is copied into a mutable one, the entry for this language is added or
            // overwritten, and the whole map is saved back, so the timestamps of other languages
            // are kept.
            val currentTimestamps =
                Preference.getInstance(context).getDownloadTimestamps().toMutableMap()
            currentTimestamps[languageCode] = downloadedAt // 현재 시간 기록
            Preference.getInstance(context).saveDownloadTimestamps(currentTimestamps) // 다운로드 타임스탬프 기록

            deferred.complete(true) // 성공 여부를 Deferred 객체에 알림
        }
        .addOnFailureListener { e ->
            // 다운로드 실패 시 로깅
            TranslationTracker.trackOfflinePackDownloadFail(
                momentType = languageCode,
                isFullVersion = preference.isFullVersion(),
                status = e.message.toString(),
            )
            TranslationTracker.trackOfflinePackDownloadFailed(
                entryPoint = entryPoint,
                languageCode = languageCode,
                errorType = TranslationTracker.normalizeOfflinePackErrorType(e.message),
            )
            deferred.completeExceptionally(e) // 실패 시 예외를 Deferred 객체에 알림
        }
    collector.emit(deferred.await())
}
