/*
 * Tracks a subscription discount window that starts on a date stored in AppPreferences, and picks
 * the billing product ID from an A/B remote-config value. The class is a singleton, and the
 * Context it uses is captured only when getInstance first creates the instance. getRemainTime
 * reloads the start date and asks isFirstPeriod which deadline applies. getTimeMillisToString then
 * formats the remaining time as hh:mm:ss.
 */
package com.alvolor.talkingtranslator.util

import android.annotation.SuppressLint
import android.content.Context
import com.lantatix.analytics.ABTestManager
import com.alvolor.talkingtranslator.BillingThemeResources
import java.util.Calendar

/**
 * 할인기간 관련 데이터 관리 포매이팅 클래스
 */
class SubscriptionPeriodManager {

    /**
     * Cached start date. getRemainTime overwrites it on every call, while isFirstPeriod loads it
     * only when it is still null.
     */
    var subscriptionStartDate: Calendar? = null

    companion object {

        @Volatile
        private var instance: SubscriptionPeriodManager? = null
        @SuppressLint("StaticFieldLeak")
        private lateinit var context: Context

        @JvmStatic
        fun getInstance(context: Context): SubscriptionPeriodManager {
            return instance ?: synchronized(this) {
                instance ?: SubscriptionPeriodManager().also {
                    // Only the Context passed on the first creation is kept; Contexts given to
                    // later calls are ignored.
                    this.context = context
                    instance = it
                }
            }
        }

        fun getSubscriptionResId(): Int {
            val abTestManager = ABTestManager.getInstance()
            // Takes the first non-null value in the order kr, jp, us, tw, tur, de.
            val remoteConfig = abTestManager.getRemoteConfig("price_kr")
                ?: abTestManager.getRemoteConfig("price_jp")
                ?: abTestManager.getRemoteConfig("price_us")
                ?: abTestManager.getRemoteConfig("price_tw")
                ?: abTestManager.getRemoteConfig("price_tur")
                ?: abTestManager.getRemoteConfig("price_de")
            Logger2.e("구독", "A/B 테스트 조건 : $remoteConfig")
            // "premium" and "economy" pick their own product IDs; any other value, including null,
            // falls back to the default ID.
            return when {
                remoteConfig == "premium" -> {
                    BillingThemeResources.billing_subs_premium
                }
                remoteConfig == "economy" -> {
                    BillingThemeResources.billing_subs_economy
                }
                else -> {
                    BillingThemeResources.billing_subs_item_id // 기본
                }
            }
        }
    }

    /**
     * 제품 남은 할인 시간 가져오기
     */
    fun getRemainTime(): Long {
        val now = Calendar.getInstance()

        val instance = AppPreferences.getInstance(context)
        subscriptionStartDate = instance.getSubscriptionDiscountStartDate()
        // Cloned so that adding days does not move the cached start date.
        val lastDate = subscriptionStartDate?.clone() as Calendar
        // Inside the first 24 hours the deadline is start plus 1 day, otherwise start plus 11
        // days; for example, a start 30 hours ago leaves about 9 days 18 hours.
        if (isFirstPeriod()) {
            lastDate.add(Calendar.DATE, 1)
        } else {
            lastDate.add(Calendar.DATE, 11)
        }

        // Becomes negative once the deadline has passed.
        return lastDate.timeInMillis - now.timeInMillis
    }

    /**
     * milli second to hh:mm:ss 로 포매팅하기
     */
    fun getTimeMillisToString(timeMillis: Long): String {
        // Hours do not wrap at 24, so 9 days 18 hours formats as 234:00:00, and 3,723,000 ms
        // becomes 01:02:03.
        val hour = (timeMillis / 3600000).toInt()
        val minute = (timeMillis / (1000 * 60)).toInt() % 60
        val second = (timeMillis / (1000)).toInt() % 60L

        return String.format(
            CommonUtils.getLocale(context),
            "%02d:%02d:%02d",
            hour, minute, second)
    }

    /**
     * 최초 시작이며 24시간 이내인지 여부
     */
    fun isFirstPeriod(): Boolean {
        val now = Calendar.getInstance()
        if (subscriptionStartDate == null) subscriptionStartDate = AppPreferences.getInstance(context).getSubscriptionDiscountStartDate()
        // The boundary is inclusive: exactly 86,400,000 ms after the start still counts as the
        // first period.
        return now.timeInMillis - subscriptionStartDate!!.timeInMillis <= (1000 * 60 * 60 * 24)
    }

}
