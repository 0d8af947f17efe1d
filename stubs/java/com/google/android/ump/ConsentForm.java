/* A plain stand-in for the consent SDK's consent form (see UserMessagingPlatform): only the listener that hears it closed. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
