/*
 * Tracks whether the app is unlocked by asking BillingManager which in-app or subscription
 * products are owned, stores the result in AppPreferences, and starts the full-version purchase
 * flow. One shared instance is built on the application context, and its coroutines run on the
 * main dispatcher. Both check methods read product id arrays from resources, pass them to
 * checkPurchaseList, and reduce the returned map with handlePurchaseStates. They then write
 * preference flags and notify the optional listener. purchaseProduct buys the first full-version
 * id, and its callback shows a toast and sets the full-version flag.
 */
package com.alvolor.talkingtranslator.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lantatix.finebillingsdk.BillingManager
import com.alvolor.talkingtranslator.BillingThemeResources
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.activity.InappPurchaseActivity
import com.alvolor.talkingtranslator.listener.PurchaseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.coroutines.CoroutineContext

class PurchaseManager(private val context : Context) : CoroutineScope {
    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms, the shortest gap checkSubscription accepts between two real
         * subscription queries.
         */
        const val SUBSCRIBE_CHECK_INTERVAL = 5 * 60 * 1000L   //5분 간격
        private var instance : PurchaseManager? = null

        @JvmStatic
        fun getInstance(context: Context): PurchaseManager {
            // Only the application context is kept, so the Activity or other context passed in is
            // not held by the singleton.
            return instance ?: synchronized(this) {
                instance ?: PurchaseManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
        @JvmStatic
        fun setFullVersion(context: Context?, isPurchase: Boolean) {
            // A null context makes this call do nothing, and nothing is logged or stored.
            context?.let {
                Logger2.error(PurchaseManager::class.java.simpleName, "setFullVersion >>> isPurchase : $isPurchase")
                AppPreferences.getInstance(it).setFullVersion(isPurchase)
            }
        }
        /**
         * Picks a label by substring: an id containing "1m" stores "Sub 1", and one containing
         * "1y" stores "Sub 12". "1m" is tested first, so an id holding both gets "Sub 1". An id
         * with neither leaves the stored type unchanged.
         */
        fun setPurchasedSubscriptionType(productId: String, context: Context) {
            try {
                var subscriptionType = ""
                if (productId.indexOf("1m") != -1) {
                    subscriptionType = "Sub 1"
                } else if (productId.indexOf("1y") != -1) {
                    subscriptionType = "Sub 12"
                }
                if (subscriptionType.isNotEmpty()) {
                    AppPreferences.getInstance(context).setPurchasedSubscriptionType(subscriptionType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private val logTag = PurchaseManager::class.java.simpleName

    private val billingManager: BillingManager = BillingManager.getInstance(context)

    /**
     * Visits ids in list order and skips ids absent from the map. At the first id mapped to true,
     * it records that id's subscription type and returns true. Example: ids [a, b] with map {a:
     * false, b: true} records b and returns true. If no id is true, the result is false.
     */
    private fun handlePurchaseStates(inApIds: List<String>, purchasedMap: Map<String, Boolean>): Boolean {
        var isPurchased = false
        for (id in inApIds) {
            try {
                val purchase = purchasedMap[id]
                purchase?.let {
                    isPurchased = it
                    Logger2.error(logTag, "checkPurchaseState >>> id : $id\tisPurchase : $it")
                    if (it) {
                        setPurchasedSubscriptionType(id, context)
                        return isPurchased
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return isPurchased
    }
    private fun showMessage(activity: Activity, message: String) {
        // Posting to the main looper runs the toast and finish on the UI thread whatever thread
        // calls this. Only an InappPurchaseActivity is closed.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            if (activity is InappPurchaseActivity) {
                activity.finish()
            }
        }
    }
    /**
     * A true result sets full version and disables the subscription flag. A false result leaves
     * the stored full-version flag alone. The check-in-progress state is cleared in both cases
     * before the listener is told.
     */
    fun checkFullVersion(listener: PurchaseListener?) {
        launch {
            val inAppIds = context.resources.getStringArray(BillingThemeResources.billing_full_item_id).toList()
            val purchasedMap : Map<String, Boolean> = billingManager.checkPurchaseList(BillingClient.SkuType.INAPP, inAppIds)
            val isPurchased = handlePurchaseStates(inAppIds, purchasedMap)
            if (isPurchased) {
                setFullVersion(context, isPurchased)
                //구글 인이 결제 정보가 있을 경우 정기 결제 구독 여부 초기화
                AppPreferences.getInstance(context).enableSubscription(false)
            }
            //full 버전 여부 확인 완료 후(성공, 실패) 초기화
            AppPreferences.getInstance(context).setCheckFullVersionState(false)
            listener?.checkPurchased(isPurchased)
        }
    }

    @JvmOverloads
    fun checkSubscription(subscriptionCheckTime: Long, listener: PurchaseListener? = null) {
        launch {
            val currentTime = Calendar.getInstance().timeInMillis
            // Example: a check time of 0 always passes. A check made 240000 ms ago is below
            // 300000, so nothing is queried and the listener is not called.
            val isOverTime = (currentTime - subscriptionCheckTime) >= SUBSCRIBE_CHECK_INTERVAL
            val format = SimpleDateFormat("HH:mm:ss")
            Logger2.error(logTag, "checkSubscription >>> 구독 상태 확인한 지 5분이 지났는가? : $isOverTime" +
                    "\t현재시간 : ${format.format(currentTime)}" +
                    "\t구독 상태 확인한 시간 : ${format.format(subscriptionCheckTime)}")
            if (isOverTime) {
                //구독 상품 조회
                val itemIds = context.resources.getStringArray(BillingThemeResources.billing_subs_item_id)
                val mainItems = context.resources.getStringArray(BillingThemeResources.billing_subs_economy)
                val topItems = context.resources.getStringArray(BillingThemeResources.billing_subs_premium)
                // The three arrays are joined in order, so ids from the first array are matched
                // first when a subscription type is recorded.
                val subscriptionInAppIds = (itemIds + mainItems + topItems).toList()
                val purchasedSubscriptionMap : Map<String, Boolean> = billingManager.checkPurchaseList(BillingClient.SkuType.SUBS, subscriptionInAppIds)
                val isSubscipted = handlePurchaseStates(subscriptionInAppIds, purchasedSubscriptionMap)
                listener?.checkPurchased(isSubscipted)
                // Unlike checkFullVersion, this writes the result whether it is true or false.
                // Saving the time afterwards makes calls within the next five minutes skip the
                // query.
                setFullVersion(context, isSubscipted)
                //현재 시간 저장
                AppPreferences.getInstance(context).setSubscriptionCheckTime(Calendar.getInstance().timeInMillis)
            }
        }
    }

    /**
     * No Job is part of this context, so every coroutine launched here runs on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    fun purchaseProduct(activity: Activity) {
        try {
            val fullItemList = context.resources.getStringArray(BillingThemeResources.billing_full_item_id)
            // Only the first full-version id is bought. An empty array throws here and is caught
            // below.
            val fullItemId = fullItemList[0]
            val billingListener = object : BillingManager.BillingListener{
                override fun onPurchasesUpdated(billingResult: BillingResult?, purchase: Purchase?) {
                    // OK and ITEM_ALREADY_OWNED both grant full version. Any other code shows the
                    // cancelled message and leaves the flag unchanged.
                    when (billingResult!!.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            Logger2.debug(logTag, "onProductPurchased")
                            //성공 했을 경우 권한 업데이트

                            showMessage(activity, context.resources.getString(StringResources.str_thankyou_purhase))
                            setFullVersion(context, true)
                        }
                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                            Logger2.debug(logTag, "onProductPurchased")
                            showMessage(activity, context.resources.getString(StringResources.str_thankyou_purhase))
                            setFullVersion(context, true)
                        }
                        else -> {
                            showMessage(activity, context.resources.getString(StringResources.str_cancled_inapp))
                        }
                    }
                }
            }

            // The callback runs later, outside this try block, so its exceptions are not caught
            // here.
            billingManager.purchase(activity, fullItemId, billingListener)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }
}
