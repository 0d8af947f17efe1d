package com.alvolor.talkingtranslator.data.subscription

import com.android.billingclient.api.Purchase

// Thin Play Billing seam.
interface BillingPort {
    /** Connects to Play Billing. Returns true on a ready billing client. */
    suspend fun connect(): Boolean

    /** Queries purchases of [productType] (BillingClient.ProductType.*). */
    fun queryPurchases(productType: String, callback: (Int, List<Purchase>) -> Unit)

    /** Acknowledges [purchaseToken]; [callback] receives the result code. */
    fun acknowledge(purchaseToken: String, callback: (Int) -> Unit)
}
