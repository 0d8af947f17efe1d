/*
 * Wraps the Play Billing client in a process-wide singleton that checks which products are owned,
 * loads product details, starts purchase flows, and acknowledges or consumes purchases. The
 * suspend wrappers turn the client's callback APIs into coroutine results with
 * suspendCancellableCoroutine. Public entry points call startConnection first, then query product
 * details, then call requestPurchase. The one BillingListener stored by requestPurchase is shared
 * state: results reach onPurchasesUpdated, pass through handlePurchase (which acknowledges a
 * purchase if needed), and are posted to that listener on the main thread.
 */
package com.lantatix.finebillingsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import androidx.annotation.ArrayRes

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lantatix.common.util.ResourceLoader

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Registers itself as the client's PurchasesUpdatedListener so purchase outcomes come back here,
 * and acts as its own CoroutineScope so the public methods can launch work without a
 * caller-supplied scope.
 */
class BillingManager(context: Context): PurchasesUpdatedListener,
    CoroutineScope {
    /**
     * A caller gets either an OK result with a purchase, or a non-OK result with a null purchase.
     */
    interface BillingListener {
        fun onPurchasesUpdated(billingResult: BillingResult?, purchase: Purchase?)
    }

    private val context: Context
    val TAG = BillingManager::class.java.simpleName

    /**
     * Overwritten by every requestPurchase call, so only the most recent purchase caller receives
     * results.
     */
    private var listener: BillingListener? = null

    /**
     * enablePendingPurchases lets purchases in the PENDING state be delivered, and handlePurchase
     * then leaves them untouched.
     */
    val billingClient =
        BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()

    /**
     * Returns one ownership flag per requested sku. If the client is not ready, it connects first
     * and then calls itself again; by then isReady is true, so the second call takes the direct
     * branch.
     */
    suspend fun checkPurchaseList(
        productType: String = BillingClient.ProductType.INAPP,
        skus: List<String>
    ): Map<String, Boolean> =
        suspendCancellableCoroutine { continuation ->
            if (billingClient.isReady) {
                // The nested call suspends, and the suspendCancellableCoroutine block cannot
                // suspend, so the work runs in a child coroutine on Dispatchers.Default.
                launch(Dispatchers.Default) {
                    if (continuation.isActive) {
                        continuation.resume(
                            checkPurchaseListOnReady(
                                productType, skus
                            )
                        )
                    }
                }
            } else {
                launch(Dispatchers.Default) {
                    // Only a successful connection leads to the retry; the recursive call
                    // re-checks isReady before it queries.
                    if (startConnection()) {
                        if (continuation.isActive) {
                            continuation.resume(
                                checkPurchaseList(
                                    productType, skus
                                )
                            )
                        }
                    }
                }
            }
        }


    /**
     * Coroutines launched without an explicit dispatcher run on the main thread, which is where
     * the purchase entry points call launchBillingFlow.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Resumes with true at once if the client is already connected; otherwise it resumes with true
     * or false based on the setup response code.
     */
    suspend fun startConnection(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            if (!billingClient.isReady) {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // The isActive check skips resuming a coroutine that has already been
                            // cancelled.
                            if (continuation.isActive) {
                                continuation.resume(true)
                            }
                            LogUtil.log(TAG, "startConnection >>> success")
                        } else {
                            if (continuation.isActive) {
                                continuation.resume(false)
                            }
                            LogUtil.log(
                                TAG,
                                "startConnection >>> BillingResponseCode : " + billingResult.responseCode + " " + billingResult.debugMessage
                            )
                        }
                    }

                    // A disconnect is only logged. The next call sees isReady as false and
                    // connects again through this method.
                    override fun onBillingServiceDisconnected() {
                        LogUtil.log(TAG, "startConnection >>> onBillingServiceDisconnected")
                    }
                })
            } else {
                continuation.resume(true)
            }
        }
    }

    /**
     * Expects a connected client. The caller, checkPurchaseList, guarantees that by connecting
     * first.
     */
    internal suspend fun checkPurchaseListOnReady(
        productType: String = BillingClient.ProductType.INAPP,
        skus: List<String>
    ): Map<String, Boolean> =
        suspendCancellableCoroutine { continuation ->
            val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
            billingClient.queryPurchasesAsync(params, { billingResult, list ->
                LogUtil.log(
                    TAG,
                    "checkPurchaseList >>> responseCode : " + billingResult.responseCode + " debugMessage : " + billingResult.debugMessage + " listSize : " + list.size
                )

                // Each purchase is indexed by its first product id only. A later purchase with the
                // same first product replaces an earlier one.
                val purchaseMap = mutableMapOf<String, Purchase?>()
                for (purchase in list) {
                    purchaseMap[purchase.products[0]] = purchase
                    LogUtil.log(TAG, "checkPurchaseListOnReady : $purchase")
                }

                val purchaseCheckMap = mutableMapOf<String, Boolean>()
                // Every requested sku gets an entry. For example, skus ["a","b"] with one
                // PURCHASED purchase for "a" give {a=true, b=false}. A PENDING purchase for "a"
                // would give a=false.
                for (sku in skus) {
                    if (purchaseMap.containsKey(sku)) {
                        try {
                            val isPurchased =
                                purchaseMap[sku]?.purchaseState == Purchase.PurchaseState.PURCHASED
                            purchaseCheckMap[sku] = isPurchased
                        } catch (e: Exception) {
                            e.printStackTrace()
                            purchaseCheckMap[sku] = false
                        }
                    } else {
                        purchaseCheckMap[sku] = false
                    }
                }
                // The result is delivered even when the query's response code is not OK; in that
                // case the purchase list decides the flags.
                if (continuation.isActive) {
                    continuation.resume(purchaseCheckMap)
                }
            })
        }

    /**
     * Play Billing expects a purchased item to be acknowledged. The success callback therefore
     * fires only once the acknowledgement returns OK, or straight away if the purchase was already
     * acknowledged.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()


                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams
                ) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        onPurchaseSuccess(purchase)
                    } else {
                        // The Toast is posted to the main looper so it shows on the UI thread,
                        // whatever thread runs the acknowledge callback.
                        Handler(Looper.getMainLooper()).post {
                            Toast.makeText(
                                context,
                                billingResult.debugMessage,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } else {
                // An already acknowledged purchase needs no further call and is reported as a
                // success directly.
                onPurchaseSuccess(purchase)
            }
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            // Pending purchases are left as they are.
        }
    }

    /**
     * Builds an OK result here, because the listener contract pairs a non-null purchase with
     * success.
     */
    private fun onPurchaseSuccess(purchase: Purchase) {
        Handler(Looper.getMainLooper()).post {
            listener?.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK)
                    .build(), purchase
            )

        }
    }

    /**
     * The billing client calls this after launchBillingFlow completes. The user-cancel branch and
     * the error branch do the same thing: they forward the original result with a null purchase on
     * the main thread.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<out Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && list != null
        ) {
            // Each purchase is handled independently, so a list of two completed purchases leads
            // to two listener callbacks.
            for (purchase in list) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Handler(Looper.getMainLooper()).post {
                listener?.onPurchasesUpdated(billingResult, null)
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                listener?.onPurchasesUpdated(billingResult, null)
            }
        }
    }


    /**
     * Stores the listener before launching the flow, so the asynchronous onPurchasesUpdated can
     * reach it.
     */
    private fun requestPurchase(
        activity: Activity,
        productDetails: ProductDetails?,
        listener: BillingListener?
    ) {
        this.listener = listener
        if (productDetails != null) {
            val sku = productDetails.productId
            LogUtil.log(TAG, "requestPurchase >>> sku : $sku")
            // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
            // for a list of offers that are available to the user
            val selectedOfferToken =
                productDetails.subscriptionOfferDetails?.get(0)?.offerToken

            // In-app products usually have no subscription offers, so the token is null and no
            // offer token is set. For a subscription, the first offer's token is used.
            val productDetailsParamsList =
                if (selectedOfferToken.isNullOrEmpty()) {
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                } else {
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(selectedOfferToken)
                            .build()
                    )
                }

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            // The outcome arrives later through onPurchasesUpdated, not as a return value here.
            billingClient.launchBillingFlow(activity, billingFlowParams)

            // Handle result of the flow using onPurchasesUpdated
        } else {
            // A missing product is reported right away on the calling thread with
            // ITEM_UNAVAILABLE. No flow is launched.
            listener?.onPurchasesUpdated(
                BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build(),
                null
            )
        }

    }

    /**
     * Reads product ids from a string-array resource and delegates to the list overload.
     */
    suspend fun requestSkuDetails(
        @ArrayRes arrayId: Int,
        productType: String
    ): List<ProductDetails> {
        val skuList = context.resources.getStringArray(arrayId).toMutableList()
        return requestSkuDetails(skuList, productType)
    }

    /**
     * Uses the same ready-or-connect-then-retry pattern as checkPurchaseList.
     */
    suspend fun requestSkuDetails(
        skuList: MutableList<String>,
        productType: String
    ): List<ProductDetails> =
        suspendCancellableCoroutine { continuation ->

            if (billingClient.isReady) {
                launch(Dispatchers.Default) {
                    if (continuation.isActive) {
                        continuation.resume(
                            requestSkuDetailsOnReady(
                                skuList, productType
                            )
                        )
                    }
                }
            } else {
                launch(Dispatchers.Default) {
                    if (startConnection()) {
                        if (continuation.isActive) {
                            continuation.resume(
                                requestSkuDetails(
                                    skuList, productType
                                )
                            )
                        }
                    }
                }
            }
        }

    /**
     * An empty id list resumes with an empty result without calling the client.
     */
    internal suspend fun requestSkuDetailsOnReady(
        skuList: MutableList<String>,
        productType: String
    ): List<ProductDetails> =
        suspendCancellableCoroutine { continuation ->
            if (skuList.size > 0) {
                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(
                            skuList.map {
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(it)
                                    .setProductType(productType)
                                    .build()
                            }
                        )
                        .build()

                billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    { billingResult, productDetailsList ->
                        if (continuation.isActive) {
                            // toList copies the client's list before handing it to the caller.
                            continuation.resume(productDetailsList.toList())
                        }
                        LogUtil.log(TAG, "requestSkuDetails >>> productDetailsList : $productDetailsList")
                    })
            } else {
                LogUtil.log(TAG, "requestSkuDetails >>> 요청 아이템 비어있음(* arrayId 확인 필요)")
                if (continuation.isActive) {
                    continuation.resume(emptyList())
                }
            }
        }

    /**
     * Every purchase overload launches on the main scope and connects before anything else; the
     * connection result is not checked.
     */
    fun purchase(activity: Activity, productDetails: ProductDetails, listener: BillingListener?) {
        launch {
            startConnection()
            requestPurchase(activity, productDetails, listener)
        }
    }


    /**
     * Delegates with the INAPP type. The inner overload calls startConnection again, which resumes
     * at once once the client is ready.
     */
    fun purchase(activity: Activity, productId: String, listener: BillingListener?) {
        launch {
            startConnection()
            purchase(activity, productId, BillingClient.ProductType.INAPP, listener)
        }
    }

    fun purchase(
        activity: Activity,
        productId: String,
        productType: String,
        listener: BillingListener?
    ) {
        launch {
            startConnection()
            val skuDetails = requestSkuDetails(mutableListOf(productId), productType)

            // An empty productId, or details that contain no matching id, yields null, which
            // requestPurchase reports as ITEM_UNAVAILABLE.
            val productDetails = if (productId.isNotEmpty())
                skuDetails.firstOrNull { it.productId == productId } else null
            requestPurchase(activity, productDetails, listener)
        }
    }

    companion object {
        private const val BILLING_INAPP_IDS_RES_NAME = "billing_full_item_id"
        private const val BILLING_SUBS_IDS_RES_NAME = "billing_subs_item_id"

        @JvmField
        val BILLING_ITEM_FULL_VERSION = ".full"

        @SuppressLint("StaticFieldLeak")
        private var instance: BillingManager? = null

        @JvmStatic
        fun getInstance(context: Context): BillingManager {
            // Double-checked creation inside synchronized. It stores the application context, so
            // the static instance holds no Activity.
            return instance ?: synchronized(this) {
                instance ?: BillingManager(context.applicationContext)
                    .also { instance = it }
            }
        }
    }

    /**
     * Sets the context field from the constructor parameter. The billingClient initializer above
     * uses the parameter directly.
     */
    init {
        this.context = context
    }


    /**
     * Looks up the in-app id array by resource name and buys the first product whose id ends with
     * ".full". For example, "app.full" matches and "app.pro" does not. If nothing matches, the
     * listener receives ITEM_UNAVAILABLE.
     */
    fun purchaseFullVersion(activity: Activity, listener: BillingListener?) {
        launch {
            startConnection()

            val arrayId =
                ResourceLoader.createInstance(activity).array.get(
                    BILLING_INAPP_IDS_RES_NAME
                )
            val skuDetails = requestSkuDetails(
                arrayId,
                BillingClient.ProductType.INAPP
            ).firstOrNull { it.productId.endsWith(BILLING_ITEM_FULL_VERSION) }


            requestPurchase(activity, skuDetails, listener)
        }
    }

    /**
     * A null or empty token skips the consume call, so the listener is never called. A successful
     * consume lets a consumable product be bought again.
     */
    fun consumeAsync(purchaseToken: String?, listener: ConsumeResponseListener) {
        launch {
            startConnection()
            if (!TextUtils.isEmpty(purchaseToken)) {
                val consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(purchaseToken!!).build()
                billingClient.consumeAsync(consumeParams, listener)
            }
        }
    }


}
