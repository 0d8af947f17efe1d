package com.yandex.mobile.ads.retailmedia

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yandex.mobile.ads.nativeads.MediaView
import yads.NativeAdAssetProvider

/**
 * Looks views up by asset name. Typed getters cast with as?, so a missing asset and a view of
 * another type both give null.
 */
@RetailMediaApi
class RetailMediaAdViewBinder(
    private val nativeAdView: View,
    private val assetViews: Map<String, View>,
    val customAssets: List<Any>,
) : NativeAdAssetProvider {
    /**
     * All named getters except getMediaView go through this lookup, so overriding it changes them
     * together.
     */
    override fun getAssetView(assetName: String): View? {
        return getAssetViews()[assetName]
    }

    override fun getAssetViews(): Map<String, View> {
        // Returns the constructor's map itself; nothing is added or filtered here.
        return assetViews
    }

    /**
     * Returns the native ad view.
     */
    fun getNativeAdView(): View {
        return nativeAdView
    }

    /**
     * Returns the [View] representing the price if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getPriceView(): TextView? {
        return getAssetView("price") as? TextView
    }

    /**
     * Returns the [View] representing the rating if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getRatingView(): View? {
        // Not cast, so the rating asset may be any View type.
        return getAssetView("rating")
    }

    /**
     * Returns the [View] representing the review count if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getReviewCountView(): TextView? {
        return getAssetView("review_count") as? TextView
    }

    /**
     * Returns the [ImageView] representing the favicon if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getFaviconView(): ImageView? {
        return getAssetView("favicon") as? ImageView
    }

    /**
     * Returns the [TextView] representing the warning text if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getWarningView(): TextView? {
        return getAssetView("warning") as? TextView
    }

    /**
     * Returns the [TextView] representing the age if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getAgeView(): TextView? {
        return getAssetView("age") as? TextView
    }

    /**
     * Returns the [TextView] representing the sponsored label if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getSponsoredView(): TextView? {
        return getAssetView("sponsored") as? TextView
    }

    /**
     * Returns the [TextView] representing the domain if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getDomainView(): TextView? {
        return getAssetView("domain") as? TextView
    }

    /**
     * Returns the [ImageView] representing the icon if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getIconView(): ImageView? {
        return getAssetView("icon") as? ImageView
    }

    /**
     * Returns the [MediaView] representing the media if the associated asset was passed in [NativeAdViewBinder].
     */
    override fun getMediaView(): MediaView? {
        // Reads the map directly rather than through getAssetView, so an override of getAssetView
        // does not affect media.
        return getAssetViews()["media"] as? MediaView
    }

    /**
     * Returns the [TextView] representing the call to action if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getCallToActionView(): TextView? {
        return getAssetView("call_to_action") as? TextView
    }

    /**
     * Returns the [TextView] representing the title if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getTitleView(): TextView? {
        return getAssetView("title") as? TextView
    }

    /**
     * Returns the [TextView] representing the body if the associated asset was passed in [NativeAdViewBinder].
     */
    fun getBodyView(): TextView? {
        return getAssetView("body") as? TextView
    }

    /**
     * The close button must be a TextView; an ImageView registered under this name yields null.
     */
    public fun getCloseButtonView(): TextView? {
        return getAssetView("close_button") as? TextView
    }

    public fun getFeedbackView(): ImageView? {
        return getAssetView("feedback") as? ImageView
    }
}
