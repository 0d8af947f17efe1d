package com.alvolor.talkingtranslator.domain.usecase

import com.alvolor.talkingtranslator.database.insight.InsightEntity

/** What a card's insight request ended with, after the retries. */
sealed interface InsightGenerationResult {
    data class Success(val insight: InsightEntity) : InsightGenerationResult

    /** Not tried: [reason] is "no_consent", "turns_below_min" or "text_below_min". */
    data class Skipped(val reason: String) : InsightGenerationResult

    /** The user's quota is used up; not retried. */
    data object QuotaReached : InsightGenerationResult

    data class Failed(val reason: FailureReason, val attempts: Int) : InsightGenerationResult

    enum class FailureReason {
        /** The network failed on every attempt. */
        NetworkRetry,

        /** The server answered 429; not retried. */
        RateLimit429,

        /** Any other failure, timeouts included. */
        Default,
    }
}
