/*
 * Starts a coroutine on the IO dispatcher that calls Sqlite3.createDatabase for three file names
 * in order, and returns to the caller at once.
 */
package com.alvolor.talkingtranslator.util

import android.content.Context
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DatabaseInitializer {
    companion object {
        @JvmStatic
        fun createDBFile(context: Context?) {
            // The scope is not kept, so nothing can cancel or await this work. Because one try
            // covers all three calls, a failure on one file skips the files after it.
            CoroutineScope(Dispatchers.IO).launch() {
                try {
                    Sqlite3.createDatabase(context, "voice.db", true)
                    Sqlite3.createDatabase(context, "correction.db", true)
                    Sqlite3.createDatabase(context, "conversation.db", true)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
