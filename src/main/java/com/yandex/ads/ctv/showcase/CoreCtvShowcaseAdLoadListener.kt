/*
 * Receives the result of a showcase ad load on the main thread: a loaded ad or a request error.
 */
package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.AdRequestError

@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CoreCtvShowcaseAdLoadListener {

    public fun onAdLoaded(ad: CoreCtvShowcaseAd)

    public fun onAdFailedToLoad(error: AdRequestError)
}
