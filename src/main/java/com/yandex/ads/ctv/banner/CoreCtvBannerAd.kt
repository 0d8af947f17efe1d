package com.yandex.ads.ctv.banner

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo

/**
 * Interface representing an advertisement object that can be bound to the container.
 */
@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CoreCtvBannerAd {

    /**
     * Information about the ad.
     */
    public val adInfo: AdInfo

    /**
     * Sets a listener that will be notified of various events in the ad lifecycle.
     */
    public fun setAdEventListener(listener: CoreCtvBannerAdEventListener?)

    /**
     * Binds ad's content to an [container] and returns the bound ad.
     */
    public fun bind(container: CoreCtvBannerAdContainer): BoundCtvBannerAd
}
