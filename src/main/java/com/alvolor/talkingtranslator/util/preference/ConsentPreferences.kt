package com.alvolor.talkingtranslator.util.preference

import android.content.Context

/** The translation code reads the consent under this name. */
typealias ConsentPreference = ConsentPreferences

/**
 * The user's consent to saving translations for quality improvement (sent to the translation
 * server as X-Saving-Translation-Consent) and the AI analysis that rests on it. Both are off until
 * the user turns them on.
 */
class ConsentPreferences(
    appContext: Context
) : PreferenceBase(appContext) {

    var isAgree: Boolean
        get() = preferenceStore.getBoolean("translate__SAVING_TRANSLATION_CONSENT", false)
        set(value) {
            preferenceStore.setBoolean("translate__SAVING_TRANSLATION_CONSENT", value)
        }

    var isAiAnalysisEnabled: Boolean
        get() = preferenceStore.getBoolean("translate__AI_ANALYSIS_ENABLED", false)
        set(value) {
            preferenceStore.setBoolean("translate__AI_ANALYSIS_ENABLED", value)
        }

    companion object {
        @Volatile
        private var instance: ConsentPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): ConsentPreferences {
            return instance ?: synchronized(this) {
                instance ?: ConsentPreferences(context.applicationContext).also { instance = it }
            }
        }
    }
}
