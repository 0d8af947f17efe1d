/*
 * Decides whether the remote keyboard configuration must be fetched and, when it must, fetches it
 * on a background coroutine. A fetch is needed when no configuration string is stored or the
 * stored one has outlived its update term. Non-immediate requests are also held back by a delay
 * date kept in FineADKeyboardManager. The fetch requests core configurations, then initializes
 * FineAD and registers for FCM, handing each push message to AppNoticeManager. Every outcome
 * reaches the caller through a wrapping listener that shows the notification first.
 */
package com.obdevan.keyboard.keyboard.config

import android.content.Context
import android.text.TextUtils
import com.obdevan.keyboard.activity.util.TNotificationManager
import com.obdevan.keyboard.finead.FineAdConfigClient
import com.obdevan.keyboard.finead.FineADKeyboardManager
import com.obdevan.keyboard.finead.data.Configurations
import com.obdevan.keyboard.notice.AppNoticeManager
import com.obdevan.keyboard.util.LogUtil
import com.lantatix.finead.FineAD
import com.lantatix.push.FineFCMManager
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoteConfigManager(val mContext: Context) {
    val TAG = "RemoteConfigManager"

    companion object {
        @JvmStatic
        fun hasRemoteConfigData(context: Context): Boolean {
            return !TextUtils.isEmpty(FineADKeyboardManager.getInstance(context).keyboardConfigurationString)
        }
    }

    private fun handleFcmMessage(jsonObject: JsonObject) {
        AppNoticeManager.getInstance(mContext).handleFCMMessage(jsonObject.toString())
    }

    fun doLoadConfiguration(listener: OnRemoteConfigDataReceiveListener) {
        // Each call creates its own IO scope, so the configuration request, the FineAD setup and
        // the FCM registration run off the caller's thread in that order, and the caller returns
        // before any of them finish.
        CoroutineScope(Dispatchers.IO).launch {
            LogUtil.e(TAG, "checkAndLoadRemoteConfigData doLoadConfiguration call")
            FineAdConfigClient(mContext).doGetCoreConfigurations(listener)
            FineAD.initialize(mContext, null)
            FineFCMManager.getInstance(mContext).registerFCM(){ jsonObject ->
                handleFcmMessage(jsonObject)
            }
        }
    }

    fun isNeedToLoadFromServer(): Boolean{
        return !hasRemoteConfigData(mContext) || isTTLExpired()
    }

    fun isTTLExpired(): Boolean {
        val fineADKeyboardManager: FineADKeyboardManager = FineADKeyboardManager.getInstance(mContext)
        val pm: Configurations = fineADKeyboardManager.keyboardConfiguration
        try {
            // The term is multiplied by 1000 so it can be compared with millisecond clock values:
            // with a term of 3600 and a last update at T, the configuration expires once the clock
            // passes T + 3,600,000.
            val configUpdateTerm : Long = (pm.configUpdateTerm * 1000).toLong()
            val lastUpdated : Long = fineADKeyboardManager.configUpdateDate
            if (lastUpdated + configUpdateTerm < System.currentTimeMillis()) {
                LogUtil.e(null, "isTTLExpired true")
                return true
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        LogUtil.e(null, "isTTLExpired false")
        return false
    }

    @JvmOverloads
    fun checkAndLoadRemoteConfigData(isImmediately: Boolean, listener: OnRemoteConfigDataReceiveListener? = null) {
        val trd: FineADKeyboardManager = FineADKeyboardManager.getInstance(mContext)
        val lOnRemoteConfigDataReceiveListener = object : OnRemoteConfigDataReceiveListener {
            override fun onRemoteConfigDataReceived(bSuccess: Boolean) {
                LogUtil.e(TAG, "checkAndLoadRemoteConfigData onRemoteConfigDataReceived : $bSuccess")
                TNotificationManager.showNotification(mContext)
                listener?.onRemoteConfigDataReceived(bSuccess)
            }
        }

        if(isNeedToLoadFromServer()) {
            if (isImmediately) {
                doLoadConfiguration(lOnRemoteConfigDataReceiveListener)
            } else if (trd.isSetConfigUpdateDelayDate()) {
                if (trd.isExpireDelayDate()) {
                    doLoadConfiguration(lOnRemoteConfigDataReceiveListener)
                } else {
                    LogUtil.e(TAG, "checkAndLoadRemoteConfigData fineADKeyboardManager.isExpireDelayDate() is false ::: return")
                    lOnRemoteConfigDataReceiveListener.onRemoteConfigDataReceived(false)
                }
            } else {
                LogUtil.e(TAG, "checkAndLoadRemoteConfigData setConfigUpdateDelayDate ::: return")
                trd.setConfigUpdateDelayDate()
                lOnRemoteConfigDataReceiveListener.onRemoteConfigDataReceived(false)
            }
        } else {
            LogUtil.e(TAG, "checkAndLoadRemoteConfigData isNeedToLoadFromServer false ::: return")
            lOnRemoteConfigDataReceiveListener.onRemoteConfigDataReceived(true)
        }
    }
}
