/*
 * Handles three system broadcasts: an app update, a locale change and boot completion. For any
 * non-empty action it logs the action, refreshes the app notification, and then does the work for
 * that action on an IO coroutine. An update resets keyboard settings, configuration, the database
 * file, paid status and all push topics, schedules the discount promotion and the conversation
 * prompt, and re-schedules every reminder. A locale change renews only the language and country
 * topics. Boot re-schedules reminders and renews the OS topic.
 */
package com.alvolor.talkingtranslator.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import java.util.Calendar

import androidx.compose.runtime.internal.StabilityInferred

import com.lantatix.push.FineFCMManager
import com.lantatix.push.data.FCMTopics
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.alvolor.talkingtranslator.notifyConversationInduction
import com.alvolor.talkingtranslator.receiver.ConversationNotiReceiver.ReminderScheduler
import com.alvolor.talkingtranslator.retrofit.api.ApiManager
import com.alvolor.talkingtranslator.util.AppNotifier
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.DatabaseInitializer
import com.alvolor.talkingtranslator.util.Logger2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 1)
class PackageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Throwable is caught only for the synchronous part; the coroutine body runs after
        // onReceive has returned.
        try {
            val action = intent.action
            // Broadcasts without an action are ignored completely, including the notification
            // refresh.
            if (!TextUtils.isEmpty(action)) {
                Logger2.error(PackageReceiver::class.java.simpleName, "onReceive : $action")

                val fineFCMManager = FineFCMManager.getInstance(context)
                AppNotifier.updateNotification(context)

                CoroutineScope(Dispatchers.IO).launch {

                    // After an app update, the keyboard's settings, configuration, the database
                    // file, paid status, push topics and all reminders are set up again.
                    if (action == Intent.ACTION_MY_PACKAGE_REPLACED) {
                        PrefUtil.getInstance(context).checkAppUpdate()
                        ApiManager.getInstance(context).getConfiguration(true)
                        DatabaseInitializer.createDBFile(context)

                        val isPaidUser = AppPreferences.getInstance(context).isFullVersion()
                        fineFCMManager.setPaidUser(isPaidUser)
                        fineFCMManager.subscribeTopic(FCMTopics.getLanguageTopic()) // 언어 토픽 구독추가
                        fineFCMManager.subscribeTopic(FCMTopics.getCountryTopic()) // 국가 토픽 구독추가
                        fineFCMManager.subscribeTopic(FCMTopics.getOSTopic()) // os 별 토픽 구독 추가

                        AppPreferences.getInstance(context).setSubscriptionDiscountStartDate()
                        // The discount notice is due when the discount's second period opens, 10 days after its start
                        AppPreferences.getInstance(context).getSubscriptionDiscountStartDate()?.let {
                            it.add(Calendar.DATE, 10)
                            SubscriptionNotiReceiver.schedulePromotionNotification(context, it.timeInMillis)
                        }
                        notifyConversationInduction(context)
                        // Each reminder is enqueued with REPLACE under its own id, so running this
                        // again does not create duplicate requests.
                        ReminderScheduler.setRemoinderAllAlarms(context)
                    } else if (action == Intent.ACTION_LOCALE_CHANGED) {
                        fineFCMManager.subscribeTopic(FCMTopics.getLanguageTopic()) // 언어 토픽 구독추가
                        fineFCMManager.subscribeTopic(FCMTopics.getCountryTopic()) // 국가 토픽 구독추가
                    } else if (action == Intent.ACTION_BOOT_COMPLETED) {
                        ReminderScheduler.setRemoinderAllAlarms(context)
                        fineFCMManager.subscribeTopic(FCMTopics.getOSTopic()) // os 별 토픽 구독 추가
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
