/*
 * Builds each translation, conversation and subscription event as a JSONObject with fixed property
 * names and hands it to Analytics.logEvent; nothing is kept between calls. Three helpers turn raw
 * inputs into the short labels these events carry: an error message into an error type, a product
 * id into a plan type, and a billing response code into an error type. trackTranslationError is
 * the only tracker that normalizes its own input; the others log the strings they are given as
 * they are.
 */
package com.alvolor.talkingtranslator.util

import com.android.billingclient.api.BillingClient
import org.json.JSONObject

/**
 * The v2 analytics events of translation and subscription, each with fixed property names,
 * sent through [Analytics]. Flags ("cached", "fallback_used") travel as the strings "true"/"false".
 */
object TranslationTracker {

    @JvmStatic
    fun trackTranslationSuccess(
        inputMethod: String, languagePair: String, lengthBucket: String,
        apiType: String, cached: String, fallbackUsed: String, interactionId: String
    ) {
        Analytics.logEvent("translation_success", JSONObject()
            .put("input_method", inputMethod).put("language_pair", languagePair)
            .put("length_bucket", lengthBucket).put("api_type", apiType)
            .put("cached", cached).put("fallback_used", fallbackUsed)
            .put("interaction_id", interactionId))
    }

    @JvmStatic
    fun trackTranslationFailed(
        inputMethod: String, languagePair: String, apiType: String, errorType: String, interactionId: String
    ) {
        Analytics.logEvent("translation_failed", JSONObject()
            .put("input_method", inputMethod).put("language_pair", languagePair)
            .put("api_type", apiType).put("error_type", errorType)
            .put("interaction_id", interactionId))
    }

    /** An error inside a path (e.g. the ML Kit fallback); the raw message is normalized. */
    @JvmStatic
    fun trackTranslationError(
        inputMethod: String, languagePair: String, error: String?, apiType: String, interactionId: String
    ) {
        // Unlike translation_failed, this event takes its error type from
        // normalizeTranslationErrorType, so a null or unmatched message is logged as "unknown".
        Analytics.logEvent("translation_error", JSONObject()
            .put("input_method", inputMethod).put("language_pair", languagePair)
            .put("error_type", normalizeTranslationErrorType(error)).put("api_type", apiType)
            .put("interaction_id", interactionId))
    }

    @JvmStatic
    fun trackTranslationFallback(
        inputMethod: String, languagePair: String, reason: String, fallbackApiType: String, interactionId: String
    ) {
        Analytics.logEvent("translation_fallback", JSONObject()
            .put("input_method", inputMethod).put("language_pair", languagePair)
            .put("fallback_reason", reason).put("fallback_api_type", fallbackApiType)
            .put("interaction_id", interactionId))
    }

    @JvmStatic
    fun trackConversationTranslationSuccess(
        inputMethod: String, speaker: String, languagePair: String, lengthBucket: String,
        apiType: String, cached: String, fallbackUsed: String, sessionId: String, interactionId: String
    ) {
        // The conversation events carry the same properties as the plain translation events, plus
        // speaker and session_id, so both kinds can be compared on the shared names.
        Analytics.logEvent("conversation_translation_success", JSONObject()
            .put("input_method", inputMethod).put("speaker", speaker).put("language_pair", languagePair)
            .put("length_bucket", lengthBucket).put("api_type", apiType)
            .put("cached", cached).put("fallback_used", fallbackUsed)
            .put("session_id", sessionId).put("interaction_id", interactionId))
    }

    @JvmStatic
    fun trackConversationTranslationFailed(
        inputMethod: String, speaker: String, languagePair: String, apiType: String,
        errorType: String, sessionId: String, interactionId: String
    ) {
        Analytics.logEvent("conversation_translation_failed", JSONObject()
            .put("input_method", inputMethod).put("speaker", speaker).put("language_pair", languagePair)
            .put("api_type", apiType).put("error_type", errorType)
            .put("session_id", sessionId).put("interaction_id", interactionId))
    }

