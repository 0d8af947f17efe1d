/*
 * Logs every broadcast it receives. When the action is a locale change, it builds a notice-board
 * manager from the context and calls updateConfig(true) on it.
 */
package com.lantatix.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lantatix.common.util.Logger
import com.lantatix.notice.FineNoticeBoardManager

class FineCommonReceiver: BroadcastReceiver() {

    private val logTag = "FineCommonReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        Logger.e(logTag, "onReceive : $action")
        // The action is matched ignoring case, and a null or empty action is skipped.
        if(!TextUtils.isEmpty(action) && Intent.ACTION_LOCALE_CHANGED.equals(action, true)){
            context?.let {
                val manager = FineNoticeBoardManager(it)
                manager.updateConfig(true)
            }
        }
    }
}
