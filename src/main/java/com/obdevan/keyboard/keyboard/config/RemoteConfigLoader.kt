/*
 * Decides whether the keyboard configuration must be fetched from the server, and starts that
 * fetch. checkAndLoadRemoteConfigData is the entry point. It asks needsRemoteConfigLoad, which
 * combines a missing stored configuration string with isTtlExpired. When a load is needed but
 * network use is not allowed, a delay date kept by FineADKeyboardManager gates it.
 * loadRemoteConfig requests core configurations on an IO coroutine, then initializes FineAD and
 * registers FCM so push messages reach AppNoticeManager. Paths that skip loading call a wrapping
 * listener directly; that listener shows a notification before forwarding the result.
 */
package com.obdevan.keyboard.keyboard.config

import android.content.Context
import android.text.TextUtils

import com.obdevan.keyboard.activity.util.TNotificationManager
import com.obdevan.keyboard.finead.FineADKeyboardManager
import com.obdevan.keyboard.finead.FineAdConfigClient
import com.obdevan.keyboard.notice.AppNoticeManager
import com.obdevan.keyboard.util.LogUtil
import com.lantatix.finead.FineAD
import com.lantatix.push.FineFCMManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoteConfigLoader(val mContext: Context) {

    val TAG: String = "RemoteConfigManager"

    companion object {
        @JvmStatic
        fun hasRemoteConfigData(context: Context): Boolean {
            return !TextUtils.isEmpty(
                FineADKeyboardManager.getInstance(context).getKeyboardConfigurationString()
            )
        }
    }

    fun loadRemoteConfig(listener: OnRemoteConfigDataReceiveListener?) {
        // The scope is created per call and not kept, so callers cannot cancel the work. The
        // method returns before the work runs.
        CoroutineScope(Dispatchers.IO).launch {
            LogUtil.e(TAG, "checkAndLoadRemoteConfigData doLoadConfiguration call");
            // The config client receives the listener and decides when it fires. FineAD and FCM
            // setup run after this call returns, on the same coroutine.
            FineAdConfigClient(mContext).doGetCoreConfigurations(listener);

            FineAD.initialize(mContext, null);
            var fineFCMManager: FineFCMManager = FineFCMManager.getInstance(mContext);
            // Each push payload is converted to a string and passed to AppNoticeManager.
            fineFCMManager.registerFCM { `object` ->
                AppNoticeManager.getInstance(mContext).handleFCMMessage(`object`.toString())
            };
        }
    }

    fun needsRemoteConfigLoad(): Boolean {
        // Returns true when no configuration string is stored, or when the stored one is older
        // than its update term.
        return !hasRemoteConfigData(mContext) || isTtlExpired()
    }

    fun isTtlExpired(): Boolean {
        val fineADKeyboardManager: FineADKeyboardManager = FineADKeyboardManager.getInstance(mContext)
        val keyboardConfig = fineADKeyboardManager.getKeyboardConfiguration()
        try {
            val term = keyboardConfig.getConfigUpdateTerm()
            // The term is in seconds and is scaled to milliseconds before being added to the
            // stored update date. For example, a term of 3600 and a date of 1,000,000 give
            // 4,600,000, which counts as expired once the clock passes it.
            val futureDate: Long = (term * 1000) + fineADKeyboardManager.getConfigUpdateDate()

            if (futureDate < System.currentTimeMillis()) {
                LogUtil.e(null, "isTTLExpired true")
                return true
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        LogUtil.e(null, "isTTLExpired false")
        return false
    }

    /**
     * JvmOverloads lets Java callers omit the listener.
     */
    @JvmOverloads
    fun checkAndLoadRemoteConfigData(isAllowConnectNetwork: Boolean, listener: OnRemoteConfigDataReceiveListener? = null) {
        val fineADKeyboardManager: FineADKeyboardManager =
            FineADKeyboardManager.getInstance(mContext)

        // Wraps the optional caller listener so that each direct report also shows the
        // notification.
        val defalutListener = object : OnRemoteConfigDataReceiveListener {
            override fun onRemoteConfigDataReceived(isLoadingSuccess: Boolean) {
                LogUtil.e(TAG, "checkAndLoadRemoteConfigData onRemoteConfigDataReceived : ${isLoadingSuccess}")
                TNotificationManager.showNotification(mContext)
                listener?.onRemoteConfigDataReceived(isLoadingSuccess)
            }
        }

        if (needsRemoteConfigLoad()) {
            if (isAllowConnectNetwork) {
                loadRemoteConfig(defalutListener)
            } else if (fineADKeyboardManager.isSetConfigUpdateDelayDate) {
                if (fineADKeyboardManager.isExpireDelayDate) {
                    loadRemoteConfig(defalutListener)
                } else {
                    LogUtil.e(TAG, "checkAndLoadRemoteConfigData fineADKeyboardManager.isExpireDelayDate() is false ::: return")
                    defalutListener.onRemoteConfigDataReceived(false)
                }
            } else {
                LogUtil.e(TAG, "checkAndLoadRemoteConfigData setConfigUpdateDelayDate ::: return")
                fineADKeyboardManager.setConfigUpdateDelayDate()
                defalutListener.onRemoteConfigDataReceived(false)
            }
        } else {
            LogUtil.e(TAG, "checkAndLoadRemoteConfigData isNeedToLoadFromServer false ::: return")
            // The stored configuration is still fresh, so success is reported without contacting
            // the server.
            defalutListener.onRemoteConfigDataReceived(true)
        }
    }

}
