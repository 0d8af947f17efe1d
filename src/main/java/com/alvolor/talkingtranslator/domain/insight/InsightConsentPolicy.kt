package com.alvolor.talkingtranslator.domain.insight

/**
 * Insight 분석 동의 상태를 평가할 때 사용하는 포트.
 */
interface InsightConsentPolicy {

    /** 분석 동의 여부. */
    fun isGranted(): Boolean
}
