package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.BoundCtvBannerAd

/**
 * Interface representing a showcase ad object that can be bound to the container.
 */
@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CoreCtvShowcaseAd {

    /**
     * Showcase-specific info type, unlike the banner AdInfo. Both bind methods return the banner
     * BoundCtvBannerAd, so bound results are handled like banners.
     */
    public val adInfo: ShowcaseAdInfo

    /**
     * Sets a listener that will be notified of various events in the ad lifecycle.
     */
    public fun setAdEventListener(listener: CoreCtvShowcaseAdEventListener?)

    /**
     * Binds showcase ad content to an [container].
     */
    public fun bindAd(container: CoreCtvShowcaseAdContainer): BoundCtvBannerAd

    /**
     * Binds showcase ad preview content to an [container].
     */
    public fun bindPreview(container: CoreCtvShowcasePreviewAdContainer): BoundCtvBannerAd
}
