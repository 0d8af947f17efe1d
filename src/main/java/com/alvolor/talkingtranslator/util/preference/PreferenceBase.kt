/*
 * Gives each preference subclass the shared AppPreferences store, looked up through the
 * application context.
 */
package com.alvolor.talkingtranslator.util.preference

import android.content.Context
import com.alvolor.talkingtranslator.util.AppPreferences

open class PreferenceBase(
    protected val context: Context
) {
    protected val preferenceStore = AppPreferences.getInstance(context.applicationContext)
}
