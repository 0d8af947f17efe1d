package com.alvolor.talkingtranslator.domain.insight

import com.alvolor.talkingtranslator.database.insight.InsightEntity

/**
 * insight API 호출 결과.
 */
sealed interface InsightApiResult {

    /** 성공. */
    data class Success(val insight: InsightEntity) : InsightApiResult

    /** 호출 자체를 skip. */
    data object Skipped : InsightApiResult

    /** 분석 한도 소진. */
    data object QuotaReached : InsightApiResult

    /** 그 외 실패. */
    data class Failure(val error: Throwable) : InsightApiResult
}
