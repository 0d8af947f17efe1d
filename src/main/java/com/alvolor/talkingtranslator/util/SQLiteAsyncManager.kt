/*
 * Creates three database files on a background IO coroutine without waiting for them; callers are
 * not told when creation ends or whether it fails.
 */
package com.alvolor.talkingtranslator.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SQLiteAsyncManager {

    companion object {

        @JvmStatic
        fun createDBFile(context: Context?) {
            CoroutineScope(Dispatchers.IO).launch {

                try {
                    // The three calls run in order, and an exception in one skips the ones after
                    // it.
                    Sqlite3.createDatabase(context, "voice.db", true)
                    Sqlite3.createDatabase(context, "correction.db", true)
                    Sqlite3.createDatabase(context, "conversation.db", true)
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }
        }
    }
}
