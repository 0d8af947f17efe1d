/*
 * Shows a notice popup built on FineNoticePopupActivity and logs an event when it opens and when
 * it closes. Clicks and closes are passed to the AppNoticeManager singleton, and each close then
 * finishes the activity with a slide-down animation. The companion startActivity puts the notice
 * into the intent as JSON and can launch from any context.
 */
package com.obdevan.keyboard.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obdevan.fineadkeyboardsdk.AnimResources
import com.obdevan.keyboard.notice.AppNoticeManager
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.LogUtil
import com.lantatix.notice.FineNoticePopupActivity
import com.lantatix.notice.data.AppNotice
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppNoticeActivity : FineNoticePopupActivity() {

    /**
     * Each call starts a new coroutine on the IO dispatcher and does not wait for it, so the
     * caller is not held up by logging.
     */
    private fun sendFirebaseAnalyticsEvent(logName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val instance = EventLogger.getInstance(this@AppNoticeActivity)
            instance.writeLog(logName)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, which is when the exit animation must be set, so the popup
        // slides down.
        overridePendingTransition(AnimResources.libkbd_nothing, AnimResources.libkbd_slide_down)
    }

    override fun handleClickAction(action: String) {
        AppNoticeManager.getInstance(this).handleClickAction(action)
    }

    override fun handlePopupClose(closeType: Int) {
        // The manager is told first. Close types other than 0, 1 and 2 log nothing but still
        // finish.
        AppNoticeManager.getInstance(this).handleAppNoticePopupClose(closeType, mAppNotice)
        // 0: close, 1: option, 2: action
        when (closeType) {
            0 -> {
                this.sendFirebaseAnalyticsEvent("APP_NOTICE_POPUP_BOTTOM_CLOSE")
            }
            1 -> {
                this.sendFirebaseAnalyticsEvent("APP_NOTICE_POPUP_BOTTOM_OPTION")
            }
            2 -> {
                this.sendFirebaseAnalyticsEvent("APP_NOTICE_POPUP_BOTTOM_ACTION")
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.sendFirebaseAnalyticsEvent("APP_NOTICE_POPUP_BOTTOM_EXPOSURE")
    }

    companion object {
        @JvmStatic
        fun startActivity(mContext: Context, notice: AppNotice?) {
            try {
                val intent = Intent(mContext, AppNoticeActivity::class.java).also { intent ->
                    intent.putExtra("PARAM_APP_NOTICE", Gson().toJson(notice))
                }

                // A context that is not an Activity has no task to start in, so it needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (mContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            } catch (throwable: Exception) {
                // A failure to build or launch the intent is logged and dropped, and the caller
                // gets no signal.
                LogUtil.printStackTrace(throwable)
            }
        }
    }
}
