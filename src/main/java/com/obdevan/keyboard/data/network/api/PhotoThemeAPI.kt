/*
 * PhotoThemeAPI is a process-wide singleton built on BaseAPI that exposes PhotoThemeService.
 * sendStatistics sends a request to a given callback URL with no listener, so its outcome is only
 * logged or shown as a toast.
 */
package com.obdevan.keyboard.data.network.api

import android.content.Context
import com.obdevan.keyboard.data.network.service.PhotoThemeService

class PhotoThemeAPI private constructor(context: Context): BaseAPI(context) {
    /**
     * Each call creates a new service proxy from the shared retrofit.
     */
    fun getService() : PhotoThemeService = retrofit.create(PhotoThemeService::class.java)

    fun sendStatistics(callbackUrl: String?) {
        try {
            // A null URL returns without making any request.
            if(callbackUrl == null){
                return
            }

            val req = getService().sendStatistics(callbackUrl)
            enqueueCall(req, null)

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    companion object {
        @Volatile
        private var instance: PhotoThemeAPI? = null

        @JvmStatic
        fun getInstance(context: Context): PhotoThemeAPI {
            // Double-checked locking on the @Volatile field means concurrent first callers share
            // one instance, built from the application context.
            return instance ?: synchronized(this) {
                instance ?: PhotoThemeAPI(context.applicationContext).also { instance = it }
            }
        }
    }
}
