/*
 * Runs one-time library startup: it initializes the default FirebaseApp, updates the notice board
 * configuration, and then starts a Remote Config load whose result is only logged.
 */
package com.lantatix.common

import android.app.Application
import com.lantatix.analytics.ABTestManager
import com.lantatix.analytics.ConfigOnCompleteListener
import com.lantatix.common.util.Logger
import com.lantatix.notice.FineNoticeBoardManager
import com.google.firebase.FirebaseApp

class FineCommon {
    companion object{
        @JvmStatic
        fun initialize(application: Application){
            // This has to run first, because the Remote Config and Installations getInstance calls
            // that follow need a default FirebaseApp.
            FirebaseApp.initializeApp(application)
            FineNoticeBoardManager(application).updateConfig()
            ABTestManager.getInstance().loadRemoteConfig(object : ConfigOnCompleteListener{
                override fun onComplete(success: Boolean) {
                    Logger.e("loadRemoteConfig", "loadRemoteConfig : $success")
                }
            })
        }
    }

}
