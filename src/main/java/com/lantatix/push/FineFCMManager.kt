package com.lantatix.push

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lantatix.common.util.Logger
import com.lantatix.push.data.FCMTopics

/**
 * Keeps this device's FCM state (registration token, subscribed topics, paid or free user) in the preferences file
 * "fine_fcm_manager", and hands push messages to the app.
 */
class FineFCMManager private constructor(private val context: Context) {
    companion object {
        private const val PREF_NAME = "fine_fcm_manager"
        private const val KEY_TOKEN = "token"
        private const val KEY_TOPICS = "topics"
        private const val KEY_PAID_USER = "paidUser"

        @Volatile
        private var instance: FineFCMManager? = null

        @JvmStatic
        fun getInstance(context: Context): FineFCMManager =
            instance ?: synchronized(this) {
                instance ?: FineFCMManager(context.applicationContext).also { instance = it }
            }
    }

    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun setToken(token: String?) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun getTopics(): Set<String> = prefs.getStringSet(KEY_TOPICS, emptySet())!!.toSet()

    /**
     * Fetches the registration token, then sends each push message's payload, as JSON, to the listener (the
     * listener given last gets them).
     */
    fun registerFCM(listener: (JsonObject) -> Unit) {
        FineAppPushManager.getInstance(context).getInstanceId { _, token -> setToken(token) }
        FineAppPushManager.getInstance(context).registerReceiver(FineAppPushReceiver { json ->
            try {
                listener(JsonParser.parseString(json).asJsonObject)
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        })
    }

    /**
     * The topic is recorded once the subscription succeeds.
     */
    fun subscribeTopic(topic: String) {
        FineAppPushManager.getInstance(context).subscribeToTopic(topic) { _, isSuccessful ->
            if (isSuccessful) prefs.edit().putStringSet(KEY_TOPICS, getTopics() + topic).apply()
        }
    }

    fun unsubscribeTopic(topic: String) {
        FineAppPushManager.getInstance(context).unsubscribeFromTopic(topic) { _, isSuccessful ->
            if (isSuccessful) prefs.edit().putStringSet(KEY_TOPICS, getTopics() - topic).apply()
        }
    }

    fun isPaidUser(): Boolean = prefs.getBoolean(KEY_PAID_USER, false)

    /**
     * Moves the device to the paid-user or the free-user topic.
     */
    fun setPaidUser(isPaidUser: Boolean) {
        prefs.edit().putBoolean(KEY_PAID_USER, isPaidUser).apply()
        subscribeTopic(if (isPaidUser) FCMTopics.TOPIC_PAID_USER else FCMTopics.TOPIC_FREE_USER)
        unsubscribeTopic(if (isPaidUser) FCMTopics.TOPIC_FREE_USER else FCMTopics.TOPIC_PAID_USER)
    }

    /**
     * What the config request reports about push: {"token": ..., "topics": [...], "paidUser": ...}.
     */
    fun getFCMData(): JsonObject = JsonObject().apply {
        addProperty("token", getToken())
        add("topics", JsonArray().also { array -> getTopics().sorted().forEach { array.add(it) } })
        addProperty("paidUser", isPaidUser())
    }
}
