package com.alvolor.talkingtranslator.util

import android.content.Context
import com.alvolor.talkingtranslator.util.theme.ThemeManager

/**
 * The usage levels [UsageTracker] works out ("Core", "Regular", "Irregular", "None"), sent as analytics
 * user properties so that every later event is tagged with them.
 */
object UsageLevelStore {
    @JvmStatic
    fun updateActiveUsageLevel(level: String) = Analytics.setUserProperty("active_usage_level", level)

    @JvmStatic
    fun updateTranslationUsageLevel(level: String) = Analytics.setUserProperty("translation_usage_level", level)

    @JvmStatic
    fun updateConvUsageLevel(level: String) = Analytics.setUserProperty("conversation_usage_level", level)

    @JvmStatic
    fun updateOfflineTrsUsageLevel(level: String) = Analytics.setUserProperty("offline_translation_usage_level", level)

    @JvmStatic
    fun updateImageTransUsageLevel(level: String) = Analytics.setUserProperty("image_translation_usage_level", level)

    /** The stored screen theme and the one shown now, after the user changes it. */
    @JvmStatic
    fun setThemeProperties(context: Context) {
        Analytics.setUserProperty("theme_preference", ThemeManager.preferenceValue(context))
        Analytics.setUserProperty("effective_theme", ThemeManager.effectiveTheme(context))
    }
}
