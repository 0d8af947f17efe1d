package com.naver.ads.util

import android.os.Handler
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A class that performs only one delayed action.
 */
class OneTimeAction
/**
 * @constructor Construct a [OneTimeAction]
 * @param handler a handler to process request messages
 */(
    private val handler: Handler
) {
    private var callback: OneTimeActionCallback? = null

    @VisibleForTesting
    internal val scheduled: AtomicBoolean = AtomicBoolean()

    @VisibleForTesting
    internal val dispatcher: Runnable = Runnable { callback?.doAction() }

    /**
     * Schedules a one time action on [handler]'s message queue for [delay] milliseconds.
     * If a request pending, it returns immediately.
     * @param delay a delay interval in milliseconds
     * @param callback the callback to receive a delayed action
     */
    fun start(@IntRange(from = 0) delay: Long, callback: OneTimeActionCallback) {
        // Only the first call after construction or stop() schedules the action. The flag is not
        // cleared when the action runs, so later start calls are ignored until stop() is called.
        if (!scheduled.compareAndSet(false, true)) {
            return
        }

        // Set before posting, so the dispatcher sees this callback when it runs.
        this.callback = callback
        handler.postDelayed(dispatcher, delay)
    }

    /**
     * Stops a currently scheduled one time action and cancel a delayed action request.
     */
    fun stop() {
        if (!scheduled.compareAndSet(true, false)) {
            return
        }

        // Removes the pending run if any. If the action has already run, this does nothing, but
        // the flag is still reset.
        handler.removeCallbacks(dispatcher)
        callback = null
    }

    /**
     * An interface for receiving a delayed actions.
     */
    interface OneTimeActionCallback {
        /**
         * Executes a delayed actions.
         */
        fun doAction()
    }
}
