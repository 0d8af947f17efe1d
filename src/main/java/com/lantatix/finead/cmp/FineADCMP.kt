/*
 * Wraps the User Messaging Platform consent flow for one Activity. initConsent stores the activity
 * and flag, then checkConsentOf requests a consent info update and reports form availability and
 * status to a FineADCMPCheckListener. initConsentDialog wraps the caller's FineADCMPListener in
 * ConsentInfoUpdateListener, which calls back into showConsentDialog when a form exists. The
 * stored activity must be set by initConsent before either the check or the dialog can run.
 */
package com.lantatix.finead.cmp

import android.app.Activity
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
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
        fun checkConsentOf(fineADCMP: FineADCMP, listener: FineADCMPCheckListener) {
            // Without a stored activity (initConsent not yet called) the check returns silently
            // and the listener is never called.
            val activity = fineADCMP.activity ?: return
            val information = UserMessagingPlatform.getConsentInformation(activity)
            // A failed update still answers, with no form, so the caller goes on.
            information.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
                listener.onConsentStatus(information.isConsentFormAvailable, information.consentStatus)
            }, { error ->
                fineADCMP.logError("requestConsentInfoUpdate ::: " + error?.message)
                listener.onConsentStatus(false, information.consentStatus)
            })
        }
    }

    fun initConsent(activity: Activity, consentFlag:Boolean, listener: FineADCMPCheckListener) {
        this.activity = activity
        this.consentFlag = consentFlag
        checkConsentOf(this, listener)
    }

    fun initConsentDialog(activity: Activity, consentFlag:Boolean, listener: FineADCMPListener) =
        initConsent(activity, consentFlag, ConsentInfoUpdateListener(this, listener))


    fun showConsentDialog(listener: FineADCMPListener) {
        val activity = activity
        // A missing or finishing activity cannot host the form, so the listener gets
        // onConsentDialog(false) and no dismiss callback.
        if (activity == null || activity.isFinishing) {
            listener.onConsentDialog(false)
            return
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            if (error != null) logError("showConsentDialog ::: " + error.message)
            // Dismiss reports true whenever the load-and-show step returned no error, which
            // includes the case where no form was required.
            listener.onConsentDialogDismiss(error == null)
        }
    }

    fun checkConsentStatus(activity: Activity, listener: FineADCMPCheckListener) = Unit

    /**
     * Always passes true as the consent flag and routes the result to the dialog flow.
     */
    fun requestConsentInfoUpdate(activity: Activity, listener: FineADCMPListener) = initConsentDialog(activity, true, listener)

    fun resetConsentInformation(activity: Activity) = Unit

    fun logError(error:String?){
        Logger.e(logTag, error)
    }
}
