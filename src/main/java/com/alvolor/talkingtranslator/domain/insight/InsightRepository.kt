package com.alvolor.talkingtranslator.domain.insight

import com.alvolor.talkingtranslator.database.insight.InsightEntity
import kotlinx.coroutines.flow.Flow

/**
 * Insight entity 의 도메인 repository 인터페이스.
 */
interface InsightRepository {
    /** 분석 생성. 분기된 결과를 원하면 [generateInsightDetailed] 를 사용한다. */
    suspend fun generateInsight(
        conversationId: String,
        turns: List<InsightSourceFactory>,
        deviceUuid:     String,
        deviceLocale:   String
    ): Result<InsightEntity?>

    /** 분석 생성 + 분기 결과 노출. */
    suspend fun generateInsightDetailed(
        conversationId: String,
        turns: List<InsightSourceFactory>,
        deviceUuid:     String,
        deviceLocale:   String
    ): InsightApiResult

    /**
     * 1회 조회.
     */
    suspend fun getInsight(conversationId: String): InsightEntity?

    /**
     * 인사이트 변경을 Flow 로 관찰.
     */
    fun observeInsight(conversationId: String): Flow<InsightEntity?>

    /** 인사이트 저장. */
    suspend fun saveInsight(insight: InsightEntity)

    /** 피드백 (썸업/썸다운) 제출. */
    suspend fun submitFeedback(conversationId: String, isPositive: Boolean?): Result<Unit>

    /** 인사이트 삭제. */
    suspend fun deleteInsight(conversationId: String): Result<Unit>

    /** 캐시된 피드백 상태를 반환. */
    suspend fun getCachedFeedback(conversationId: String): Boolean?

    /**
     * 사용자의 Insight 동의 철회.
     */
    suspend fun revokeConsent(): Result<Int>
}
