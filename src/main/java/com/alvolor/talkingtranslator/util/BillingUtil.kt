/*
 * Buys the full-version item and checks whether in-app or subscription items are owned, storing
 * the outcome as the full-version flag in Preference. One shared instance, built on the
 * application context, runs its checks as coroutines on the main dispatcher. Each check reads
 * product ids from a string array, asks the billing manager for a map of id to owned state,
 * reduces it with isPurchaseState and writes the result through setFullVersion. purchaseProduct
 * starts a purchase for the first full-version id and reports the outcome with a toast.
 */
package com.alvolor.talkingtranslator.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lantatix.finebillingsdk.BillingManager
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.activity.InappPurchaseActivity
import com.alvolor.talkingtranslator.listener.PurchaseListener
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingUtil : CoroutineScope {
    private val TAG = BillingUtil::class.java.simpleName
    private val context: Context
    private val billingManager: BillingManager

    constructor(context: Context) {
        this.context = context


        // The billing manager is fetched through its own getInstance, so this class works on that
        // shared manager.
        billingManager = BillingManager.getInstance(context)
    }

    /**
     * Every launch in this class runs on the main thread, so checkFullVersion calls its listener
     * there.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Connects the billing client, so the checks that follow find it ready.
     */
    suspend fun init() {
        billingManager.startConnection()
    }

    /**
     * Returns true as soon as any listed id maps to true; ids missing from the map are skipped,
     * and an empty list or no owned id gives false. Example: list [a, b] with map {a=false,
     * b=true} gives true, while map {a=false} gives false.
     */
    private fun isPurchaseState(
        productList: List<String>,
        data: Map<String, Boolean>
    ): Boolean {
        var retValue = false
        for (productId in productList) {
            try {
                val isPurchase = data[productId]
                if (isPurchase != null) {
                    LogUtil.e(TAG, "checkPurchaseState >>> id : $productId\tisPurchase : $isPurchase")
                    retValue = isPurchase
                    if (retValue) break
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return retValue
    }


    fun purchaseProduct(activity: Activity) {
        try {

            // Only the first full-version id is bought, though checkFullVersion checks every id in
            // the array; an empty array throws here and is caught below.
            val id = context.resources.getStringArray(R.array.billing_full_item_id)[0]

            billingManager.purchase(
                activity,
                id,
                object : BillingManager.BillingListener {
                    override fun onPurchasesUpdated(
                        billingResult: BillingResult?,
                        purchases: Purchase?
                    ) {
                        // 0: OK, 7: item already owned
                        if (billingResult!!.responseCode == 0 || billingResult.responseCode == 7
                        ) {
                            // An OK or already-owned result sets the full version and returns
                            // before the cancel message is shown.
                            LogUtil.d(TAG, "onProductPurchased")

                            var message = context.resources.getString(R.string.str_thankyou_purhase)
                            showToast(activity, message)
                            setFullVersion(
                                context,
                                true
                            )
                            return
                        }
                        // Any other response code is reported as a cancelled purchase and leaves
                        // the stored flag unchanged.
                        var message = context.resources.getString(R.string.str_cancled_inapp)
                        showToast(activity, message)


                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showToast(
        activity: Activity,
        message: String
    ) {
        // Posting to the main looper puts the toast and the finish on the main thread, whichever
        // thread calls showToast.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            if (activity is InappPurchaseActivity) {
                val inappPurchaseActivity =
                    activity
                inappPurchaseActivity.finish()
            }
        }
    }

    fun checkFullVersion(purchaseListener: PurchaseListener?) {
        launch {
            val productList =
                context.resources.getStringArray(R.array.billing_full_item_id).toList()

            val result: Map<String, Boolean> =
                billingManager.checkPurchaseList("inapp", productList)
            val isPurchase = isPurchaseState(productList, result)
            // Only an owned result is written here, so a false result never clears an existing
            // full version; owning it also turns subscription off.
            if(isPurchase){
                setFullVersion(
                    context,
                    isPurchase
                )
                Preference.getInstance(context).enableSubscription(false)
            }
            // The pending check flag is cleared whether or not the item is owned, then the
            // listener gets the result.
            Preference.getInstance(context).setCheckFullVersionState(false)
            purchaseListener?.checkPurchased(isPurchase)


        }
    }

    /**
     * 구독 여부 확인
     * @param previousCheckMillis
     */
    fun checkSubscription(previousCheckMillis: Long) {
        launch {
            var current = Calendar.getInstance().timeInMillis

            // Throttles queries to one per 300,000 ms (5 min); with previous 1,000,000 and current
            // 1,250,000 the gap is 250,000, so nothing is queried.
            val isCheckSubscription = current - previousCheckMillis >= 5 * 60 * 1000
            LogUtil.e(TAG, "checkSubscription >>> isCheckSubscription : $isCheckSubscription")

            if (isCheckSubscription) {
                val productList =
                    context.resources.getStringArray(R.array.billing_subs_item_id).toList()

                val result: Map<String, Boolean> =
                    billingManager.checkPurchaseList("subs", productList)
                val isPurchase = isPurchaseState(productList, result)
                // Unlike checkFullVersion, a false result is written too, and the check time is
                // saved only when a query ran.
                setFullVersion(context, isPurchase)
                Preference.getInstance(context)
                    .setSubscriptionCheckTime(Calendar.getInstance().timeInMillis)
            }


        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: BillingUtil? = null

        /**
         * 단일톤 객체를 반환한다.
         *
         *
         * @param [context]
         * @return [BillingUtil]
         */
        @JvmStatic
        fun getInstance(context: Context): BillingUtil {
            // Double-checked locking: the fast path skips the lock once the instance exists.
            if (instance != null) return instance!!
            synchronized(this) {
                if (instance == null) {
                    // Keeping the application context stops the shared instance from holding on to
                    // an activity.
                    instance = BillingUtil(context.applicationContext)
                }
                return instance!!
            }
        }


        @JvmStatic
        fun setFullVersion(context: Context?, isFull: Boolean) {
            // A null context makes this a no-op.
            if (context != null) {
                LogUtil.e(BillingUtil::class.java.simpleName, "setFullVersion >>> isPurchase : $isFull")
                Preference.getInstance(context).setFullVersion(isFull)
            }
        }

    }



}
