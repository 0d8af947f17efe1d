/*
 * Removes the downloaded ML Kit translation model for one language and emits true once the
 * deletion task succeeds. The suspend function links the Task callbacks to the coroutine through a
 * CompletableDeferred. On success it logs analytics, marks the language as not downloaded in
 * modelDownloadCache and completes with true. On failure it completes exceptionally, so await
 * rethrows and the flow fails instead of emitting false.
 */
package com.alvolor.talkingtranslator.data.repository

import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.alvolor.talkingtranslator.data.translator.TranslatorHelper
import com.alvolor.talkingtranslator.util.Preference
import com.alvolor.talkingtranslator.util.TranslationTracker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun TranslateRepositoryImpl.deleteModelFlow(
    collector: FlowCollector<Boolean>,
    languageCode: String,
    entryPoint: String
) {
    val deferred = CompletableDeferred<Boolean>() // 완료 신호를 보낼 Deferred 객체 생성

    // 삭제할 모델 설정
    val model = TranslateRemoteModel.Builder(TranslatorHelper.toMLKitLanguageCode(languageCode)).build()
    val modelManager = RemoteModelManager.getInstance()
        .deleteDownloadedModel(model)

    modelManager.addOnSuccessListener {
        TranslationTracker.trackOfflinePackDeleted(
            languageCode = languageCode,
            isFullVersion = preference.isFullVersion()
        )
        TranslationTracker.trackOfflinePackDeleteSuccess(
            entryPoint = entryPoint,
            languageCode = languageCode,
            remainingOfflinePackCount = Preference.getInstance(context).getDownloadTimestamps().keys.count { it != languageCode }
        )
        // 다운로드 캐싱 처리
        modelDownloadCache.put(languageCode, false) // 오프라인 팩 삭제되었을 때
        deferred.complete(true) // 성공 여부를 Deferred 객체에 알림
    }.addOnFailureListener { e ->
        deferred.completeExceptionally(e) // 실패 시 예외를 Deferred 객체에 알림
    }
    collector.emit(deferred.await())
}
