package com.lantatix.finead.cmp

import android.app.Activity
import com.lantatix.common.util.Logger

/**
 * GDPR checker object
 */
class FineADCMP {

    val logTag = "FineADCMP"
    private var activity:Activity? = null
    private var consentFlag = false


    companion object {

        /**
         * GDPR 동의 체크
         * @param fineADCMP cmp object
         * @param listener 체크완료 리스너
         */
        fun checkConsentOf(fineADCMP: FineADCMP, listener: FineADCMPCheckListener) = Unit
    }

    /**
     * These consent methods have empty bodies, so no listener passed to them is ever called and no
     * dialog is shown.
     */
    fun initConsent(activity: Activity, consentFlag:Boolean, listener: FineADCMPCheckListener) = Unit

    fun initConsentDialog(activity: Activity, consentFlag:Boolean, listener: FineADCMPListener) = Unit


    fun showConsentDialog(listener: FineADCMPListener) = Unit

    fun checkConsentStatus(activity: Activity, listener: FineADCMPCheckListener) = Unit

    fun requestConsentInfoUpdate(activity: Activity, listener: FineADCMPListener) = Unit

    fun resetConsentInformation(activity: Activity) = Unit

    /**
     * A null error is passed on to Logger.e unchanged, tagged with logTag.
     */
    fun logError(error:String?){
        Logger.e(logTag, error)
    }
}
