/*
 * Memoizes typed preference values in per-type maps in front of PrefDB, which stores every value
 * as a string. Each getter returns the cached entry when its map holds the key; otherwise it reads
 * PrefDB, parses the string and caches the result. Each setter updates its map and then writes the
 * string form through to PrefDB. The maps are separate per type, so one key read both as Int and
 * as Long is cached twice.
 */
package com.obdevan.keyboard.keyboard.config

import android.content.Context

import com.obdevan.keyboard.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class PrefCache constructor(val context: Context) {
    protected val intCache: MutableMap<String, Int?> = mutableMapOf()
    protected val stringCache: MutableMap<String, String?> = mutableMapOf()
    protected val boolCache: MutableMap<String, Boolean?> = mutableMapOf()
    protected val longCache: MutableMap<String, Long?> = mutableMapOf()

    protected val mainScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    protected val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        /**
         * Reads a boolean from the given store, or gives defValue when there is none.
         */
        @JvmStatic
        fun getBoolean(pref: PrefCache?, key: String, defValue: Boolean): Boolean =
            pref?.getBoolean(key, defValue) ?: defValue
    }

    @JvmOverloads
    open fun getBoolean(key: String, defValue: Boolean, cacheable: Boolean = true): Boolean {
        if (boolCache.containsKey(key)) {
            return boolCache[key] ?: defValue
        } else {
            var value: Boolean = defValue
            val prefValue = PrefDB.getInstance(context).getValue(key)
            try {
                // Only the exact text "TRUE" reads as true, so a stored "true" gives false, and a
                // missing key gives defValue.
                value = prefValue?.value?.let {
                    it == "TRUE"
                } ?: (defValue == true)

                // With cacheable false, a miss is read again from PrefDB on every call until a
                // setter fills the entry.
                if (cacheable)
                    boolCache[key] = value
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return value
        }
    }

    open fun setBoolean(key: String?, value: Boolean) {
        // Null or empty keys are ignored, leaving both the cache and PrefDB unchanged.
        if (key.isNullOrEmpty()) return
        boolCache[key] = value
        PrefDB.getInstance(context).setValue(key, if (value == true) "TRUE" else "FALSE")
    }

    open fun getInt(key: String, defValue: Int): Int {
        if (intCache.containsKey(key)) {
            return intCache[key] ?: defValue
        } else {
            var value: Int = defValue
            val prefValue = PrefDB.getInstance(context).getValue(key)
            try {
                // Text that is not an integer, such as "abc", makes toInt throw. The error is
                // logged and defValue is returned without caching, so the next call queries PrefDB
                // again.
                value = (prefValue?.value?.toInt() ?: defValue)
                // A missing key caches the default too: getInt("k", 5) followed by getInt("k", 7)
                // returns 5 both times until setInt runs.
                intCache[key] = value
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return value
        }
    }

    open fun setInt(key: String?, value: Int) {
        if (key.isNullOrEmpty()) return
        intCache[key] = value
        PrefDB.getInstance(context).setValue(key, value.toString())
    }

    open fun getLong(key: String, defValue: Long): Long {
        if (longCache.containsKey(key)) {
            return longCache[key] ?: defValue
        } else {
            var value: Long = defValue
            val prefValue = PrefDB.getInstance(context).getValue(key)
            try {
                // As in getInt, unparsable text returns defValue without caching it.
                value = (prefValue?.value?.toLong() ?: defValue)
                longCache[key] = value
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return value
        }
    }

    open fun setLong(key: String?, value: Long) {
        if (key.isNullOrEmpty()) return
        longCache[key] = value
        PrefDB.getInstance(context).setValue(key, value.toString())
    }

    open fun getString(key: String, defValue: String?): String? {
        if (stringCache.containsKey(key)) {
            return stringCache[key] ?: defValue
        } else {
            var value: String? = defValue
            val prefValue = PrefDB.getInstance(context).getValue(key)
            try {
                value =
                    (prefValue?.value ?: defValue)
                stringCache[key] = value
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return value
        }
    }

    open fun setString(key: String?, value: String?) {
        if (key.isNullOrEmpty()) return
        // A null value is cached as is, so later getString calls for this key return their
        // defValue without reading PrefDB.
        stringCache[key] = value
        PrefDB.getInstance(context).setValue(key, value)
    }
}
