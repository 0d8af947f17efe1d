/*
 * Sends the Play Billing subscription purchase token to the server for verification and returns
 * whether the server reports the account as Pro. The three entry points (app entry, purchase
 * completion and verifyActiveSubscription) either use a given token or fetch one through
 * queryLatestSubsPurchaseToken, then call verifyToken, which posts it with the device UUID. The
 * result of each successful HTTP response is kept in lastVerify, which only the
 * insight_quota_retry path reads back. Background triggers run on a shared IO scope, while the
 * billing query switches to the main thread.
 */
package com.alvolor.talkingtranslator.data.subscription

import android.content.Context
import android.os.SystemClock
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.lantatix.finebillingsdk.BillingManager
import com.lantatix.finetranslationsdk.FineTranslateManager
import com.alvolor.talkingtranslator.data.api.subscription.SubscriptionApiService
import com.alvolor.talkingtranslator.data.api.subscription.VerifySubscriptionRequest
import com.alvolor.talkingtranslator.domain.subscription.SubscriptionVerifyGateway
import com.alvolor.talkingtranslator.util.Preference
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * 구독 결제 토큰을 서버로 전달하여 검증한다.
 *
 * 트리거:
 * - 앱 진입 (app_entry) · 구독 구매 직후 (purchase)
 */
class SubscriptionVerifyManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiService: dagger.Lazy<SubscriptionApiService>,
    private val fineTranslateManager: dagger.Lazy<FineTranslateManager>,
    private val billingManager: dagger.Lazy<BillingManager>
) : SubscriptionVerifyGateway {

    companion object {
        private const val TAG = "SubscriptionVerify"
        // queryPurchasesAsync 응답 대기 제한 시간
        private const val BILLING_QUERY_TIMEOUT_MS = 10_000L
        // insight_quota_retry 요청 시 마지막 verify 결과를 재사용하는 시간
        private const val QUOTA_RETRY_COOLDOWN_MS = 60_000L
        /**
         * Lets callers that cannot use constructor injection get the instance through the Hilt
         * entry point of the application-level component.
         */
        @JvmStatic fun from(context: Context): SubscriptionVerifyManager =
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                ManagerEntryPoint::class.java
            ).subscriptionVerifyManager()
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ManagerEntryPoint {
        fun subscriptionVerifyManager(): SubscriptionVerifyManager
    }

    /**
     * The SupervisorJob means a failing verify launch does not cancel the scope or other launches
     * running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 마지막으로 verify 한 시각(elapsedRealtime)과 그때 받은 isPro 값. */
    @Volatile private var lastVerify: Pair<Long, Boolean>? = null

    /**
     * 현재 계정의 활성 구독 purchaseToken 을 가져온다.
     *
     * - 조회 전에 startConnection() 으로 결제 클라이언트 연결을 보장한다.
     * - 활성 SUBS 구독이 없거나, BILLING_QUERY_TIMEOUT_MS 안에 응답이 없거나, 조회에 실패하면 null 반환.
     */
    suspend fun queryLatestSubsPurchaseToken(): String? = withContext(Dispatchers.Main) {
        // Anything thrown by startConnection or the query is caught below and turned into null.
        try {
            // If the purchases callback has not arrived within 10 000 ms, the block is cancelled
            // and token becomes null.
            val token = withTimeoutOrNull(BILLING_QUERY_TIMEOUT_MS) {
                val bm = billingManager.get()
                bm.startConnection()
                suspendCancellableCoroutine { cont ->
                    bm.billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    ) { billingResult, list: List<Purchase> ->
                        val token = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // An empty string marks both "no purchase" and a non-OK response. When
                            // several purchases are returned, the last one in the list is used.
                            list.lastOrNull()?.purchaseToken ?: ""
                        } else ""
                        // Skips resuming once the timeout has already cancelled the continuation.
                        if (cont.isActive) cont.resume(token)
                    }
                }
            }
            if (token == null) {
                Timber.tag(TAG).w("queryLatestSubsPurchaseToken - timeout(${BILLING_QUERY_TIMEOUT_MS}ms), skip")
            }
            // Both outcomes, null from the timeout and "" from a failure or empty list, end up as
            // null for callers.
            token?.takeIf { it.isNotBlank() }
        } catch (e: Throwable) {
            Timber.tag(TAG).w(e, "queryLatestSubsPurchaseToken 실패")
            null
        }
    }

    private val appEntryFired = AtomicBoolean(false)

    /**
     * 앱 진입 시 로컬 구독 캐시(Preference.isFullVersion)가 true인 경우에만 서버 verify 1회 시도.
     * 1회만 실행된다 (AtomicBoolean 가드).
     */
    fun onAppEntry() {
        if (!Preference.getInstance(context).isFullVersion()) return
        // Runs only after the local Pro check has passed. So if isFullVersion is false, the flag
        // stays unset and a later call can still fire once.
        if (!appEntryFired.compareAndSet(false, true)) return
        Timber.tag(TAG).d("onAppEntry - 로컬 PRO 상태 → 서버 verify 시도")
        scope.launch { verifyActiveSubscription("app_entry") }
    }

    /**
     * 새 구독이 성공적으로 구매된 직후 호출.
     * purchaseToken 이 전달되면 그대로 사용하고,
     * null 이면 활성 구독 토큰을 재조회한다.
     */
    fun onPurchaseCompleted(purchaseToken: String?) {
        scope.launch {
            // A caller-supplied token skips the billing query entirely. A blank supplied token is
            // skipped just like a missing one.
            val token = purchaseToken ?: queryLatestSubsPurchaseToken()
            if (token.isNullOrBlank()) {
                Timber.tag(TAG).d("onPurchaseCompleted - 활성 SUBS 토큰 없음, verify skip")
                return@launch
            }
            verifyToken(token, "purchase")
        }
    }

    override suspend fun verifyActiveSubscription(source: String): Boolean {
        // Only this source may reuse the cached result. Example: a verify at elapsedRealtime 100
        // 000 followed by a retry at 150 000 gives 50 000 < 60 000, so the cached value is
        // returned. A retry at 170 000 gives 70 000 and triggers a fresh query.
        if (source == "insight_quota_retry") {
            lastVerify?.let { (ts, cachedIsPro) ->
                if (SystemClock.elapsedRealtime() - ts < QUOTA_RETRY_COOLDOWN_MS) {
                    Timber.tag(TAG).d("verify cooldown hit ($source) - cached isPro=$cachedIsPro")
                    return cachedIsPro
                }
            }
        }
        val token = queryLatestSubsPurchaseToken()
        if (token.isNullOrBlank()) {
            Timber.tag(TAG).d("verifyActiveSubscription($source) - 활성 SUBS 토큰 없음, skip")
            // Returns false without touching lastVerify.
            return false
        }
        return verifyToken(token, source)
    }

    internal suspend fun verifyToken(purchaseToken: String, source: String): Boolean {
        return try {
            val uuid = fineTranslateManager.get().getDeviceUUID()
            val response = apiService.get().verifySubscription(
                uuid,
                VerifySubscriptionRequest(
                    token = purchaseToken
                )
            )
            if (response.isSuccessful) {
                val res = response.body()
                // A null body or a null or false isPro all count as not Pro.
                val proActive = res?.isPro == true
                // Only successful HTTP responses refresh the cache. HTTP errors and exceptions
                // leave the previous entry in place.
                lastVerify = SystemClock.elapsedRealtime() to proActive
                Timber.tag(TAG).d(
                    "✅ verify($source) OK - isPro=$proActive, state=${res?.state}, expiry=${res?.expiryTime}"
                )
                proActive
            } else {
                Timber.tag(TAG).w("⚠️ verify($source) HTTP ${response.code()} - skip (다음 트리거에 재시도)")
                false
            }
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "❌ verify($source) 실패 - skip")
            false
        }
    }

}
