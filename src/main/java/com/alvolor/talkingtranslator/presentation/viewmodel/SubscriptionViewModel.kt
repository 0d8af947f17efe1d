/*
 * Drives a subscription purchase screen on Google Play Billing. It loads subscription products,
 * keeps one yearly and one monthly plan that match the current discount state, and runs a
 * one-second countdown while a discount lasts. It also starts the purchase flow, reacts to its
 * result, and reads back the currently owned subscription. UI state lives in public
 * MutableStateFlows that the screen observes and can also write, such as selectedSubscription.
 * requestSubscriptionList should run before the default purchase overload, because that overload
 * reads selectedSubscription, which stays null until the list loads or the UI sets it. Each
 * purchase result goes through the analytics method before any premium flag is stored.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lantatix.finebillingsdk.BillingManager
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.TranslateApplication
import com.alvolor.talkingtranslator.activity.SubscriptionSuccessActivity
import com.alvolor.talkingtranslator.data.subscription.SubscriptionVerifyManager
import com.alvolor.talkingtranslator.presentation.ui.screen.PricingPhaseChecker
import com.alvolor.talkingtranslator.util.AnalyticsLogger
import com.alvolor.talkingtranslator.util.Preference
import com.alvolor.talkingtranslator.util.PurchaseManager
import com.alvolor.talkingtranslator.util.SubscriptionPeriodManager
import com.alvolor.talkingtranslator.util.TranslationTracker
import com.alvolor.talkingtranslator.util.ViewHelper
import com.alvolor.talkingtranslator.util.preference.SkuPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Also a DefaultLifecycleObserver, but its only override, onResume, just calls super, so
 * registering it as an observer adds no behavior.
 */
