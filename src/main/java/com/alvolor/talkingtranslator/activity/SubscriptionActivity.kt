/*
 * Shows a premium subscription screen made of an onboarding pager with tab dots, a two-column grid
 * of subscription products loaded from the billing service, and a discount banner with a
 * countdown. onCreate first asks PurchaseManager whether full version or a subscription is already
 * held and, if so, opens the success screen and finishes. It then builds the views and starts a
 * product load on the main dispatcher. While resumed, a one-second Timer refreshes discount state
 * and remaining time, and a three-second Timer retries the product load until productList is set;
 * view updates from those timer threads go through runOnUiThread. Tapping the start card buys the
 * selected product through BillingManager, and PurchaseListener2 handles the result.
 */
package com.alvolor.talkingtranslator.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lantatix.common.util.GraphicsUtil
import com.lantatix.finebillingsdk.BillingManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.adapter.SubscriptionOnboardAdapter
import com.alvolor.talkingtranslator.adapter.SubscriptionProductAdapter
import com.alvolor.talkingtranslator.util.AnalyticsHelper
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.CommonUtils
import com.alvolor.talkingtranslator.util.Logger2
import com.alvolor.talkingtranslator.util.PurchaseManager
import com.alvolor.talkingtranslator.util.SubscriptionPeriodManager
import com.alvolor.talkingtranslator.util.ThemeHelper
import com.alvolor.talkingtranslator.util.ViewHelper
import com.alvolor.talkingtranslator.util.preference.SkuPreference
import com.alvolor.talkingtranslator.view.GridSpaceDecoration

import java.util.Collections
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import org.json.JSONException

/**
 * 프리미엄 구독 상품 선택 화면
 */
class SubscriptionActivity : ActionbarBaseActivity(), CoroutineScope {

    /**
     * Coroutines launched from this scope run on the main thread, so loadSkuDetails can touch
     * views right after the request returns even when a Timer thread starts it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    private lateinit var onboardPager: ViewPager2
    private lateinit var indicatorTabs: TabLayout
    private lateinit var productRecycler: RecyclerView
    private lateinit var discountContainer: View
    private lateinit var discountTitle: TextView
    private lateinit var discountRemainTime: TextView
    private lateinit var premiumStartCard: CardView
    private lateinit var loadingInfo: View

    private var onboardAdapter: SubscriptionOnboardAdapter? = null
    private var productAdapter: SubscriptionProductAdapter? = null
    private var productList: MutableList<ProductDetails>? = null
    private var saleProductList: MutableList<ProductDetails>? = null
    /**
     * Lazy, so the singleton is only fetched on first use, which happens after onCreate has run.
     */
    private val billingManager: BillingManager by lazy { BillingManager.getInstance(this) }
    /**
     * A cancelled java.util.Timer cannot schedule again, so startUiTimer and scheduleLoadTask
     * build a new Timer and task on every resume.
     */
    private var uiTimer: Timer? = null
    private var uiTimerTask: TimerTask? = null
    private var loadTimer: Timer? = null
    private var loadTimerTask: TimerTask? = null
    /**
     * discountActive holds the latest preference value and wasDiscountActive the value before the
     * last refresh; updateDiscountView compares them to rebind the product grid only on a change.
     */
    var discountActive = false
    var wasDiscountActive = false

    /**
     * setTheme must come before super.onCreate so the theme applies to created views. incldeLayout
     * must run before initView, whose lookups need the inflated layout, and initView before every
     * step that uses the lateinit views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(android.R.style.Theme_Material_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        checkPremiumStatus()
        incldeLayout()
        initView()
        setupOnboard()
        setupIndicatorColors()
        setupTabIndicator()
        loadSkuDetails()
        refreshDiscountState()
        setViewListener()
    }

    /**
     * Stopping both timers keeps background ticks from touching views while paused; onResume
     * creates fresh ones.
     */
    override fun onPause() {
        super.onPause()
        cancelUiTimer()
        cancelLoadTimer()
    }

    override fun onResume() {
        super.onResume()
        startUiTimer()
        // Schedules polling only while productList is still null, so a resume after products
        // loaded starts no polling.
        scheduleLoadTask()
    }

    override fun getToolbarTitle(): CharSequence {
        return getText(R.string.str_subs_upgrade_appbar_title)
    }

