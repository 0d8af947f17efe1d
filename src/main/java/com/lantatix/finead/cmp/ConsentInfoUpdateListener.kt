/*
 * Bridges a consent check to the dialog flow: shows the form through FineADCMP when one is
 * available, otherwise logs and reports false.
 */
package com.lantatix.finead.cmp

class ConsentInfoUpdateListener (private val adcmp: FineADCMP, private val listener: FineADCMPListener): FineADCMPCheckListener{

    override fun onConsentStatus(isConsentFormAvailable: Boolean, consentStatus: Int) {
        if (isConsentFormAvailable){
            adcmp.showConsentDialog(listener)
        }else{
            adcmp.logError("requestConsentInfoUpdate ::: isConsentFormAvailable is false")
            listener.onConsentDialog(false)
        }
    }

}
