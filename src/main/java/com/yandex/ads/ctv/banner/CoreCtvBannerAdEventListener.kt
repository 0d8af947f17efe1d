package com.yandex.ads.ctv.banner

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo

/**
 * Asset events listener.
 */
@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CoreCtvBannerAdEventListener {

    /**
     * This notification is intended to convey information about asset's [impression][ImpressionData]
     * if it's available.
     */
    public fun onImpression(impressionData: ImpressionData?)

    /**
     * Occurs when a user clicks on the asset.
     */
    public fun onAdClicked(result: AdClickResult)
}
