package com.naver.ads.visibility

import com.naver.ads.internal.BackgroundMonitor

/**
 * An object used for detecting that the app is in background
 */
object BackgroundDetector {

    /**
     * Adds the callback that will be called on changes to the background state
     *
     * @param callback the callback
     */
    @JvmStatic
    fun addCallback(callback: BackgroundStateChangeCallback) {
        // The same callback instance must be passed to removeCallback later to unregister it.
        BackgroundMonitor.addCallback(callback)
    }

    /**
     * Removes the added callback
     *
     * @param callback the callback
     */
    @JvmStatic
    fun removeCallback(callback: BackgroundStateChangeCallback) {
        BackgroundMonitor.removeCallback(callback)
    }

    /**
     * Check the app is in background
     *
     * @return whether the app is in background
     */
    @JvmStatic
    fun isInBackground(): Boolean {
        // Read from BackgroundMonitor on every call and not cached here, so repeated calls can
        // differ.
        return BackgroundMonitor.isInBackground
    }

    /**
     * A `BackgroundStateChangeCallback` for notifying the change of background state.
     *
     * @see BackgroundDetector
     */
    interface BackgroundStateChangeCallback {

        /**
         * Notifies the change of background state.
         *
         * @param isBackground true if the app is changed to backgrounds, otherwise false.
         */
        fun onBackgroundStateChanged(isBackground: Boolean)
    }
}
