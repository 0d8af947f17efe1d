/*
 * Schedules background work through WorkManager under fixed unique names. There is one six-hour
 * periodic worker and two one-shot workers. Every enqueue uses the KEEP policy, so calling again
 * while a work with the same name is still pending or running changes nothing.
 * WorkManager.getInstance throws IllegalStateException when WorkManager is not initialized, and
 * that exception is logged rather than passed on. unRegisterScreenOnWork cancels the periodic work
 * by the same unique name that registerScreenOnWork uses.
 */
package com.obdevan.keyboard.finead.service

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.obdevan.keyboard.keyboard.view.InputMethodHelper
import com.obdevan.keyboard.util.LogUtil
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 1)
class KeyboardWorkManager {
    companion object {
        const val TAG = "KeyboardWorkManager"

        /**
         * Each string serves both as the unique work name and as the tag, and the unique name is
         * what KEEP and cancellation match on.
         */
        private const val SCREEN_ON_WORK = "DK_SCREEN_ON_WORK"
        private const val NETWORK_PROCESS_WORK = "DK_NETWORK_PROCESS_WORK"
        private const val NEWS_NOTIFICATION_WORK = "DK_NEWS_NOTIFICATION_WORK"

        @JvmStatic
        fun registerScreenOnWork(context: Context) {
            val keyboardUtil = InputMethodHelper.getInstance(context)
            // While the keyboard helper reports it is running, nothing is scheduled, and any
            // periodic work registered earlier is left as it is.
            if (keyboardUtil.isRunning) {
                LogUtil.e(TAG, "registerKeyboardWork not started : keyboard is already running")
                return
            }

            val screenOnWorkRequest =
                PeriodicWorkRequest.Builder(ScreenOnWorker::class.java, 6, TimeUnit.HOURS)
                    .addTag(SCREEN_ON_WORK)
                    .build()

            try {
                WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(
                        SCREEN_ON_WORK,
                        ExistingPeriodicWorkPolicy.KEEP,
                        screenOnWorkRequest
                    )
            } catch (e: IllegalStateException) {
                LogUtil.printStackTrace(e)
            }
        }

        @JvmStatic
        fun runNetworkProcess(context: Context) {
            try {
                val networkProcessRequest  =
                    OneTimeWorkRequestBuilder<NetworkProcessWorker>()
                        .addTag(NETWORK_PROCESS_WORK)
                        .build()

                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        NETWORK_PROCESS_WORK,
                        ExistingWorkPolicy.KEEP,
                        networkProcessRequest
                    )

            } catch (e: IllegalStateException) {
                LogUtil.printStackTrace(e)
            }
        }

        @JvmStatic
        fun runNewsNotification(context: Context) {
            try {
                val networkProcessRequest  =
                    OneTimeWorkRequestBuilder<NewsNotificationWorker>()
                        .addTag(NEWS_NOTIFICATION_WORK)
                        .build()

                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        NEWS_NOTIFICATION_WORK,
                        ExistingWorkPolicy.KEEP,
                        networkProcessRequest
                    )
            } catch (e: IllegalStateException) {
                LogUtil.printStackTrace(e)
            }

        }

        @JvmStatic
        fun unRegisterScreenOnWork(context: Context) {
            try {
                WorkManager
                    .getInstance(context)
                    .cancelUniqueWork(SCREEN_ON_WORK)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }
}
