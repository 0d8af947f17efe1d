/*
 * Gives subclasses typed, key-based access to stored preferences: get and set choose a PrefUtil
 * getter or setter from the reified type argument, so a subclass can write typed accessors such as
 * get(key, 0) without naming the value type.
 */
package com.obdevan.keyboard.keyboard.config

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Base class for Config
 * */
open class ConfigBase internal constructor(val context: Context) {
    protected val prefUtil: PrefUtil = PrefUtil.getInstance(context.applicationContext)

    protected val mainScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    protected val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @Suppress("UNCHECKED_CAST")
    protected inline operator fun <reified T : Any> get(key: String, defaultValue: T): T {
        // The choice uses the call's type argument, so get("k", 5) reads through getInt with
        // default 5, while a type other than String, Int, Boolean or Long makes no lookup at all.
        return when (T::class) {
            String::class -> prefUtil.getString(key, defaultValue as? String) as T
            Int::class -> prefUtil.getInt(key, (defaultValue as? Int) ?: 0) as T
            Boolean::class -> prefUtil.getBoolean(
                key,
                (defaultValue as? Boolean) ?: false
            ) as T

            Long::class -> prefUtil.getLong(key, (defaultValue as? Long) ?: -1L) as T
            else -> null as T
        }
    }

    protected inline operator fun <reified T : Any> set(key: String, value: T) {
        // Values of any other type are not written.
        when (T::class) {
            String::class -> (value as? String)?.let { prefUtil.setString(key, it) }
            Int::class -> prefUtil.setInt(key, value as Int)
            Boolean::class -> (value as? Boolean)?.let { prefUtil.setBoolean(key, it) }
            Long::class -> (value as? Long)?.let { prefUtil.setLong(key, it) }
        }
    }
}
