package com.alvolor.talkingtranslator.util.preference

import android.content.Context
import com.alvolor.talkingtranslator.util.Preference

open class BasePreference(private val context: Context) {

    val prefUtil: Preference = Preference.getInstance(context.applicationContext)

    /**
     * Get SharedPreference
     *
     * @param key The key of shared preference
     * @param value Return this value when the value is null
     */
    inline fun <reified T> getPref(key: String, value: T): T {
        // T::class drops nullability, so getPref<String?> takes the String branch. A type outside
        // these four returns null without reading anything.
        return when (T::class) {
            String::class -> prefUtil.getString(key, value as? String) as T
            // Fallbacks of -1, false and -1L apply only when a nullable T (Int?, Boolean?, Long?)
            // gets a null default.
            Int::class -> prefUtil.getInt(key, value as? Int ?: -1) as T
            Boolean::class -> prefUtil.getBoolean(key, value as? Boolean ?: false) as T
            Long::class -> prefUtil.getLong(key, value as? Long ?: -1L) as T
            else -> null as T
        }
    }

    /**
     * Put SharedPreference
     *
     * @param key The key of shared preference
     * @param value Value to be stored
     */
    inline fun <reified T> setPref(key: String, value: T) {
        // Storing a type outside these four is silently ignored. A null String is passed to
        // setString as is.
        return when (T::class) {
            String::class -> prefUtil.setString(key, value as? String)
            Int::class -> prefUtil.setInt(key, value as? Int ?: -1)
            Boolean::class -> prefUtil.setBoolean(key, value as? Boolean ?: false)
            Long::class -> prefUtil.setLong(key, value as? Long ?: -1L)
            else -> {}
        }
    }

}
