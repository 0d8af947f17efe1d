/*
 * Holds a native ad's asset views and binds them to a NativeNormalApi, which then tracks this
 * view. setNativeAd needs assetsContainer and adChoicesView to be assigned first. It untracks
 * whatever the api and this view were each tracking before, then passes a keyed map of the
 * assigned asset views to trackView. The child-list overrides keep additionalContainer as the
 * topmost child, and touch events go through a TouchDebugger while isDebuggerDetectorEnabled is
 * true.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import com.naver.ads.Logger2
import com.naver.ads.util.Validate
import com.naver.gfpsdk.internal.AdViewMarker
import com.naver.gfpsdk.internal.CouponContainer
import com.naver.gfpsdk.internal.TouchDebugger
import com.naver.gfpsdk.mediation.NativeNormalApi

/**
 * [NativeNormalApi]에 의해 추적되는 커스텀 [ViewGroup].
 */
public class GfpNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), CouponContainer, AdViewMarker {
    /**
     * Each non-null slot goes into clickableViews under a fixed key, and that map is read only
     * when setNativeAd runs, so assign slots before binding.
     */
    public var advertiserView: View? = null
    public var titleView: View? = null
    public var bodyView: View? = null
    public var callToActionView: View? = null
    public var iconView: ImageView? = null
    public var mediaView: GfpMediaView? = null
    public var socialContextView: View? = null
    public var adChoicesView: GfpAdChoicesView? = null
    public var assetsContainer: ViewGroup? = null
    public var noticeView: View? = null
    /**
     * Merged into clickableViews after the fixed slots, so an extra key such as "title" replaces
     * the title view, and an image extra wins over a text extra with the same key.
     */
    private val extraTextViews: MutableMap<String, View> = mutableMapOf()
    private val extraImageViews: MutableMap<String, ImageView> = mutableMapOf()

    /**
     * Set by setNativeAd. Another view's setNativeAd resets it to null when it takes over the same
     * api.
     */
    @VisibleForTesting
    internal var api: NativeNormalApi? = null

    /**
     * Copied from the ad on every setNativeAd call, even when binding stops early, and returned to
     * the debugger.
     */
    private var adCallId: String? = null

    private val decorationViews: MutableMap<DecorationType, DecorationView> = mutableMapOf()

