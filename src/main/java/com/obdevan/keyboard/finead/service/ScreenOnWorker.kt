/*
 * Periodic worker that, while the keyboard is not running, lets FineADKeyboardManager handle a
 * screen-on event. When stopped, it asks KeyboardWorkScheduler to register the periodic work
 * again. Because of KEEP, an enqueued job stays as it is, and nothing is registered while the
 * keyboard runs.
 */
package com.obdevan.keyboard.finead.service

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obdevan.keyboard.finead.FineADKeyboardManager
import com.obdevan.keyboard.keyboard.view.InputMethodHelper
import com.obdevan.keyboard.util.LogUtil

class ScreenOnWorker(
        context: Context,
        params: WorkerParameters) : Worker(context, params) {
    val TAG = "ScreenOnWorker"

    override fun doWork(): Result {
        LogUtil.e(TAG, "doWork")
        // Skipped while the keyboard is running; the run still reports success.
        if (!InputMethodHelper.getInstance(applicationContext).isRunning()) {
            FineADKeyboardManager.getInstance(applicationContext).onScreenOn()
        }
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        LogUtil.e(TAG, "onStopped")
        // Re-registration is subject to the scheduler's running-keyboard check and the KEEP
        // policy.
        KeyboardWorkScheduler.registerScreenOnWork(applicationContext)
    }
}
