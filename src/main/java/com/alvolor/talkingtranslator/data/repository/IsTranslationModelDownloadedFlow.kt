package com.alvolor.talkingtranslator.data.repository

import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.alvolor.talkingtranslator.data.translator.TranslatorHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun TranslateRepositoryImpl.isTranslationModelDownloadedFlow(
    collector: FlowCollector<Boolean>,
    languageCode: String
) {
    val deferred = CompletableDeferred<Boolean>() // 완료 신호를 보낼 Deferred 객체 생성

    val modelManager = RemoteModelManager.getInstance() // RemoteModelManager 인스턴스 가져오기
    // 모델 다운로드 여부 확인
    val defaultListener: (Boolean) -> Unit = { isDownloaded ->
        if (isDownloaded) {
            modelDownloadCache.put(languageCode, true) // 다운로드가 되어 있으면 true로 설정
        } else {
            modelDownloadCache.put(languageCode, false) // 다운로드가 되어 있지 않으면 false로 설정
        }
        deferred.complete(isDownloaded)
    }

    val model = TranslateRemoteModel.Builder(TranslatorHelper.toMLKitLanguageCode(languageCode)).build()
    // Only a cached true skips the check. A cached false or a missing entry still asks
    // RemoteModelManager, so a pack that is now present is found.
    if (modelDownloadCache.get(languageCode) == true) {
        deferred.complete(true) // 캐시에서 다운로드 상태 확인 true 였을 때
    } else {
        modelManager.isModelDownloaded(model)
            .addOnSuccessListener { isDownloaded ->
                defaultListener(isDownloaded) // 결과를 Deferred 객체에 알림
            }
            .addOnFailureListener { e ->
                deferred.completeExceptionally(e) // 실패 시 예외를 Deferred 객체에 알림
            }
    }
    collector.emit(deferred.await())
}
