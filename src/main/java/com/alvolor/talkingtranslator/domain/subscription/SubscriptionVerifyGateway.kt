/*
 * Suspends to check for an active subscription; each check carries a trigger string, with app
 * entry, purchase and quota-retry values defined in the companion.
 */
package com.alvolor.talkingtranslator.domain.subscription

interface SubscriptionVerifyGateway {
    suspend fun verifyActiveSubscription(trigger: String): Boolean

    companion object {
        const val TRIGGER_APP_ENTRY = "app_entry"
        const val TRIGGER_PURCHASE = "purchase"
        const val TRIGGER_QUOTA_RETRY = "insight_quota_retry"
    }
}
