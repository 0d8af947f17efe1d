/*
 * Receives impression and click events from a showcase ad on the main thread; the impression data
 * may be null.
 */
package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.AdClickResult
import com.yandex.ads.ctv.banner.ImpressionData

@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CoreCtvShowcaseAdEventListener {

    public fun onImpression(impressionData: ImpressionData?)

    public fun onAdClicked(result: AdClickResult)
}
