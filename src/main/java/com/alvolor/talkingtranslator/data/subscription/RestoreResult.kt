package com.alvolor.talkingtranslator.data.subscription

/**
 * The end of a purchase restore: how it went, whether the server settled the entitlement, the key
 * of the message the user is shown and a reason for the log.
 */
data class RestoreResult(
    val outcome: SubscriptionCheckPolicy.RestoreOutcome,
    val backendEntitlementResolved: Boolean,
    val userMessageKey: String,
    val debugReason: String,
)

/** The outcomes a subscription restore can have. */
object SubscriptionCheckPolicy {
    sealed interface RestoreOutcome {
        /** Nothing could be told (no billing, no answer). */
        data object UnknownRestoreOutcome : RestoreOutcome
    }
}
