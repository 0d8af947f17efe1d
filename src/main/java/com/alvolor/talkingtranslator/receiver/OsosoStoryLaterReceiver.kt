/*
 * Cancels the posted notification whose id arrives as an int extra under EXTRA_NOTIFICATION_ID,
 * and does nothing for broadcasts that lack that extra.
 */
package com.alvolor.talkingtranslator.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred

/**
 * 알림의 "나중에" 액션을 받으면 intent 로 전달된 id 의 알림을 취소합니다.
 */
@StabilityInferred(parameters = 0)
class OsosoStoryLaterReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
        // A missing extra yields the -1 default, so the receiver returns without cancelling
        // anything.
        if (notificationId == -1) return

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(notificationId)
    }

    companion object {
        const val EXTRA_NOTIFICATION_ID = "ososo_later_notification_id"
    }
}
