/*
 * Schedules and shows a daily reminder notification that presents a phrase from a stored
 * conversation. The companion functions move a reminder's time to its next occurrence and enqueue
 * one WorkManager request per reminder; that request is both named and tagged with the reminder
 * id, and cancellation uses the same tag. The bulk variants first read the reminder list from the
 * database on a single-thread executor. When the work runs, doWork checks the preference and
 * rebuilds the reminder from the input data with Gson. It then loads conversation data and shows a
 * custom notification in place of the previous one, then advances, saves and re-enqueues the
 * reminder, so each run schedules the next.
 */
package com.alvolor.talkingtranslator.receiver

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.alvolor.talkingtranslator.BillingThemeResources
import com.alvolor.talkingtranslator.DrawableResources
import com.alvolor.talkingtranslator.LayoutRes
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.ViewIds
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.conversation.ConversationData
import com.alvolor.talkingtranslator.conversation.ConversationNotiDBManager
import com.alvolor.talkingtranslator.data.ConversationActivityData
import com.alvolor.talkingtranslator.data.ConversationNotiData
import com.alvolor.talkingtranslator.util.AnalyticsHelper
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.IntentHelper
import com.alvolor.talkingtranslator.util.LocaleUtils
import com.alvolor.talkingtranslator.util.Logger2
import com.alvolor.talkingtranslator.util.ThemeHelper
import com.alvolor.talkingtranslator.util.WakeLockHelper

