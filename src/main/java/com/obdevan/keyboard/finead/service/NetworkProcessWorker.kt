/*
 * Runs a single network processing pass from FineADKeyboardManager when enqueued by
 * KeyboardWorkScheduler.runNetworkProcess. It reports success in every case that returns normally.
 */
package com.obdevan.keyboard.finead.service

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obdevan.keyboard.finead.FineADKeyboardManager
import com.obdevan.keyboard.util.LogUtil

class NetworkProcessWorker(
    private val context: Context,
    params: WorkerParameters) : Worker(context, params)
{
    private val logTag = "NetworkProcessWorker"

    override fun doWork(): Result {
        LogUtil.e(logTag, "doWork")
        FineADKeyboardManager.getInstance(context).doPorcessNetworkWork()
        // Success is returned without checking the outcome of the call above, so WorkManager never
        // retries this work.
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        // Stopping only logs; the unique work is not enqueued again.
        LogUtil.e(logTag, "onStopped")
    }
}