    /**
     * Full-size overlay added in init. It passes through the addView override there and stays the
     * last, topmost child.
     */
    public val additionalContainer: FrameLayout = FrameLayout(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    private val touchDebugger = TouchDebugger(this)

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public var isDebuggerDetectorEnabled: Boolean = true

    init {
        addView(additionalContainer)
    }

    /**
     * Scans only direct children and returns the first ViewGroup whose tag equals key.
     * Grandchildren are never matched, and null comes back if nothing matches.
     */
    public fun findInnerAdView(key: String): ViewGroup? {
        return children.firstNotNullOfOrNull {
            return@firstNotNullOfOrNull if (it is ViewGroup && it.tag == key) it else null
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public override fun getAdCallIdForDebugger(): String? {
        return adCallId
    }

    public fun getExtraTextView(key: String): View? {
        return extraTextViews[key]
    }

    public fun getExtraImageView(key: String): ImageView? {
        return extraImageViews[key]
    }

    public fun setNativeAd(nativeAd: GfpNativeAd) {
        // Both checks run before any state changes, so a missing container or AdChoices view
        // leaves the previous binding intact.
        Validate.checkNotNull(assetsContainer, "Assets container(ViewGroup) has not been assigned yet.")

        Validate.checkNotNull(
            adChoicesView,
            "AdChoicesView has not been assigned yet.",
        )

        val innerAdObject = Validate.checkNotNull(nativeAd.getNativeNormalApi(), NATIVE_AD_MISSING_MESSAGE)

        adCallId = nativeAd.adCallId

        val trackedAdView = innerAdObject.trackedAdView
        // When the same pair is already bound, trackView is not called again. When another view
        // holds this api, it is untracked and its api is cleared so the two no longer refer to
        // each other.
        if (trackedAdView == this) {
            Logger2.i(LOG_TAG, "Same 'GfpNativeAdView' and 'NativeNormalApi', so no need to track it back.")
            return
        } else if (trackedAdView != null) {
            Logger2.i(LOG_TAG, "There is a 'GfpNativeAdView' that was previously tracked by the given 'GfpNativeAd'.")
            val trackedNativeAdApi = trackedAdView.api
            // The second argument is true when the old and new inner ad view classes differ.
            trackedNativeAdApi?.untrackView(
                trackedAdView,
                trackedNativeAdApi.innerAdViewClass != innerAdObject.innerAdViewClass,
            )
            trackedAdView.api = null
        }

        // This view's own previous api is untracked before being replaced, and the icon background
        // is cleared.
        api?.run {
            val replacedWithInnerAdView = innerAdViewClass != innerAdObject.innerAdViewClass
            untrackView(this@GfpNativeAdView, replacedWithInnerAdView)
            iconView?.background = null
        }
        api = innerAdObject

        // Alt text is applied only when present, so an ad without it leaves the earlier content
        // description on the view.
        val iconAltText: String? = innerAdObject.iconAltText
        if (iconAltText != null) {
            iconView?.contentDescription = iconAltText
        }

        val mediaAltText: String? = innerAdObject.mediaAltText
        if (mediaAltText != null) {
            mediaView?.contentDescription = mediaAltText
        }

        // Runs last, after api is replaced and descriptions are set, with a fresh snapshot of
        // clickableViews.
        innerAdObject.trackView(
            adView = this,
            clickableAssetViews = clickableViews,
        )
    }

    /**
     * Rebuilt on every read. For example, with only title and icon assigned plus an extra text
     * "price", it yields {title, icon, price}.
     */
    public val clickableViews: Map<String, View>
        get() {
            return buildMap {
                advertiserView?.let { put("advertiser", it) }
                titleView?.let { put("title", it) }
                bodyView?.let { put("body", it) }
                callToActionView?.let { put("call_to_action", it) }
                iconView?.let { put("icon", it) }
                socialContextView?.let { put("social_context", it) }
                mediaView?.let { put("main_image", it) }
                noticeView?.let { put("notice", it) }

                for ((key, view) in extraTextViews) {
                    put(key, view)
                }

                for ((key, view) in extraImageViews) {
                    put(key, view)
                }
            }
        }

    /**
     * A null view removes the key, so the asset drops out of the next clickableViews build.
     */
    public fun setExtraTextView(key: String, view: View?) {
        if (view == null) {
            extraTextViews.remove(key)
        } else {
            extraTextViews[key] = view
        }
    }

    public fun setExtraImageView(key: String, view: ImageView?) {
        if (view == null) {
            extraImageViews.remove(key)
        } else {
            extraImageViews[key] = view
        }
    }

    public fun getDecorationView(type: DecorationType): DecorationView? {
        return decorationViews[type]
    }

    public fun setDecorationView(type: DecorationType, decorationView: DecorationView?) {
        if (decorationView != null) {
            decorationViews[type] = decorationView
        } else {
            decorationViews.remove(type)
        }
    }

    /**
     * The debugger sees every event first but cannot change the dispatch result.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isDebuggerDetectorEnabled) {
            touchDebugger.onTouch(this, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Any added child would otherwise cover the overlay, so the overlay is moved back to the front
     * after each add.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // always at top
        super.bringChildToFront(additionalContainer)
    }

    /**
     * The overlay is re-raised after any other child is brought forward.
     */
    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        if (additionalContainer != child) {
            super.bringChildToFront(additionalContainer)
        }
    }

    /**
     * The overlay is re-added because removing all children would detach it as well.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        super.addView(additionalContainer)
    }

    /**
     * Requests to remove the overlay are ignored.
     */
    override fun removeView(view: View?) {
        if (additionalContainer != view) {
            super.removeView(view)
        }
    }

    public companion object {
        private val LOG_TAG = GfpNativeAdView::class.java.simpleName

        internal const val ASSETS_CONTAINER_MISSING_MESSAGE =
            "Assets container(ViewGroup) has not been assigned yet."

        internal const val ADCHOICES_MISSING_MESSAGE = "AdChoicesView has not been assigned yet."

        internal const val NATIVE_AD_MISSING_MESSAGE = "NativeNormalApi object is required."
    }
}
