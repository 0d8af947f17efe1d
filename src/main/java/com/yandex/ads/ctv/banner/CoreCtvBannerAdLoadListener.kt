package com.yandex.ads.ctv.banner

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo

/**
 * Interface definition for a callback to be invoked when an ad has been loaded or failed to load.
 */
@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CoreCtvBannerAdLoadListener {

    /**
     * Called when an ad has successfully loaded.
     */
    public fun onAdLoaded(ad: CoreCtvBannerAd)

    /**
     * Called when an error occurred during an ad load request.
     */
    public fun onAdFailedToLoad(error: AdRequestError)
}
