/*
 * Holds a single flag for whether to show the conversation induction notice. It reads as true
 * until false is stored. Instances come from a lazily built singleton tied to the application
 * context.
 */
package com.alvolor.talkingtranslator.util.preference

import android.content.Context

/** The notifier reads it under this name. */
typealias ConversationPreference = ConversationPreferences

class ConversationPreferences(
    private val appContext: Context
) : PreferenceBase(appContext) {
    var isNeedNotifyConversationInduction: Boolean
        get() = preferenceStore.getBoolean("translate__NEED_NOTIFY_CONVERSATION_INDUCTION", true)
        set(value) {
            preferenceStore.setBoolean("translate__NEED_NOTIFY_CONVERSATION_INDUCTION", value)
        }

    companion object {
        @Volatile
        private var instance: ConversationPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): ConversationPreferences {
            // The null check inside the lock stops two racing callers from each building and
            // publishing their own instance.
            return instance ?: synchronized(this) {
                instance ?: ConversationPreferences(context.applicationContext).also { instance = it }
            }
        }
    }
}
