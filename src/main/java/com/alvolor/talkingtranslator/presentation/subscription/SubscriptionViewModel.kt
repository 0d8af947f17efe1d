/*
 * Runs the subscription purchase screen: it loads subscription products from the billing manager,
 * sorts them with a default selection, runs a discount countdown and starts the purchase flow. The
 * isDiscountPeriod flow is the central switch. Its collector picks which product set to load and
 * starts or stops the countdown. When the countdown finishes, it sets the flow to false, which
 * reloads the regular products.
 */
package com.alvolor.talkingtranslator.presentation.subscription

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lantatix.finebillingsdk.BillingManager
import com.alvolor.talkingtranslator.BillingThemeResources
import com.alvolor.talkingtranslator.activity.SubscriptionSuccessActivity
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.PurchaseManager
import com.alvolor.talkingtranslator.util.SubscriptionPeriodManager
import com.alvolor.talkingtranslator.util.ViewHelper
import com.alvolor.talkingtranslator.util.preference.SkuPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val preference: AppPreferences,
    private val subscriptionUtil : SubscriptionPeriodManager,
    private val billingManager: BillingManager,
) : ViewModel() {

    /**
     * Kept only so it can be cancelled, because CountDownTimer runs outside viewModelScope.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Formatted remaining discount time, updated each second; it stays empty until the first tick.
     */
    val discountCountDownTime = MutableStateFlow("")
    /**
     * Seeded from the stored preference, so the first collection already chooses between discount
     * and regular products.
     */
    val isDiscountPeriod = MutableStateFlow(preference.isSubscriptionDiscountPeriod)

    // 구독 권한
    val subscriptions : MutableStateFlow<List<ProductDetails>> = MutableStateFlow(emptyList())
    val selectedSubscription = MutableStateFlow<ProductDetails?>(null)


    init {
        observeDiscountPeriod()
    }

    private fun observeDiscountPeriod(){
        viewModelScope.launch {
            // StateFlow emits only distinct values, so setting false while it is already false
            // triggers no reload.
            isDiscountPeriod.collect { value ->
                loadSubscriptions(value)
                if(value){
                    startCountDown()
                }
                else{
                    stopCountDown()
                }
            }
        }
    }

    private fun loadSubscriptions(discount: Boolean){
        viewModelScope.launch {
            val subsId = if(discount) BillingThemeResources.billing_subs_basic_discount
                    else BillingThemeResources.billing_subs_basic_regular

            val list = billingManager.requestSkuDetails(subsId, BillingClient.ProductType.SUBS).toMutableList()
            list.sortWith { productDetail1, productDetail2 ->  compareByPrice(productDetail1, productDetail2) }

            // The selection is set before the list, so the most expensive product is preselected
            // and observers of the list already see a selection; an empty result sets it to null.
            selectedSubscription.value = list.firstOrNull()
            subscriptions.value = list
        }
    }

    private fun startCountDown(){
        // The remaining time becomes the timer's total duration in milliseconds, with a tick every
        // 1000 ms.
        val timeMillis = subscriptionUtil.getRemainTime()
        countDownTimer = object : CountDownTimer(timeMillis, 1000) {

            override fun onTick(timeMillis: Long) {
                discountCountDownTime.value = subscriptionUtil.getTimeMillisToString(timeMillis)
            }

            override fun onFinish() {
                // Changing the flow re-runs the collector, which loads the regular products and
                // cancels this timer.
                isDiscountPeriod.value = false
            }

        }.start()
    }

    private fun stopCountDown(){
        countDownTimer?.cancel()
    }

    // Orders by the first pricing phase of the first offer, highest price first; missing prices count as 0
    private fun compareByPrice(productDetail1: ProductDetails, productDetail2: ProductDetails): Int {
        val secondPrice =
            productDetail2.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.priceAmountMicros ?: 0L
        val firstPrice =
            productDetail1.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.priceAmountMicros ?: 0L


        // Reversed order: with 4990000 and 9990000 micros as the first and second prices, this
        // returns a positive value, so the cheaper product sorts after.
        return secondPrice.compareTo(firstPrice)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer from ticking and writing to the flows after the ViewModel is gone.
        stopCountDown()
    }

    fun purchase(activity: Activity){
        // Does nothing when no product is selected, for example before loading ends or when the
        // list is empty.
        selectedSubscription.value?.let {
            billingManager.purchase(activity, it, object : BillingManager.BillingListener {
                override fun onPurchasesUpdated(billingResult: BillingResult?, purchase: Purchase?) {
                    when (billingResult?.responseCode) {
                        // An already-owned item counts as success, so the product id is stored,
                        // the success screen opens and this activity closes with RESULT_OK.
                        BillingClient.BillingResponseCode.OK,
                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                            PurchaseManager.setFullVersion(activity, true)
                            SkuPreference.getInstance(activity).sku = it.productId
                            SubscriptionSuccessActivity.startActivity(activity)
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }
                        // Cancellation is silent; a null result falls through to the else branch
                        // and shows the error toast.
                        BillingClient.BillingResponseCode.USER_CANCELED -> {}
                        else -> {
                            ViewHelper.showCenterToast(activity, "code : ${billingResult?.responseCode} message : ${billingResult?.debugMessage}")
                        }
                    }
                }

            })
        }
    }

}
