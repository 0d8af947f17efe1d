package com.lantatix.finetranslationsdk.util

import android.util.Log
import com.lantatix.finetranslationsdk.FineTranslation

/**
 * Debug log of the translation SDK, written while FineTranslation.enableLog is true.
 */
object TransLogger {
    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (FineTranslation.enableLog) {
            Log.d(tag ?: "FineTranslation", msg ?: "null")
        }
    }
}
