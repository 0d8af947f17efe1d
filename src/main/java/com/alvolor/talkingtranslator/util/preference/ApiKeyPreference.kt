/*
 * Persists the translation API key and a list of text-to-speech keys under fixed keys in the
 * shared app preference store. The list is written as one comma-joined string and split back on
 * read, so the setter and getter must keep that format.
 */
package com.alvolor.talkingtranslator.util.preference

import android.content.Context

class ApiKeyPreference(private val appContext: Context) : PreferenceBase(appContext) {
    fun getApiKey(): String {
        return preferenceStore.getString("translate__API_KEY", "")
    }

    fun setApiKey(value: String) {
        preferenceStore.setString("translate__API_KEY", value)
    }

    // Keys are stored as one comma-separated string
    val textToSpeachApiKeys: List<String>
        get() {
            try {
                val key = ArrayList<String>()
                val keyStr = preferenceStore.getString("translate__TEXT_TO_SPEACH_API_KEY", "")
                // Example: a stored "k1, k2," splits into "k1", " k2" and "", and comes back as
                // [k1, k2] after trimming and dropping empty pieces.
                key.addAll(keyStr!!.split(",").map { it.trim() }.filter { it.isNotEmpty() })
                return key
            } catch (e: Exception) {
                return emptyList()
            }
        }

    fun setTextToSpeachApiKeys(keys: List<String>) {
        try {
            // contentToString turns [a, b] into "[a, b]", and stripping the brackets leaves "a,
            // b", which the getter reads back as [a, b]. An empty list is stored as "".
            preferenceStore.setString(
                "translate__TEXT_TO_SPEACH_API_KEY",
                keys.toTypedArray().contentToString().replace("[", "").replace("]", "")
            )
        } catch (e: Exception) {
        }
    }

    companion object {
        @Volatile
        private var instance: ApiKeyPreference? = null

        @JvmStatic
        fun getInstance(context: Context): ApiKeyPreference {
            // The volatile read skips the lock once the instance is set, and the second check
            // stops two threads from both creating one.
            return instance ?: synchronized(this) {
                instance ?: ApiKeyPreference(context.applicationContext).also { instance = it }
            }
        }
    }
}
