/*
 * Wraps Firebase Remote Config and Firebase Installations behind one lazily created shared
 * instance. Creating that instance also requests the installation token, whose result is only
 * logged. loadRemoteConfig either fetches and then activates in two steps or fetches and activates
 * in one call, and each path reports one Boolean to the listener when its task completes.
 * getRemoteConfig reads a string value only after isLoadedRemoteConfig reports a successful last
 * fetch.
 */
package com.lantatix.analytics

import android.text.TextUtils
import com.lantatix.common.util.Logger
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Loads Firebase Remote Config values and logs the Firebase installation token.
 */
class ABTestManager {
    companion object{
        @Volatile
        private var instance: ABTestManager? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, then read again
         * inside synchronized, so only one instance is built and its token request is sent once.
         */
        @JvmStatic
        fun getInstance() =instance ?: synchronized(this) {
            instance ?: ABTestManager().also {
                instance = it
                // The token request is made inside the lock right after the instance is stored,
                // and its result arrives later through logInstallationToken.
                it.loadInstallationToken()
            }
        }

        /**
         * Second stage of the fetch-only path: activation runs only after a successful fetch, so
         * the listener receives the activation result, or false at once if the fetch failed.
         */
        private fun onFetchComplete(listener: ConfigOnCompleteListener?, task: Task<Void?>){
            if(task.isSuccessful){
                FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener { taskActivate -> notifyActivateComplete(listener,taskActivate) }
            }else{
                listener?.onComplete(task.isSuccessful)
            }
        }
        private fun notifyActivateComplete(listener: ConfigOnCompleteListener?, task: Task<Boolean?>) {
            listener?.onComplete(task.isSuccessful)
        }
        private fun notifyFetchAndActivateComplete(listener: ConfigOnCompleteListener?, task: Task<Boolean?>) {
            listener?.onComplete(task.isSuccessful)
        }

        val TAG :String =  "ABTestManager"
        private fun logInstallationToken(task: Task<InstallationTokenResult?>) {
            if (task.isSuccessful) {
                Logger.e(TAG, "InstallationToken : " + task.result?.token)
            }else{
                Logger.e(TAG, "InstallationToken failed")
            }
        }
    }

    /**
     * Minimum cache age in seconds (3600 s = 1 hour), passed only to fetch in the fetch-only path.
     */
    private val fetchIntervalSeconds: Long = 3600
    fun loadRemoteConfig(listener: ConfigOnCompleteListener?){
        // The one-argument overload always takes the fetchAndActivate path.
        loadRemoteConfig(false,listener)
    }

    // true: fetch with the interval above and activate afterwards; false: fetchAndActivate
    fun loadRemoteConfig(fetchOnly:Boolean, listener: ConfigOnCompleteListener?){
        // FirebaseRemoteConfig.getInstance throws IllegalStateException when no default
        // FirebaseApp exists; the listener then gets false synchronously, before this method
        // returns.
        try{
            if(fetchOnly){
                FirebaseRemoteConfig.getInstance().fetch(fetchIntervalSeconds).addOnCompleteListener { task -> onFetchComplete(listener,task) }
            }else{
                FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { task -> notifyFetchAndActivateComplete(listener,task) }
            }
        }catch (e: IllegalStateException){
            Logger.printStackTrace(e)
            listener?.onComplete(false)
        }

    }

    fun loadInstallationToken(){
        try{
            // Passing false to getToken asks for the cached token instead of forcing a refresh.
            FirebaseInstallations.getInstance().getToken(false).addOnCompleteListener { task -> logInstallationToken(task) }
        }catch (e: IllegalStateException){
            Logger.printStackTrace(e)
        }catch (e: Exception){
            Logger.printStackTrace(e)
        }

    }

    fun getRemoteConfig(key:String):String?{
        try{
            // Until a fetch has succeeded this returns null without reading any value.
            if(!isLoadedRemoteConfig()){
                Logger.e(TAG, "RemoteConfig is not loaded ::: return")
                return null
            }
            val value =  FirebaseRemoteConfig.getInstance().getString(key)
            // Remote Config returns an empty string for keys it does not have, so missing and
            // empty values both become null here.
            if(TextUtils.isEmpty(value)){
                return null
            }
            return value
        }catch (e: IllegalStateException){
            Logger.printStackTrace(e)
        }

        return null
    }

    fun isLoadedRemoteConfig():Boolean{
        try{
            // Checks the status of the most recent fetch attempt, not whether the fetched values
            // were activated.
            val status = FirebaseRemoteConfig.getInstance().info.lastFetchStatus
            return status == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS
        }catch (e:Exception){
            Logger.printStackTrace(e)
        }
        return false
    }
}
