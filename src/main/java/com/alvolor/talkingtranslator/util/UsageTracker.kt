/*
 * Counts feature uses per day in SharedPreferences, with one JSON map of yyyy-MM-dd to count
 * stored under each feature key. It turns the total of roughly the last week into a level name and
 * pushes that name to UsageLevelStore. Each track call adds one to today's count, drops entries
 * older than the retention window, saves, then sums again and reports the level.
 * initializeAllUsageLevels only reads, reporting all five keys without recording anything.
 */
package com.alvolor.talkingtranslator.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object UsageTracker {

    private const val PREFS_NAME = "usage_tracker"
    private const val RETENTION_DAYS = 30

    private const val KEY_ACTIVE_USAGE = "usage_active"

    private const val KEY_USAGE_TRANSLATION = "usage_translation"

    private const val KEY_USAGE_CONV = "usage_conversation"

    private const val KEY_USAGE_OFFLINE_TRS = "usage_offline_trs"

    private const val KEY_USAGE_IMAGE_TRANS = "usage_image_trans"

    private val GSON = Gson()
    /**
     * Zero-padded year-month-day keys in Locale.US digits sort as strings in date order, so the
     * plain >= comparisons below work as date comparisons.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** 오래된 데이터(31일 이전) 정리 후 Map 반환 */
    private fun filterLast30Days(map: MutableMap<String, Int>): MutableMap<String, Int> {
        val cutoff = Calendar.getInstance()
        cutoff.add(Calendar.DAY_OF_YEAR, -RETENTION_DAYS)
        val cutoffStr = DATE_FORMAT.format(cutoff.time)
        // The comparison is inclusive: with today as day D, the cutoff is D-30, and entries from
        // D-30 through D survive, which is 31 days.
        return map.filter { it.key >= cutoffStr }.toMutableMap()
    }

    /** SharedPreferences에서 날짜별 Map 로드 */
    private fun loadUsageData(context: Context, key: String): MutableMap<String, Int> {
        val json = getPreferences(context).getString(key, null) ?: return mutableMapOf()
        return try {
            val type = object : TypeToken<MutableMap<String, Int>>() {}.type
            // If the stored value is the JSON null, fromJson returns null, so the fallback
            // applies; malformed JSON also gives an empty map, which the next save replaces.
            GSON.fromJson(json, type) ?: mutableMapOf()
        } catch (_: Exception) {
            mutableMapOf()
        }
    }

    /** Map을 SharedPreferences에 저장 */
    private fun saveUsageData(context: Context, key: String, map: Map<String, Int>) {
        getPreferences(context).edit().putString(key, GSON.toJson(map)).apply()
    }

    /** 최근 N일간 합산 */
    private fun sumUsage(context: Context, key: String, days: Int = 7): Int {
        val map = loadUsageData(context, key)
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -days)
        val cutoffStr = DATE_FORMAT.format(cal.time)
        // With the default of 7 days, the inclusive cutoff covers D-7 through D, which is eight
        // calendar days; one use on each of those days sums to 8.
        return map.filter { it.key >= cutoffStr }.values.sum()
    }

    /** 4단계 사용자 등급 결정 (최근 7일 합산 기준)
     * 0     : None
     * 1 ~ 2 : Irregular
     * 3 ~ 9 : Regular
     * 10이상  : Core
     */
    private fun levelName(sum :Int): String {
        // Thresholds are checked from highest to lowest, so the first match wins: a sum of 5 fails
        // >= 10 and passes >= 3, giving Regular.
        return when {
            sum >= 10 -> "Core"
            sum >= 3 -> "Regular"
            sum >= 1 -> "Irregular"
            else -> "None"
        }
    }

    /////---- PUBLIC ----/////
    /** 모든 사용 등급 초기화 */
    @JvmStatic
    fun initializeAllUsageLevels(context: Context) {
        UsageLevelStore.updateActiveUsageLevel(levelName(sumUsage(context, KEY_ACTIVE_USAGE)))
        UsageLevelStore.updateTranslationUsageLevel(levelName(sumUsage(context, KEY_USAGE_TRANSLATION)))
        UsageLevelStore.updateConvUsageLevel(levelName(sumUsage(context, KEY_USAGE_CONV)))
        UsageLevelStore.updateOfflineTrsUsageLevel(levelName(sumUsage(context, KEY_USAGE_OFFLINE_TRS)))
        UsageLevelStore.updateImageTransUsageLevel(levelName(sumUsage(context, KEY_USAGE_IMAGE_TRANS)))
    }

    //---- 트래킹 기록 ----//
    /** [번역] 기록 */
    @JvmStatic
    fun trackTranslationUsage(context: Context) {
        trackUsage(context, KEY_USAGE_TRANSLATION) {
            UsageLevelStore.updateTranslationUsageLevel(it)
        }
    }

    /** [음성 회화] 기록 */
    @JvmStatic
    fun trackConversationUsage(context: Context) {
        trackUsage(context, KEY_USAGE_CONV) {
            UsageLevelStore.updateConvUsageLevel(it)
        }
    }

    /** [이미지 번역] 기록 */
    @JvmStatic
    fun trackImageTranslationUsage(context: Context) {
        trackUsage(context, KEY_USAGE_IMAGE_TRANS) {
            UsageLevelStore.updateImageTransUsageLevel(it)
        }
    }

    /** [오프라인 번역] 기록 */
    @JvmStatic
    fun trackOfflineTranslationUsage(context: Context) {
        trackUsage(context, KEY_USAGE_OFFLINE_TRS) {
            UsageLevelStore.updateOfflineTrsUsageLevel(it)
        }
    }

    /** [활성 사용자] 기록 */
    @JvmStatic
    fun trackActiveUsage(context: Context) {
        trackUsage(context, KEY_ACTIVE_USAGE) {
            UsageLevelStore.updateActiveUsageLevel(it)
        }
    }

    private fun trackUsage(context: Context, key: String, action: (String) -> Unit) {
        recordUsage(context, key)
        // sumUsage reloads from preferences, and apply() updates the in-memory preferences at
        // once, so the increment just saved is included.
        val sum = sumUsage(context, key)
        val level = levelName(sum)
        action(level)
    }

    /** 오늘 날짜의 사용 횟수를 1 증가시키고, 30일보다 오래된 기록은 정리 */
    private fun recordUsage(context: Context, key: String) {
        val today = DATE_FORMAT.format(Date())
        val map = filterLast30Days(loadUsageData(context, key))
        // A missing entry for today counts as 0, so the first use of a day stores 1.
        map[today] = (map[today] ?: 0) + 1
        saveUsageData(context, key, map)
    }
}
