/*
 * Stores the SKU string under one fixed key, and it reads as empty until set. All callers share
 * one lazily built instance.
 */
package com.alvolor.talkingtranslator.util.preference

import android.content.Context

class SkuPreference(
    private val appContext: Context
) : PreferenceBase(appContext) {
    var sku: String
        get() = preferenceStore.getString("translate__SKU", "") as String
        set(value) {
            preferenceStore.setString("translate__SKU", value)
        }

    companion object {
        @Volatile
        private var instance: SkuPreference? = null

        @JvmStatic
        fun getInstance(context: Context): SkuPreference {
            return instance ?: synchronized(this) {
                // Wrapping in applicationContext keeps the singleton from holding the caller's
                // Activity or Service context.
                instance ?: SkuPreference(context.applicationContext).also { instance = it }
            }
        }
    }
}
