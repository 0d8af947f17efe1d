/*
 * Each card value is exactly one of six states; Hidden, Ungenerated and Skeleton are singletons,
 * while the other three carry their own data.
 */
package com.alvolor.talkingtranslator.data.state

sealed interface InsightCardState {
    data object Hidden : InsightCardState
    
    data object Ungenerated : InsightCardState
    
    data object Skeleton : InsightCardState
    
    /**
     * New Generated values start expanded with no feedback; changing either needs copy, since all
     * fields are read-only.
     */
    data class Generated(
        val summary: List<String>,
        val hashtags: List<String>,
        val isExpanded: Boolean = true,
        val feedback: FeedbackState = FeedbackState.None
    ) : InsightCardState
    
    data class Failed(
        val reason: FailReason,
        val isThirdAttempt: Boolean = false
    ) : InsightCardState
    
    data class QuotaReached(
        val title: String
    ) : InsightCardState
    
    enum class FeedbackState { None, Positive, Negative }
    enum class FailReason { NetworkLoading, NetworkRetry, RateLimit429, Default }
}
