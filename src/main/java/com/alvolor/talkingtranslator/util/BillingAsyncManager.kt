/*
 * Starts a fire-and-forget IO coroutine that initialises BillingUtil and then checks the full
 * version, printing any exception rather than rethrowing it.
 */
package com.alvolor.talkingtranslator.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingAsyncManager {

    companion object {
        // Runs the billing initialisation and full-version check off the main thread
        @JvmStatic
        fun checkFullVersion(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Both calls run in sequence in one coroutine, so init returns before the
                    // check is called.
                    BillingUtil.getInstance(context).init()
                    BillingUtil.getInstance(context).checkFullVersion(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
