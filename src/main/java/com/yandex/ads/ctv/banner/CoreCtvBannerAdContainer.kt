package com.yandex.ads.ctv.banner

import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo

/**
 * Container that manages a view hierarchy for rendering a banner ad.
 */
@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CoreCtvBannerAdContainer {

    /**
     * A [ViewGroup] which is a container for a view hierarchy where a propagated ad could be
     * rendered.
     */
    public val viewGroup: ViewGroup
}