    override fun setThemeColor() {
        super.setThemeColor()
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.surface_000))
        // Draws the back arrow in a near-black color to contrast with the light surface toolbar.
        setArrowIcon(true, 0xFF0D0D0D.toInt())
    }

    override fun setActionBarTitleView(titleView: TextView) {
        titleView.setTextColor(ContextCompat.getColor(this, R.color.surface_500))
    }

    /**
     * configureTab does nothing, so the mediator only creates one plain tab per onboarding page,
     * and those tabs serve as page dots.
     */
    private fun setupTabIndicator() {
        val strategy = TabLayoutMediator.TabConfigurationStrategy { tab, _ ->
            configureTab(tab)
        }
        TabLayoutMediator(indicatorTabs, onboardPager, strategy).attach()
    }

    private fun setupIndicatorColors() {
        // Unselected dots use theme color 0 at 20% alpha, and selected dots use it at full
        // strength.
        val indicatorDefault = ContextCompat.getDrawable(this, R.drawable.subs_default_pager_dot) as GradientDrawable?
        indicatorDefault?.setColor(GraphicsUtil.colorWithAlpha(ThemeHelper.getColor(this, 0), 0.2f))

        val indicatorSelected = ContextCompat.getDrawable(this, R.drawable.subs_selected_pager_dot) as GradientDrawable?
        indicatorSelected?.setColor(ThemeHelper.getColor(this, 0))

        val stateList = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), indicatorSelected)
            addState(intArrayOf(), indicatorDefault)
        }

        // Posted because the tabs are only created by setupTabIndicator, which onCreate calls
        // after this method; run at once, tabCount would be 0. Each tab gets its own drawable from
        // newDrawable so selection states are not shared.
        indicatorTabs.post {
            for (i in 0 until indicatorTabs.tabCount) {
                indicatorTabs.getTabAt(i)?.view?.background = stateList.mutate().constantState?.newDrawable()
            }
        }
    }

    /**
     * Inflated with attachToRoot false and then added, so contentsLayout's layout params apply to
     * the root view.
     */
    private fun incldeLayout() {
        val view = layoutInflater.inflate(
            R.layout.activity_subscription,
            contentsLayout,
            false
        )
        contentsLayout.addView(view)
    }

    private fun initView() {
        onboardPager = findViewById(R.id.vp_subs_onboard)
        indicatorTabs = findViewById(R.id.tl_subs_indicator)
        productRecycler = findViewById(R.id.rv_subs)
        discountContainer = findViewById(R.id.ll_subs_discount_container)
        discountTitle = findViewById(R.id.tv_subs_discount_title)
        discountRemainTime = findViewById(R.id.tv_subs_discount_remain_time)
        premiumStartCard = findViewById(R.id.cv_subs_premium_start)
        loadingInfo = findViewById(R.id.ll_subs_loading_info)
    }

    private fun setViewListener() {
        premiumStartCard.setOnClickListener { onPurchaseClicked(this, it) }
    }

    /**
     * Does nothing while the adapter is null or has no selection, for example before products
     * load. The entry event (purchaseCompleted false) is logged after the purchase flow starts,
     * and any exception is only printed.
     */
    private fun onPurchaseClicked(activity: SubscriptionActivity, v: View) {
        try {
            val productDetails = productAdapter?.selectedSkuDetails
            if (productDetails != null) {
                activity.billingManager.purchase(
                    activity, productDetails,
                    PurchaseListener2(activity, productDetails)
                )
                logPurchaseClick(productDetails, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the subscription products for the id set chosen by SubscriptionPeriodManager. It then
     * splits and sorts them and binds the grid, after which the start card takes the theme color
     * and the loading view is hidden.
     */
    private fun loadSkuDetails() {
        launch {
            val skuDetailsList = billingManager.requestSkuDetails(
                SubscriptionPeriodManager.getSubscriptionResId(),
                BillingClient.ProductType.SUBS
            )
            // Once productList is non-null, the load timer's next tick cancels the timer instead
            // of loading again.
            productList = skuDetailsList.toMutableList()
            sortProducts()
            updateProductList()
            premiumStartCard.setCardBackgroundColor(ThemeHelper.getColor(this@SubscriptionActivity, 0))
            loadingInfo.visibility = View.GONE
        }
    }

    /**
     * Moves every product whose id contains "_dp" or "_sale" into saleProductList, using the
     * iterator's remove to avoid concurrent modification. Both lists are then sorted by price. For
     * example, ids talkingtranslator_1m_rp and talkingtranslator_1m_dp give productList [1m_rp]
     * and saleProductList [1m_dp].
     */
    private fun sortProducts() {
        saleProductList = ArrayList()
        if (productList != null) {
            val keepItr = productList!!.iterator()
            while (keepItr.hasNext()) {
                val productDetails: ProductDetails = keepItr.next()
                try {
                    if (productDetails.productId.contains("_dp") ||
                        productDetails.productId.contains("_sale")
                    ) {
                        saleProductList?.add(productDetails)
                        keepItr.remove()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        val priceComparator = PriceComparator()
        Collections.sort(productList, priceComparator)
        Collections.sort(saleProductList, priceComparator)
    }

    /**
     * Builds a new adapter on every call. The existing decoration is removed first so repeated
     * loads do not stack extra spacing between the two grid columns.
     */
    private fun updateProductList() {
        if (productList != null) {
            productAdapter = SubscriptionProductAdapter(
                this, productList!!,
                saleProductList
            )
            productRecycler.layoutManager = GridLayoutManager(this, 2)
            if (productRecycler.itemDecorationCount > 0) {
                productRecycler.removeItemDecorationAt(0)
            }
            productRecycler.addItemDecoration(
                GridSpaceDecoration(
                    2,
                    GraphicsUtil.dpToPixel(this, 10.0),
                    true
                )
            )
            productRecycler.adapter = productAdapter
        }
    }

    /**
     * Runs on the Timer's own thread; the refresh methods post their view work to the UI thread.
     * The catch keeps an exception from killing the Timer thread, which would stop all later
     * ticks.
     */
    private fun createUiTimerTask() {
        uiTimerTask = object : TimerTask() {
            override fun run() {
                try {
                    refreshRemainTime()
                    refreshDiscountState()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun startUiTimer() {
        try {
            createUiTimerTask()
            uiTimer = Timer()
            // A delay of 0 updates the banner at once, then every 1000 ms.
            uiTimer?.schedule(uiTimerTask, 0, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelUiTimer() {
        try {
            uiTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each tick either cancels the timer once productList is set or starts another load. Because
     * load results arrive asynchronously, several requests can be in flight before one lands.
     */
    private fun createLoadTimerTask() {
        loadTimerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (productList != null) {
                        cancelLoadTimer()
                    } else {
                        loadSkuDetails()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Fires immediately, then every 3000 ms. On the first resume productList may still be null,
     * and in that case this launches a request alongside the one from onCreate.
     */
    private fun scheduleLoadTask() {
        try {
            if (productList == null) {
                createLoadTimerTask()
                loadTimer = Timer()
                loadTimer?.schedule(loadTimerTask, 0, 3000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelLoadTimer() {
        try {
            loadTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads and formats the remaining time on the timer thread and sets the text on the UI thread;
     * it does nothing while no discount is active.
     */
    private fun refreshRemainTime() {
        if (discountActive) {
            val remainMillis = SubscriptionPeriodManager.getInstance(this).getRemainTime()
            val remainTime = SubscriptionPeriodManager.getInstance(this)
                .getTimeMillisToString(remainMillis)
            runOnUiThread { showDiscountRemainTime(this, remainTime) }
        }
    }

    /**
     * Saves the old flag before overwriting it so updateDiscountView can see a transition. For
     * example, false then true shows the banner and notifies the adapter, while true then true
     * only reapplies visibility.
     */
    fun refreshDiscountState() {
        wasDiscountActive = discountActive
        discountActive = AppPreferences.getInstance(this).isSubscriptionDiscountPeriod
        runOnUiThread { updateDiscountView(this) }
    }

    /**
     * Finishes with success if full version is set; otherwise it checks the subscription, passing
     * a time 300 × 1000 ms (five minutes) before now, and finishes only on a true result.
     */
    private fun checkPremiumStatus() {
        val activity = this
        PurchaseManager.getInstance(this).checkFullVersion {
            if (it) {
                finishWithSuccess()
            } else {
                PurchaseManager.getInstance(activity).checkSubscription(System.currentTimeMillis() -
                    (300 * 1000)) {
                    if (it) finishWithSuccess()
                }
            }
        }
    }

    /**
     * The adapter's item listener advances the pager from the reported position. The start
     * position is applied in a post so the adapter is attached first. Page changes re-bind the
     * selected page in a post, so the change runs after the callback returns.
     */
    private fun setupOnboard() {
        onboardAdapter = SubscriptionOnboardAdapter(this)
        onboardPager.adapter = onboardAdapter
        onboardAdapter?.setItemListener { position ->
            scheduleOnboardAdvance(this, position)
        }
        onboardPager.post { scrollToStartPosition(this) }
        onboardPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onboardPager.post {
                    onboardAdapter?.notifyItemChanged(position)
                }
            }
        })
    }

    /**
     * RESULT_OK reaches callers that used startActivityForResult with REQ_SUBS_SUCCESS.
     */
    private fun finishWithSuccess() {
        SubscriptionSuccessActivity.startActivity(this)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * A user cancel is ignored, and OK and ITEM_ALREADY_OWNED are handled alike. Any other code,
     * including a null result, shows a toast with the code and debug message.
     */
    private class PurchaseListener2(
        val activity: SubscriptionActivity,
        val details: ProductDetails
    ) : BillingManager.BillingListener {
        override fun onPurchasesUpdated(billingResult: BillingResult?, purchase: Purchase?) {
            when (billingResult?.responseCode) {
                BillingClient.BillingResponseCode.USER_CANCELED -> {}
                BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    // Sets the full-version flag before finishing. The completion log with
                    // purchaseCompleted true also stores the subscription type, and the product id
                    // is saved as the current sku.
                    PurchaseManager.setFullVersion(activity, true)
                    activity.finishWithSuccess()
                    activity.logPurchaseClick(details, true)
                    SkuPreference.getInstance(activity).sku = details.productId
                }
                else -> ViewHelper.showCenterToast(activity, "code : " + billingResult?.responseCode + " message : " +
                    billingResult?.debugMessage)
            }
        }
    }

    /**
     * Compares priceAmountMicros of the first pricing phase of the first offer, using 0 when any
     * part is missing, so such products sort first. For example, 9,900,000 against 99,000,000
     * micros puts the cheaper product first.
     */
    class PriceComparator : Comparator<ProductDetails> {
        override fun compare(o1: ProductDetails, o2: ProductDetails): Int {
            val leftPrice = o1.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros ?: 0L
            val rightPrice = o2.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros ?: 0L
            return leftPrice.compareTo(rightPrice)
        }
    }

    /**
     * Writes an entry or completion event for the four known product ids. Each of those ids also
     * gets a monthly or yearly period event chosen by the discount preferences, where the first
     * period is checked before the second. Unknown ids skip the when block but still get the
     * generic click event.
     */
    private fun logPurchaseClick(productDetails: ProductDetails, purchaseCompleted: Boolean) {
        try {
            Logger2.error("구독", "구독 상세 : $productDetails")
            if (purchaseCompleted) {
                PurchaseManager.setPurchasedSubscriptionType(productDetails.productId, this)
            }
            when (productDetails.productId) {
                "talkingtranslator_1m_rp" -> {
                    AnalyticsHelper.getInstance(this).writeLog(if (purchaseCompleted) "구매_완료_1개월" else "구매_진입_1개월")
                    if (AppPreferences.getInstance(this).isSubscriptionDiscountPeriod) {
                        AnalyticsHelper.getInstance(this).writeLog("구독_완료_1차_월간")
                    } else if (AppPreferences.getInstance(this).isSubscriptionDiscountSecondPeriod) {
                        AnalyticsHelper.getInstance(this).writeLog("구독_완료_2차_월간")
                    }
                }
                "talkingtranslator_1m_dp" -> {
                    AnalyticsHelper.getInstance(this).writeLog(if (purchaseCompleted) "구매_완료_1개월_할인" else "구매_진입_1개월_할인")
                    if (AppPreferences.getInstance(this).isSubscriptionDiscountPeriod) {
                        AnalyticsHelper.getInstance(this).writeLog("구독_완료_1차_월간")
                    } else if (AppPreferences.getInstance(this).isSubscriptionDiscountSecondPeriod) {
                        AnalyticsHelper.getInstance(this).writeLog("구독_완료_2차_월간")
                    }
                }
                "talkingtranslator_1y_rp" -> {
                    AnalyticsHelper.getInstance(this).writeLog(if (purchaseCompleted) "구매_완료_12개월" else "구매_진입_12개월")
                    if (AppPreferences.getInstance(this).isSubscriptionDiscountPeriod) {
                        AnalyticsHelper.getInstance(this).writeLog("구독_완료_1차_연간")
                    } else if (AppPreferences.getInstance(this).isSubscriptionDiscountSecondPeriod) {
                        AnalyticsHelper.getInstance(this).writeLog("구독_완료_2차_연간")
                    }
                }
                "talkingtranslator_1y_dp" -> {
                    AnalyticsHelper.getInstance(this).writeLog(if (purchaseCompleted) "구매_완료_12개월_할인" else "구매_진입_12개월_할인")
                    if (AppPreferences.getInstance(this).isSubscriptionDiscountPeriod) {
                        AnalyticsHelper.getInstance(this).writeLog("구독_완료_1차_연간")
                    } else if (AppPreferences.getInstance(this).isSubscriptionDiscountSecondPeriod) {
                        AnalyticsHelper.getInstance(this).writeLog("구독_완료_2차_연간")
                    }
                }
            }
            val analyticsType = if (purchaseCompleted) "completed" else "not_completed"
            val billingPeriod = productDetails.subscriptionOfferDetails?.getOrNull(0)
                ?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.billingPeriod
            // billingPeriod is an ISO 8601 duration, so only "P1Y" counts as yearly; any other
            // value, including null, is logged as monthly.
            val billingCycle = if (billingPeriod == "P1Y") "yearly" else "monthly"
            AnalyticsHelper.getInstance(this).writeLog(
                "subscription_purchase_click",
                android.os.Bundle().apply {
                    putString("value", billingCycle)
                    putString("enable", analyticsType)
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val EXTRA_ONBOARDING_START_POSITION = "EXTRA_ONBOARDING_START_POSITION"
        const val REQ_SUBS_SUCCESS = 1

        /**
         * Uses startActivityForResult so finishWithSuccess's RESULT_OK returns under
         * REQ_SUBS_SUCCESS. The onboarding always starts at position 0, and the caller's simple
         * class name is logged as the entry source.
         */
        @JvmStatic
        fun startActivity(activity: android.app.Activity) {
            activity.startActivityForResult(
                createIntent(activity, 0),
                REQ_SUBS_SUCCESS
            )
            val bundle = Bundle()
            bundle.putString("value", activity.javaClass.simpleName)
            AnalyticsHelper.getInstance(activity).writeLog("subscription_page_enter", bundle)
        }

        @JvmOverloads
        @JvmStatic
        fun startActivity(context: Context, onboardingStartPosition: Int = 0) {
            context.startActivity(createIntent(context, onboardingStartPosition))
            val bundle = Bundle()
            bundle.putString("value", CommonUtils.getRealContextName(context))
            AnalyticsHelper.getInstance(context).writeLog("subscription_page_enter", bundle)
        }

        /**
         * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
         * context, such as an application or service context.
         */
        private fun createIntent(context: Context, startPosition: Int): Intent {
            val intent = Intent(context, SubscriptionActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_ONBOARDING_START_POSITION, startPosition)
            return intent
        }

        /**
         * Must run on the UI thread, which refreshDiscountState ensures through runOnUiThread. The
         * banner is shown or hidden on every tick, but the grid is only rebound when the discount
         * state changes.
         */
        private fun updateDiscountView(activity: SubscriptionActivity) {
            activity.discountContainer.visibility = if (activity.discountActive) View.VISIBLE else View.GONE
            try {
                if (activity.wasDiscountActive != activity.discountActive) {
                    activity.productAdapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The title uses the hours wording during the first period and the days wording otherwise.
         */
        private fun showDiscountRemainTime(activity: SubscriptionActivity, remainTime: String) {
            activity.discountRemainTime.text = activity.getString(R.string.str_subs_remain_time, remainTime)
            activity.discountTitle.text = if (SubscriptionPeriodManager.getInstance(activity).isFirstPeriod()) {
                activity.getString(R.string.str_subs_discount_hours_title)
            } else {
                activity.getString(R.string.str_subs_discount_days_title)
            }
        }

        private fun scheduleOnboardAdvance(activity: SubscriptionActivity, position: Int) {
            activity.onboardPager.post { advanceOnboardPage(position, activity) }
        }

        /**
         * Wraps to the first page; with itemCount 3, position 2 gives 3, which is ≥ 3, so the
         * pager returns to 0. A null adapter gives itemCount 0, so the next position is always 0.
         */
        private fun advanceOnboardPage(position: Int, activity: SubscriptionActivity) {
            val itemCount = activity.onboardAdapter?.itemCount ?: 0
            var nextPosition = position + 1
            if (nextPosition >= itemCount) {
                nextPosition = 0
            }
            activity.onboardPager.setCurrentItem(nextPosition, true)
            try {
                activity.onboardAdapter?.notifyItemChanged(nextPosition)
            } catch (e: Exception) {
                // ignore
            }
        }

        /**
         * Left empty, so tabs keep their default content and take only the backgrounds set in
         * setupIndicatorColors.
         */
        private fun configureTab(tab: com.google.android.material.tabs.TabLayout.Tab) {
        }

        /**
         * Falls back to 0 when the intent has no start position extra.
         */
        private fun scrollToStartPosition(activity: SubscriptionActivity) {
            val startPosition = activity.intent.getIntExtra(EXTRA_ONBOARDING_START_POSITION, 0)
            activity.onboardPager.setCurrentItem(startPosition)
        }
    }
}
