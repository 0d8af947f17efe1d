/*
 * Puts keyboard background jobs into WorkManager: a periodic screen-on check every 6 hours,
 * one-time network and news-notification runs, and cancellation of the periodic job. Each job is
 * enqueued under a unique name with the KEEP policy, so repeated calls while a job of that name is
 * still pending leave the existing one in place instead of stacking copies. An
 * IllegalStateException from WorkManager is logged and swallowed, so callers never see a failure.
 * ScreenOnWorker calls registerScreenOnWork again when it is stopped.
 */
package com.obdevan.keyboard.finead.service

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.obdevan.keyboard.keyboard.view.InputMethodHelper
import com.obdevan.keyboard.util.LogUtil
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class KeyboardWorkScheduler
{
    companion object
    {
        // Log tag shared by the scheduler's messages.
        const val TAG = "KeyboardWorkManager"

        @JvmStatic
        fun registerScreenOnWork(context: Context)
        {

            // The periodic job is not registered while the keyboard is running; an already
            // enqueued job is left untouched here, since only unRegisterScreenOnWork cancels it.
            if(InputMethodHelper.getInstance(context).isRunning())
            {
                LogUtil.e(TAG, "registerKeyboardWork not started : keyboard is already running")
                return
            }

            // 실제 WorkRequest 생성하기 위해 WorkRequest.Builder를 이용한다.
            val workRequest = PeriodicWorkRequestBuilder<ScreenOnWorker>(6, TimeUnit.HOURS)
                    .addTag("DK_SCREEN_ON_WORK")
                    .build()
            // With KEEP, an already enqueued periodic job keeps its current schedule, and the new
            // request is dropped.
            try {
                // WorkManager를 얻어옴 (Context넘겨줌)
                // 그리고 WorkRequest를 Queue로 집어 넣어줌
                WorkManager.getInstance(context)
                        .enqueueUniquePeriodicWork("DK_SCREEN_ON_WORK",
                                ExistingPeriodicWorkPolicy.KEEP,
                                workRequest)
            } catch (e: IllegalStateException) {
                LogUtil.printStackTrace(e)
            }

        }

        @JvmStatic
        fun runNetworkProcess(context: Context)
        {
            // 실제 WorkRequest 생성하기 위해 WorkRequest.Builder를 이용한다.
            try {


                // KEEP means a call made while an earlier network run is still queued or running
                // is ignored, not queued behind it.
                val workRequest = OneTimeWorkRequestBuilder<NetworkProcessWorker>()
                        .addTag("DK_NETWORK_PROCESS_WORK")
                        .build()

                // WorkManager를 얻어옴 (Context넘겨줌)
                // 그리고 WorkRequest를 Queue로 집어 넣어줌
                WorkManager.getInstance(context)
                        .enqueueUniqueWork("DK_NETWORK_PROCESS_WORK", ExistingWorkPolicy.KEEP, workRequest)

            }catch (e:IllegalStateException)
            {
                LogUtil.printStackTrace(e)
            }
        }

        @JvmStatic
        fun runNewsNotification(context: Context)
        {
            // Like the network run, a second call while a news notification run is pending is
            // ignored.
            try {
                // 실제 WorkRequest 생성하기 위해 WorkRequest.Builder를 이용한다.
                val workRequest = OneTimeWorkRequestBuilder<NewsNotificationWorker>()
                        .addTag("DK_NEWS_NOTIFICATION_WORK")
                        .build()

                // WorkManager를 얻어옴 (Context넘겨줌)
                // 그리고 WorkRequest를 Queue로 집어 넣어줌
                WorkManager.getInstance(context)
                        .enqueueUniqueWork("DK_NEWS_NOTIFICATION_WORK",ExistingWorkPolicy.KEEP,workRequest)

            }catch (e:IllegalStateException)
            {
                LogUtil.printStackTrace(e)
            }
        }

        @JvmStatic
        fun unRegisterScreenOnWork(context: Context)
        {
            try {
                // Cancels by the same unique name used in registerScreenOnWork; unlike the other
                // methods, any Exception is caught here.
                WorkManager.getInstance(context).cancelUniqueWork("DK_SCREEN_ON_WORK")

            }catch (e:Exception)
            {
                LogUtil.printStackTrace(e)
            }
        }
    }

}
