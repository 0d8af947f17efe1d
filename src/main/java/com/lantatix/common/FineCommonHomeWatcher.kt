/*
 * A broadcast receiver bound to one activity that passes the reason extra of close-system-dialogs
 * broadcasts to its listener. register and unregister are synchronized, and the registered flag
 * lets unregister call unregisterReceiver only after a register.
 */
package com.lantatix.common

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lantatix.common.util.CommonUtil
import com.lantatix.common.util.Logger

class FineCommonHomeWatcher(val activity: Activity, val listener:FineCommonHomeWatcherListener) : BroadcastReceiver() {
    companion object {
        private const val HOME_KEY = "homekey"
        /**
         * Holds the reason string "homekey", which callers can compare with the reason passed to
         * the listener.
         */
        val ACTION_SYSTEM_DIALOG_REASON_HOME_KEY = HOME_KEY

    }
    private val reasonExtraKey: String = "reason"
    private val intentFilter: IntentFilter = IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")

    private var registered = false

    override fun onReceive(context: Context?, intent: Intent) {
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS" == intent.action) {
            // The reason is null when the broadcast has no such extra, and it is forwarded
            // unchanged.
            val reason: String? = intent.getStringExtra(reasonExtraKey)
            Logger.e("FineNoticeManager","FineCommonHomeWatcher onReceive : $reason")
            listener.onReceive(reason)

        }
    }

    @Synchronized
    fun register(){
        CommonUtil.registerReceiver(activity, this, intentFilter)

        registered = true
    }

    @Synchronized
    fun unregister(){
        try{
            if(registered){
                activity.unregisterReceiver(this)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }finally {
            // Cleared in finally, so even if unregisterReceiver throws, a later unregister skips
            // the call until register runs again.
            registered = false

        }
    }
}