@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val preference: Preference,
    private val subscriptionUtil: SubscriptionPeriodManager,
    private val billingManager: BillingManager,
    private val subscriptionVerifyManager: SubscriptionVerifyManager
) : ViewModel(), DefaultLifecycleObserver {

    // UI 상태관리를 위한 데이터
    val discountCountDownTime = MutableStateFlow("")
    /**
     * Seeded from the stored preference so the UI knows the discount state before products load.
     * requestSubscriptionList later overwrites it, and the countdown's onFinish sets it to false.
     */
    val isDiscountPeriod = MutableStateFlow(preference.isSubscriptionDiscountPeriod())

    /**
     * Holds at most two plans, yearly before monthly, as built by requestSubscriptionList. It
     * stays empty until that call finishes, or when no product carries the required base plan.
     */
    val subscriptions = MutableStateFlow<List<ProductDetails>>(emptyList())
    /**
     * The plan that the default purchase overload buys. requestSubscriptionList fills it only
     * while it is null, so a choice already made in the UI survives a reload.
     */
    val selectedSubscription = MutableStateFlow<ProductDetails?>(null)

    /**
     * Written by queryActivePurchases. Null means no owned subscription was found or the query did
     * not return OK.
     */
    val purchasedSubscriptionInfo = MutableStateFlow<PurchaseInfo?>(null)

    /**
     * Kept so that onCleared and onFinish can cancel the running timer.
     */
    private var discountTimer: CountDownTimer? = null

    // 구독 할인기간 계산을 위한 타이머 설정함수
    private fun startDiscountCountdown() {
        // The remaining discount time in milliseconds becomes the timer's total length, with a
        // tick every 1000 ms.
        val countDownTime = subscriptionUtil.getRemainTime()

        discountTimer = object : CountDownTimer(countDownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick formats the remaining milliseconds into the text the UI shows, so the
                // countdown text changes about once a second.
                discountCountDownTime.value =
                    subscriptionUtil.getTimeMillisToString(millisUntilFinished)
            }

            override fun onFinish() {
                // Ending the countdown ends the discount state for the UI. The plan list is not
                // rebuilt here, so subscriptions keeps the discount plans until
                // requestSubscriptionList runs again.
                isDiscountPeriod.value = false
                cancelDiscountCountdown()
            }
        }.also { it.start() }
    }

    private fun cancelDiscountCountdown() {
        discountTimer?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer when the ViewModel is destroyed, so later ticks do not write into the
        // flows of a cleared ViewModel.
        cancelDiscountCountdown()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }


    // 구매 프로세스 시작하는 함수
    // 1. 선택된 구독 플랜으로 결제 시작
    // 2. 결제 성공시 프리미엄 기능 활성화 및 구매 정보 저장
    // 3. 결제 실패시 에러메시지 출력
    // 4. 결제 성공 후 finishOnSuccess 이면 다음 화면으로 이동
    fun purchase(activity: Activity, selectedSubscription: ProductDetails? = this.selectedSubscription.value, finishOnSuccess: Boolean = true) {
        // A null plan makes the whole call a no-op, with no analytics and no billing flow.
        // hasFreeTrial is true when any offer id contains "free-trial". It feeds both the
        // "_free_trial" suffix on the logged type and the normalized plan type.
        selectedSubscription?.let { subscription ->
            // Free Trial이 있는지 확인
            val hasFreeTrial = subscription.subscriptionOfferDetails?.any { 
                it.offerId?.contains("free-trial") == true 
            } ?: false
            
            // Analytics 추적을 위해 이전 스크린 이름을 먼저 전송
            val params = JSONObject()
            // Screen names come from TranslateApplication when the activity's application is that
            // class; otherwise "Unknown" is logged.
            params.put("previous_screen", (activity.application as? TranslateApplication)?.previousScreen ?: "Unknown")
            params.put("screen_name", (activity.application as? TranslateApplication)?.currentScreen ?: "Unknown")
            params.put("type", "${subscription.productId}${if (hasFreeTrial) "_free_trial" else ""}")
            AnalyticsLogger.logEvent("subscription_cta_click", params)
            // The plan type combines the product id, the discount flag at click time and the free
            // trial flag. The result analytics normalize the same inputs again later.
            val subscriptionPlanType = TranslationTracker.normalizeSubscriptionPlanType(
                productId = subscription.productId,
                isDiscountPeriod = isDiscountPeriod.value,
                hasFreeTrial = hasFreeTrial
            )
            TranslationTracker.trackSubscriptionCtaClick(
                sourceScreen = "settings",
                targetScreen = "subscription_screen",
                productId = subscription.productId,
                subscriptionPlanType = subscriptionPlanType
            )
            TranslationTracker.trackSubscriptionPurchaseStart(
                productId = subscription.productId,
                subscriptionPlanType = subscriptionPlanType
            )
            // The listener fires after the user leaves the billing sheet. Everything below runs in
            // that callback, not while purchase() itself executes.
            billingManager.purchase(
                activity,
                subscription,
                object : BillingManager.BillingListener {
                    // Analytics run first for every outcome, including cancellation and pending
                    // purchases. A null billingResult is reported as code -10, which the analytics
                    // method turns into "Unknown response code: -10".
                    override fun onPurchasesUpdated(billingResult: BillingResult?, purchase: Purchase?) {
                        // 구독 결과에 따른 처리
                        애널리틱스_이벤트_전송(activity, subscription, billingResult?.responseCode ?: -10)
                        when (billingResult?.responseCode) {
                            // In BillingClient, 0 is OK and 7 is ITEM_ALREADY_OWNED, so both a
                            // fresh purchase and an already owned product unlock premium here. The
                            // analytics method still reports code 7 through its failure tracker.
                            0, 7 -> {
                                // 결제가 아직 완료되지 않은 구매(보류 등)는 프리미엄을 활성화하지 않음
                                if (purchase != null && purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                                    // A non-null purchase in any state other than PURCHASED, such
                                    // as pending, exits before any flag is written. A null
                                    // purchase with code 0 or 7 still goes on to unlock premium.
                                    return
                                }

                                // 구독 성공 처리
                                
                                // Mark Pro version first
                                PurchaseManager.setFullVersion(activity, true)
                                
                                // Track purchase completion result
                                subscriptionVerifyManager.onPurchaseCompleted(purchase?.purchaseToken)
                                
                                // Update subscription type immediately
                                val subscriptionType = subscription.productId
                                // Full version is already set, and the token has gone to the
                                // verify manager (a null token when purchase is null). The product
                                // id is then stored twice: as the purchased subscription type here
                                // and as the SkuPreference sku next.
                                PurchaseManager.setPurchasedSubscriptionType(subscriptionType, activity)
                                
                                SkuPreference.getInstance(activity).sku = subscription.productId

                                // Only auto-navigate if finishOnSuccess is true
                                if (finishOnSuccess) {
                                    // With finishOnSuccess, the success screen starts, RESULT_OK
                                    // is set for the caller, and then this activity finishes. With
                                    // false, the activity stays open and the caller has to react
                                    // on its own.
                                    SubscriptionSuccessActivity.startActivity(activity)
                                    activity.setResult(Activity.RESULT_OK)
                                    activity.finish()
                                }
                            }
                            // Code 1 is USER_CANCELED. It returns with no toast; the cancellation
                            // has already been logged by the analytics call above.
                            1 -> {
                                // 사용자가 결제를 취소함
                                return
                            }
                            else -> {
                                // Every other code becomes a localized message. Codes with no
                                // mapped string fall back to raw text. For a null billingResult
                                // the code is null, so the toast reads "code : null message :
                                // null".
                                val message = when (billingResult?.responseCode) {
                                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                                        activity.getString(R.string.transltate_subscription_error_minus_2)
                                    }
                                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                                        activity.getString(R.string.transltate_subscription_error_minus_1)
                                    }
                                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                                        activity.getString(R.string.transltate_subscription_error_1)
                                    }
                                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                                        activity.getString(R.string.transltate_subscription_error_2)
                                    }
                                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                                        activity.getString(R.string.transltate_subscription_error_3)
                                    }
                                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                                        activity.getString(R.string.transltate_subscription_error_4)
                                    }
                                    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                                        activity.getString(R.string.transltate_subscription_error_5)
                                    }
                                    BillingClient.BillingResponseCode.ERROR -> {
                                        activity.getString(R.string.transltate_subscription_error_6)
                                    }
                                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                                        activity.getString(R.string.transltate_subscription_error_7)
                                    }
                                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                                        activity.getString(R.string.transltate_subscription_error_8)
                                    }
                                    BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                                        activity.getString(R.string.transltate_subscription_error_12)
                                    }
                                    BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                                        activity.getString(R.string.transltate_subscription_error_minus_3)
                                    }
                                    else -> {
                                        "code : ${billingResult?.responseCode} message : ${billingResult?.debugMessage}"
                                    }
                                }
                                // The centered toast is the only user-visible feedback for a
                                // failed purchase.
                                ViewHelper.showCenterToast(activity, message)

                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Buys a plan by product id. It queries Play for that SUBS product and, when found, passes it
     * to the ProductDetails overload, so all result handling is shared. If the query fails or
     * nothing matches, the outcome is only logged and the user sees nothing.
     */
    fun purchase(activity: Activity, subscriptionId: String, finishOnSuccess: Boolean = true) {
        viewModelScope.launch {
            logSubscription("구독 갱신 요청 $subscriptionId")
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(subscriptionId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                )
                .build()

            billingManager.startConnection()
            // The callback runs asynchronously, and the purchase flow starts from inside it with
            // the activity passed in, so that activity must still be alive when the response
            // arrives.
            billingManager.billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
                logSubscription("구독 갱신 응답\nresponseCode : ${billingResult.responseCode}\n${productDetailsResult.joinToString()}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The find guards against a response that lists other products. The first
                    // entry with an equal id wins.
                    productDetailsResult.let { subscriptionInfo ->
                        // 리스트에서 해당 productId에 맞는 구독 상품 찾기
                        val matched = subscriptionInfo.find { it.productId == subscriptionId }

                        // 매칭된 구독이 있으면 구독 시작
                        matched?.let {
                            purchase(activity, it, finishOnSuccess)
                        }
                    }
                }
            }
        }
    }

    /**
     * Estimates the end of the current period as one billing period after purchaseTime, based on
     * the first product id. An id containing "1y" adds a year; any other id adds a month,
     * including ids with neither marker. "1y" is tested first, so an id containing both markers
     * counts as yearly.
     */
    fun calculateExpiryDate(purchase: Purchase): Date {
        val purchaseTime = purchase.purchaseTime
        // Requires a non-empty products list; index 0 throws on an empty one.
        val productId = purchase.products[0]
        
        // Calendar를 사용하여 정확한 월 계산
        val calendar = Calendar.getInstance()
        // Calendar.add clamps the day of month. A purchase on the 31st plus one month lands on the
        // last day of a shorter next month, such as the 30th, instead of spilling into the month
        // after.
        calendar.timeInMillis = purchaseTime
        
        when {
            productId.contains("1y") -> {
                // 1년 구독
                calendar.add(Calendar.YEAR, 1)
            }
            productId.contains("1m") -> {
                // 1개월 구독
                calendar.add(Calendar.MONTH, 1)
            }
            else -> {
                // 기본값: 1개월 구독
                calendar.add(Calendar.MONTH, 1)
            }
        }
        
        return calendar.time
    }

    /**
     * Packs a Purchase into the UI model. purchaseDate is purchaseTime unchanged, and expiryDate
     * comes from calculateExpiryDate, so the same non-empty products rule applies.
     */
    private fun buildPurchaseInfo(purchase: Purchase): PurchaseInfo {
        val purchaseDate = Date(purchase.purchaseTime)
        val expiryDate = calculateExpiryDate(purchase)
        
        return PurchaseInfo(
            productId = purchase.products[0],
            purchaseToken = purchase.purchaseToken,
            purchaseDate = purchaseDate,
            expiryDate = expiryDate,
            isAutoRenewing = purchase.isAutoRenewing
        )
    }

    /**
     * Reads owned SUBS purchases and publishes one of them. On every call it also passes that
     * token to the verify manager, just as a fresh purchase does.
     */
    fun queryActivePurchases() {
        viewModelScope.launch {
            billingManager.startConnection()

            billingManager.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ) { result: BillingResult, purchases: List<Purchase> ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    logSubscription("구독 결제 목록\n${purchases.joinToString()}")

                    // Only the last purchase in the returned list is shown; any other owned
                    // subscriptions are ignored.
                    val purchase = purchases.lastOrNull()

                    if (purchase != null) {
                        purchasedSubscriptionInfo.value = buildPurchaseInfo(purchase)
                        // Builds the info a second time only for the log. It equals the published
                        // value, since both come from the same purchase.
                        logSubscription("구독 결제 정보\n${buildPurchaseInfo(purchase).toString()}")

                        // Track purchase completion result for existing purchases
                        subscriptionVerifyManager.onPurchaseCompleted(purchase.purchaseToken)
                    } else {
                        purchasedSubscriptionInfo.value = null
                    }
                } else {
                    // A failed query clears the state exactly like an empty result, so the UI
                    // cannot tell an error apart from no subscription.
                    purchasedSubscriptionInfo.value = null
                }
            }
        }
    }

    // 구독 상품 목록을 설정하는 함수
    // 1. 할인 기간 여부 확인 및 할인 타이머 시작
    // 2. 할인 여부에 맞는 연간/월간 구독 플랜 선택
    // 3. 선택된 플랜 목록과 할인 여부를 상태에 반영
    fun requestSubscriptionList() {
        viewModelScope.launch {

            // Products are requested for the ids listed in the R.array.billing_subscriptions
            // resource.
            val subs: List<ProductDetails> =
                billingManager.requestSkuDetails(R.array.billing_subscriptions, BillingClient.ProductType.SUBS)

            logSubscription("구독 상품 목록\n할인 여부 : ${if (isDiscountPeriod.value) "할인중" else "정가"}\n${subs.joinToString()}")

            // 무료 요금 단계가 있는 구독 플랜 목록
            val showFreeTrialSubscriptionList = subs.filter {
                PricingPhaseChecker.hasFreePricingPhase(it)
            }

            // 무료 요금 단계가 있는 플랜이 없으면 할인 시작 시각 저장
            if (showFreeTrialSubscriptionList.isEmpty()) {
                // The discount flag is read from the preference only after this call, so a start
                // date recorded here is already reflected in the value used below.
                preference.setSubscriptionDiscountStartDate()
            }
            // This local val shadows the isDiscountPeriod field. Inside this block the bare name
            // means the fresh preference value, which is why the last line writes the field
            // through this@SubscriptionViewModel.
            val isDiscountPeriod = preference.isSubscriptionDiscountPeriod()
            
            // 할인 기간인 경우 타이머 시작
            if (isDiscountPeriod) {
                // The timer starts before the field is updated at the end of the block, so the
                // text can begin ticking while the field still holds its old value.
                startDiscountCountdown()
            }

            // 1. 상품별로 offer 필터링
            val yearlySubscriptions = subs
                .filter { it.productId == "1y_subscriptions" }
                .let { subscriptions ->
                    val targetBasePlanId = if (isDiscountPeriod) "discout-pricing-1y" else "regular-pricing-1y"
                    // The base plan id picks the variant. In a discount period, yearly needs an
                    // offer on "discout-pricing-1y" and monthly one on "discout-pricing";
                    // otherwise the "regular-pricing" ids are required. A product lacking the
                    // target base plan is dropped.
                    subscriptions.find { subscription ->
                        subscription.subscriptionOfferDetails?.any { it.basePlanId == targetBasePlanId } == true
                    }
                }

            val monthlySubscriptions = subs
                .filter { it.productId == "1m_subscriptions" }
                .let { subscriptions ->
                    val targetBasePlanId = if (isDiscountPeriod) "discout-pricing" else "regular-pricing"
                    // Example: in a discount period, if the monthly product carries only
                    // "regular-pricing", this is null. listOfNotNull then keeps just the yearly
                    // plan. If neither product matches, the list is empty and selectedSubscription
                    // stays null.
                    subscriptions.find { subscription ->
                        subscription.subscriptionOfferDetails?.any { it.basePlanId == targetBasePlanId } == true
                    }
                }

            // 2. 최종 리스트 입력
            val adjustedSubscriptions = listOfNotNull(
                yearlySubscriptions,
                monthlySubscriptions
            )

            if (selectedSubscription.value == null) {
                // Yearly comes first in the list, so it becomes the default selection whenever it
                // exists.
                selectedSubscription.value = adjustedSubscriptions.firstOrNull()
            }
            // The list and the flag are published only after both plans have been resolved, so
            // observers never see a partly filtered list.
            subscriptions.value = adjustedSubscriptions
            this@SubscriptionViewModel.isDiscountPeriod.value = isDiscountPeriod

        }
    }

    private fun logSubscription(log: String) {
        // Every subscription log goes out at error level under one tag, so filtering on that tag
        // shows the whole billing trace.
        Timber.tag("구독").e(log)
    }

    /**
     * Reports one billing result to two places: a PURCHASE_SUBSCRIPTION event with a readable
     * response name, and TranslationTracker cancel, success or failure events. Only OK counts as
     * success. Every other code, including 7, which the purchase listener treats as owned, goes to
     * the failure tracker with a normalized error type.
     */
    fun 애널리틱스_이벤트_전송(activity: Activity, productDetails: ProductDetails, responseCode: Int) {
        // 무료체험 여부 확인
        val hasFreeTrial = productDetails.subscriptionOfferDetails?.any { 
            it.offerId?.contains("free-trial") == true 
        } ?: false

        // 응답 코드를 문자열로 변환
        val responseMessage = when (responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
            // OK is named "PURCHASE_SUCCESS", while the other codes keep their constant names.
            BillingClient.BillingResponseCode.OK -> "PURCHASE_SUCCESS"
            BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingClient.BillingResponseCode.ERROR -> "ERROR"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            BillingClient.BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
            else -> "Unknown response code: $responseCode"
        }

        // 구매 결과 이벤트 전송
        
        AnalyticsLogger.logEvent(
            "PURCHASE_SUBSCRIPTION",
            JSONObject().apply {
                put("product_id", productDetails.productId)
                put("response_message", responseMessage)
                put("is_free_trial", hasFreeTrial.toString())
                // This is the time of logging, not the purchase's own timestamp.
                put("purchase_time", System.currentTimeMillis().toString())
                put("activity", activity.javaClass.simpleName)
            }
        )
        // Uses the discount flag at result time. It can differ from the click-time value if the
        // countdown finished in between.
        val subscriptionPlanType = TranslationTracker.normalizeSubscriptionPlanType(
            productId = productDetails.productId,
            isDiscountPeriod = isDiscountPeriod.value,
            hasFreeTrial = hasFreeTrial
        )
        when (responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                TranslationTracker.trackSubscriptionPurchaseCancelledV2(
                    productId = productDetails.productId,
                    subscriptionPlanType = subscriptionPlanType,
                    purchaseStatus = "user_cancelled"
                )
            }
            BillingClient.BillingResponseCode.OK -> {
                AnalyticsLogger.logEvent(
                    "subscription_success",
                    JSONObject().apply {
                        // The same screen fields and type format as the subscription_cta_click
                        // event in purchase, so click and success events carry matching values.
                        put("previous_screen", (activity.application as? TranslateApplication)?.previousScreen ?: "Unknown")
                        put("screen_name", (activity.application as? TranslateApplication)?.currentScreen ?: "Unknown")
                        put("type", "${productDetails.productId}${if (hasFreeTrial) "_free_trial" else ""}")
                    }
                )
                TranslationTracker.trackSubscriptionPurchaseSuccess(
                    productId = productDetails.productId,
                    subscriptionPlanType = subscriptionPlanType,
                    purchaseStatus = "success"
                )
            }
            else -> {
                TranslationTracker.trackSubscriptionPurchaseFailedV2(
                    productId = productDetails.productId,
                    subscriptionPlanType = subscriptionPlanType,
                    errorType = TranslationTracker.normalizeBillingErrorType(responseCode)
                )
            }
        }
    }
}