import java.util.Calendar
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 1)
class ConversationNotiReceiver(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    /**
     * Named ReminderScheduler so other classes, such as the package receiver, can call these
     * functions without a worker instance.
     */
    companion object ReminderScheduler {
        private val TAG = ConversationNotiReceiver::class.java.simpleName
        /**
         * Bulk set and cancel calls read the database here, off the caller's thread, one job at a
         * time in submission order.
         */
        private val listExecutor = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun setTimeForNextAlarm(context: Context, conversationNotiData: ConversationNotiData) {
            val selectCal = Calendar.getInstance()
            selectCal.setTimeInMillis(conversationNotiData.time)

            val today = Calendar.getInstance()
            selectCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
            selectCal.set(Calendar.MONTH, today.get(Calendar.MONTH));
            selectCal.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));

            val curTime = System.currentTimeMillis()
            // The comparison is strict, so a time exactly equal to now stays on today's date.
            if (selectCal.getTimeInMillis() < curTime) {
                selectCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            conversationNotiData.time = selectCal.getTimeInMillis()

            // The formatted date is used only for the debug log, and any formatting error is
            // swallowed, so it cannot affect the computed time.
            try {
                val date = String.format(
                    LocaleUtils.getLocale(context),
                    "%1\$tA %1\$tb %1\$td %1\$tY at %1\$tI:%1\$tM:%1\$tS %1\$Tp",
                    selectCal
                )
                Logger2.debug(TAG, "getTimeForNextAlarm >>> $date")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun createNotificationChannel(context: Context) {
            // Notification channels exist only from API 26, so earlier versions return without
            // doing anything.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            val notificationManager = context.getSystemService(NotificationManager::class.java) ?: return

            // This id must match the channel id passed to the builder in doWork.
            val id = "TalkingTranslator_CONVERSATION_NOTI_CHANNEL_ID"
            val channelName = context.getString(
                StringResources.setting_today_conversation_notification_title
            )

            // The channel is created only when it is missing, so later calls leave an existing
            // channel's settings unchanged.
            if (notificationManager.getNotificationChannel(id) == null) {
                val notificationChannel =
                    NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_HIGH)
                notificationChannel.enableVibration(true)
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                notificationChannel.setBypassDnd(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        private fun createContentIntent(
            context: Context,
            conversationNotiData: ConversationNotiData,
            conversationData: ConversationData
        ) :PendingIntent {
            val intent = ConversationActivityData()
            intent.conversationData = conversationData;
            intent.scrollToPhrase = true;

            // The reminder's notificationId is used as the request code, which gives each reminder
            // its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing
            // intent that has the same code.
            val pendingIntent = PendingIntent.getActivity(
                context,
                conversationNotiData.notificationId(),
                IntentHelper.getStartActivityIntent(context, false, intent),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            return pendingIntent
        }

        @JvmStatic
        fun cancelReminderAlarm(context: Context?, data: ConversationNotiData) {
            val workManager = WorkManager.getInstance(context ?: return)
            workManager.cancelAllWorkByTag(data.id.toString())
        }


        fun cancelReminderAlarms(context: Context?, reminderList: List<ConversationNotiData>?) {
            reminderList?.let {
                for (data in reminderList) {
                    cancelReminderAlarm(context, data)
                }
            }
        }

        @JvmStatic
        fun cancelRemoinderAllAlarms(context: Context?) {
            context?.let {
                listExecutor.execute {
                    val reminderList = ConversationNotiDBManager.getInstance(context).getNotiList()
                    cancelReminderAlarms(context, reminderList)
                }
            }
        }

        @JvmStatic
        fun setReminderAlarm(context: Context?, data: ConversationNotiData) {
            CoroutineScope(Dispatchers.IO).launch {
                context?.let {
                    setTimeForNextAlarm(context, data)

                    val intentTime = data.time
                    val intentTag = data.id.toString()

                    val myWorkRequest = OneTimeWorkRequest.Builder(ConversationNotiReceiver::class.java)
                    val triggerAtTime = intentTime - System.currentTimeMillis()

                    val workData = Data.Builder()
                        .putLong("INTENT_TIME", intentTime)
                        .putString("EXTRA_CONVERSATION_NOTI_DATA", data.toString())
                        .build()

                    // A negative delay means the target time has already passed, and then nothing
                    // is enqueued.
                    if (triggerAtTime >= 0) {
                        myWorkRequest.setInitialDelay(triggerAtTime, TimeUnit.MILLISECONDS)
                        myWorkRequest.setInputData(workData)
                        myWorkRequest.addTag(intentTag)

                        val workRequest = myWorkRequest.build()

                        // Unique work is keyed by the reminder id with REPLACE, so scheduling the
                        // same reminder again replaces its pending request instead of adding a
                        // second one.
                        WorkManager.getInstance(context ?: return@launch)
                            .enqueueUniqueWork(intentTag, ExistingWorkPolicy.REPLACE, workRequest)
                    }
                }
            }
        }

        fun setReminderAlarms(context: Context?, reminderList: List<ConversationNotiData>?) {
            // A null list does nothing; each entry launches its own coroutine, so the calls finish
            // in no fixed order.
            reminderList?.let {
                for (data in reminderList) {
                    setReminderAlarm(context, data)
                }
            }
        }

        @JvmStatic
        fun setRemoinderAllAlarms(context: Context?) {
            context?.let {
                listExecutor.execute {
                    val reminderList = ConversationNotiDBManager.getInstance(context).getNotiList()
                    setReminderAlarms(context, reminderList)
                }
            }
        }
    }

    /**
     * Builds the custom notification body and also sets the builder's content title to the same
     * phrase. Random().nextInt throws on an empty phrase array; doWork catches that, and no
     * notification is shown.
     */
    private fun createRemoteViews(
        context: Context,
        mNotificationBuilder: NotificationCompat.Builder,
        data: ConversationData,
        viewId: Int,
    ): RemoteViews {
        val rv = RemoteViews(context.getPackageName(), viewId)

        val phraseResources = context.resources.getStringArray(BillingThemeResources.conversation_noti_phrase)
        val randomIndex = Random().nextInt(phraseResources.size)
        var phrase = phraseResources[randomIndex]

        if (!TextUtils.isEmpty(phrase)) {
            // A phrase with %s is filled with the localized title of the conversation's target
            // language.
            if (phrase.contains("%s")) {
                phrase = String.format(phrase, AppPreferences.getInstance(context).conversationTransLang.mLocaledTitle)
            }
            rv.setTextViewText(ViewIds.tv_noti_conversation_title, phrase)
            rv.setTextColor(ViewIds.tv_noti_conversation_title, ThemeHelper.getColor(context, 1))
            mNotificationBuilder.setContentTitle(phrase)
        }

        val phraseTrans = data.phraseTrans
        rv.setTextViewText(ViewIds.tv_noti_conversation_explain, phraseTrans)

        rv.setInt(ViewIds.iv_noti_conversation_img, "setColorFilter", ThemeHelper.getColor(context, 1));
        rv.setInt(ViewIds.iv_noti_conversation_bg, "setBackgroundColor", ThemeHelper.getColor(context, 3));

        return rv
    }

    @SuppressLint("MissingPermission")
    override suspend fun doWork(): Result {
        val context = applicationContext

        try {
            val preferences = AppPreferences.getInstance(context)
            val isEnableTodayConversationNoti = preferences.isEnableTodayConversationNoti()
            if (isEnableTodayConversationNoti == false) {
                Logger2.error(TAG, "onReceive >>> isEnableTodayConversationNoti is false")
                return Result.failure()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.success()
        }

        var conversationNotiData: ConversationNotiData? = null

        try {
            val json = inputData.getString("EXTRA_CONVERSATION_NOTI_DATA")
            // A parse error is ignored, which leaves the value null so that the check below fails
            // the work.
            conversationNotiData = Gson().fromJson(json, ConversationNotiData::class.java)
        } catch (ignored: Exception) {
        }
        try {
            if (conversationNotiData == null) {
                Logger2.error(TAG, "onReceive >>> ConversationNotiData is null")
                return Result.failure()
            }

            // If no conversation data comes back, the run fails and, because the reschedule step
            // below is skipped, no next reminder is queued.
            val currentConversationData = ConversationDBManager.getInstance(context).getConversationData(0)
            if (currentConversationData == null) {
                Logger2.error(TAG, "onReceive >>> ConversationData is null")
                return Result.failure()
            }

            Logger2.debug(TAG, "onReceive >>> conversationNotiData : $conversationNotiData")

            val mNotificationId = conversationNotiData.notificationId()
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The channel has to exist before notify on API 26 and later, or the notification is
            // not shown.
            createNotificationChannel(context)

            val mNotificationBuilder = NotificationCompat.Builder(context, "TalkingTranslator_CONVERSATION_NOTI_CHANNEL_ID")
                .apply {
                    setSmallIcon(DrawableResources.translate_statusbar_icon)
                    setColor(0xFF00BB88.toInt())
                    setContent(createRemoteViews(context, this, currentConversationData, LayoutRes.view_notification_conversation))
                    setContentIntent(createContentIntent(context, conversationNotiData, currentConversationData));
                    setAutoCancel(true)
                    priority = NotificationCompat.PRIORITY_HIGH
                }

            WakeLockHelper.acquire(context)

            // The id stored from the last run, with -1 meaning none, is cancelled first, so only
            // one reminder notification is visible at a time.
            val notificationId = AppPreferences.getInstance(context).getConversationNotiId()
            if (notificationId != -1) {
                notificationManager.cancel(notificationId)
            }
            notificationManager.notify(mNotificationId, mNotificationBuilder.build())
            AppPreferences.getInstance(context).setConversationNotiId(mNotificationId)

            // Because the work fires at or after the scheduled time, the stored time has usually
            // passed, so it moves to the next day. It is saved before being enqueued so the
            // database holds the new time.
            setTimeForNextAlarm(context, conversationNotiData)
            ConversationNotiDBManager.getInstance(context).updateNoti(conversationNotiData)
            setReminderAlarm(context, conversationNotiData)

            AnalyticsHelper.getInstance(context).writeLog("SEND_CONVERSATION_STUDY_NOTI")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Result.success()
    }
}
