package com.yandex.ads.ctv.showcase

import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo

/**
 * Container that manages a view hierarchy for rendering a preview showcase ad.
 */
@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CoreCtvShowcasePreviewAdContainer {

    /**
     * A [ViewGroup] which is a container for a view hierarchy where a propagated ad preview would be
     * rendered.
     */
    public val viewGroup: ViewGroup
}
