package com.alvolor.talkingtranslator.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import timber.log.Timber

/** The product-analytics events carry JSON properties; [AnalyticsLogger] is the same logger. */
typealias AnalyticsLogger = Analytics

/**
 * App-wide product analytics: each event's JSON properties are sent through [AnalyticsHelper]
 * (Firebase) as a Bundle. Until [init] has been given a context, events are only written to the log.
 */
object Analytics {
    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var gaAppInstanceId: String? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        FirebaseAnalytics.getInstance(context).appInstanceId.addOnSuccessListener { gaAppInstanceId = it }
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(eventName: String, properties: JSONObject? = null) {
        Timber.tag("Analytics").d("%s %s", eventName, properties)
        val context = appContext ?: return
        val bundle = Bundle()
        properties?.keys()?.forEach { key ->
            when (val value = properties.opt(key)) {
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putString(key, value.toString())
                null, JSONObject.NULL -> bundle.putString(key, "null")
                else -> bundle.putString(key, value.toString())
            }
        }
        AnalyticsHelper.getInstance(context).writeLog(eventName, bundle)
    }

    /** A user property (e.g. a usage level) that later events carry; only logged until [init]. */
    @JvmStatic
    fun setUserProperty(name: String, value: String) {
        Timber.tag("Analytics").d("user property %s=%s", name, value)
        val context = appContext ?: return
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value)
    }

    /** Text length bucket: up to 16 characters short, to 80 medium, to 200 normal, above that long. */
    @JvmStatic
    fun getLengthBucket(length: Int): String = when {
        length <= 16 -> "short"
        length <= 80 -> "medium"
        length <= 200 -> "normal"
        else -> "long"
    }

    /** The analytics app-instance id sent to the insight server; null (header left out) until known. */
    @JvmStatic
    fun getGaAppInstanceId(): String? = gaAppInstanceId

    /** A reply of the story talk was tapped. */
    @JvmStatic
    fun trackStoryTalkClick(day: Int, replyEnglish: String) {
        logEvent("story_talk_click", JSONObject().put("day", day).put("reply_english", replyEnglish))
    }

    /** A story friend was met; [met] is how many friends are met now. */
    @JvmStatic
    fun trackStoryFriendMeet(day: Int, friend: String, met: Int) {
        logEvent("story_friend_meet", JSONObject().put("day", day).put("friend", friend).put("met_count", met))
    }
}
