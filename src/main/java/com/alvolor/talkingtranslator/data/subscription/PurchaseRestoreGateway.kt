package com.alvolor.talkingtranslator.data.subscription

/**
 * Port for entitlement checks, purchase restore and pending-purchase reporting.
 */
interface PurchaseRestoreGateway {
    fun isEntitled(): Boolean

    /** Whether only a pending purchase remains after a purchase. */
    suspend fun isPendingOnlyAfterPurchase(): Boolean

    /** Records that the pending notice was shown. */
    fun recordPendingNoticeShown()

    /** Restores purchases and reports the result. */
    suspend fun restore(): RestoreResult

    /** Gateway that reports no entitlement and an unknown restore outcome. */
    object NullPurchaseRestoreGateway : PurchaseRestoreGateway {
        /**
         * With this gateway nothing counts as entitled, so paid features stay locked.
         */
        override fun isEntitled(): Boolean = false

        override suspend fun isPendingOnlyAfterPurchase(): Boolean = false

        override fun recordPendingNoticeShown() = Unit

        /**
         * Restore never resolves a backend entitlement here, so callers always get the unknown
         * outcome instead of a success or failure.
         */
        override suspend fun restore(): RestoreResult =
            RestoreResult(
                outcome = SubscriptionCheckPolicy.RestoreOutcome.UnknownRestoreOutcome,
                backendEntitlementResolved = false,
                userMessageKey = "unknown",
                debugReason = "unknown",
            )
    }
}
