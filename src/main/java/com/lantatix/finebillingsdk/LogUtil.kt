package com.lantatix.finebillingsdk

import android.util.Log

/**
 * Debug log of the billing SDK.
 */
internal object LogUtil {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