    /** Sorts a raw error message into timeout, network, quota or unknown. */
    @JvmStatic
    fun normalizeTranslationErrorType(message: String?): String {
        // Lowercasing first makes every check below case-insensitive; a null message returns
        // "unknown" without any further checks.
        val m = message?.lowercase() ?: return "unknown"
        // The checks run in order and the first match wins: "Connection timed out" contains both
        // "timed out" and "connect" but is logged as timeout. "429" is matched anywhere in the
        // text, so "error 4290" also counts as quota.
        return when {
            "timeout" in m || "timed out" in m -> "timeout"
            "network" in m || "unable to resolve host" in m || "connect" in m -> "network"
            "quota" in m || "429" in m -> "quota"
            else -> "unknown"
        }
    }

    /** Plan type from the product id: yearly/monthly/weekly, marked as trial or discount where it applies. */
    @JvmStatic
    fun normalizeSubscriptionPlanType(productId: String, isDiscountPeriod: Boolean, hasFreeTrial: Boolean): String {
        val id = productId.lowercase()
        // The first matching substring decides: "pro_annual" gives yearly, "sub_weekly_1" gives
        // weekly, and an id containing none of year, annual, month or week gives other. When an id
        // holds several of these, year or annual wins over month, and month wins over week.
        val period = when {
            "year" in id || "annual" in id -> "yearly"
            "month" in id -> "monthly"
            "week" in id -> "weekly"
            else -> "other"
        }
        // A free trial outranks a discount: with both flags true, "pro_monthly" gives
        // monthly_trial, and with neither flag it stays monthly.
        return when {
            hasFreeTrial -> "${period}_trial"
            isDiscountPeriod -> "${period}_discount"
            else -> period
        }
    }

    @JvmStatic
    fun normalizeBillingErrorType(responseCode: Int): String = when (responseCode) {
        // Response codes not listed here, OK among them, fall to unknown.
        BillingClient.BillingResponseCode.USER_CANCELED -> "user_cancelled"
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "already_owned"
        // A lost or unavailable billing service is grouped with network errors, so all three share
        // one label.
        BillingClient.BillingResponseCode.NETWORK_ERROR,
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "network"
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "billing_unavailable"
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "item_unavailable"
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "developer_error"
        else -> "unknown"
    }

    @JvmStatic
    fun trackSubscriptionCtaClick(sourceScreen: String, targetScreen: String, productId: String, subscriptionPlanType: String) {
        // The _v2 suffix is part of this event's name; the purchase events below are logged
        // without it.
        Analytics.logEvent("subscription_cta_click_v2", JSONObject()
            .put("source_screen", sourceScreen).put("target_screen", targetScreen)
            .put("product_id", productId).put("subscription_plan_type", subscriptionPlanType))
    }

    @JvmStatic
    fun trackSubscriptionPurchaseStart(productId: String, subscriptionPlanType: String) {
        // Purchase start carries only the product and plan type; success and cancelled add
        // purchase_status, and failed adds error_type.
        Analytics.logEvent("subscription_purchase_start", JSONObject()
            .put("product_id", productId).put("subscription_plan_type", subscriptionPlanType))
    }

    @JvmStatic
    fun trackSubscriptionPurchaseSuccess(productId: String, subscriptionPlanType: String, purchaseStatus: String) {
        Analytics.logEvent("subscription_purchase_success", JSONObject()
            .put("product_id", productId).put("subscription_plan_type", subscriptionPlanType)
            .put("purchase_status", purchaseStatus))
    }

    @JvmStatic
    fun trackSubscriptionPurchaseCancelledV2(productId: String, subscriptionPlanType: String, purchaseStatus: String) {
        // The method name ends in V2, but the event name it logs does not.
        Analytics.logEvent("subscription_purchase_cancelled", JSONObject()
            .put("product_id", productId).put("subscription_plan_type", subscriptionPlanType)
            .put("purchase_status", purchaseStatus))
    }

    @JvmStatic
    fun trackSubscriptionPurchaseFailedV2(productId: String, subscriptionPlanType: String, errorType: String) {
        Analytics.logEvent("subscription_purchase_failed", JSONObject()
            .put("product_id", productId).put("subscription_plan_type", subscriptionPlanType)
            .put("error_type", errorType))
    }
}
