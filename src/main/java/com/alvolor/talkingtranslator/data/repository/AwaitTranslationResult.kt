/*
 * Suspends until the deferred translation result completes, returning it or rethrowing its
 * failure.
 */
package com.alvolor.talkingtranslator.data.repository

import com.lantatix.finetranslationsdk.database.data.FineTransData
import kotlinx.coroutines.CompletableDeferred

// 번역 결과를 기다리는 함수
internal suspend fun awaitTranslationResult(result: CompletableDeferred<FineTransData>): FineTransData {
    return result.await()
}
