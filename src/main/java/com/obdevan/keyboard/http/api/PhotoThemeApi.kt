/*
 * Process-wide PhotoThemeApi singleton on top of KeyboardApiClient. It exposes the photo-theme
 * service and sends statistics without waiting for a result.
 */
package com.obdevan.keyboard.http.api

import android.content.Context
import com.obdevan.keyboard.http.service.PhotoThemeService

class PhotoThemeApi private constructor(context: Context) : KeyboardApiClient(context) {

    companion object {
        @Volatile
        private var instance: PhotoThemeApi? = null

        @JvmStatic
        fun getInstance(context: Context): PhotoThemeApi {
            // Double-checked locking on the volatile field creates exactly one instance. Contexts
            // passed by later callers are ignored.
            return instance ?: synchronized(this) {
                instance ?: PhotoThemeApi(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Each call asks Retrofit for a new service proxy.
     */
    fun photoThemeService(): PhotoThemeService = retrofit.create(PhotoThemeService::class.java)

    fun sendStatistics(data: String?) {
        try {
            if (data != null) {
                // A null listener means outcomes are only logged or shown as toasts. Null data
                // sends nothing.
                enqueueCall(photoThemeService().sendStatistics(data), null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
