package com.alvolor.talkingtranslator.util

import android.content.Context

/**
 * The app's experiment switches, read from remote config through the analytics SDK's
 * [com.lantatix.analytics.ABTestManager]. A key that has no value (config not loaded) is off.
 */
class ABTestManager(private val context: Context) {

    /** The user is in the translation-API test group (remote config "api_test_experiment" = "true"). */
    val isApiTestExperiment: Boolean
        get() = isOn(KEY_API_TEST_EXPERIMENT)

    /** The v2 analytics events are sent (remote config "analytics_event_v2" = "true"). */
    val supportsAnalyticsEventV2: Boolean
        get() = isOn(KEY_ANALYTICS_EVENT_V2)

    private fun isOn(key: String): Boolean =
        com.lantatix.analytics.ABTestManager.getInstance().getRemoteConfig(key).equals("true", ignoreCase = true)

    companion object {
        private const val KEY_API_TEST_EXPERIMENT = "api_test_experiment"
        private const val KEY_ANALYTICS_EVENT_V2 = "analytics_event_v2"
    }
}
