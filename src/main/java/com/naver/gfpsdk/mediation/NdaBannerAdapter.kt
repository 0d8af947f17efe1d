/*
 * Adapts NDA banner render types to the banner mediation adapter. preRequestAd builds a renderer
 * from adInfo. doRequestAd then initializes NDA, registers this adapter as the renderer's
 * impression and event listener, and renders. The order matters: if doRequestAd runs without a
 * renderer, nothing renders and no load callback fires. Renderer events are translated into
 * base-class callbacks, and impressions the base class accepts are reported back to the renderer.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import android.view.View
import com.naver.ads.AdsLogger
import com.naver.ads.webview.mraid.PlacementType
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.AdSize
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.CreativeType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.NdaInitializer
import com.naver.gfpsdk.internal.RenderType
import com.naver.gfpsdk.internal.mediation.nda.Impress1pxListener
import com.naver.gfpsdk.internal.mediation.nda.NdaAdEvent
import com.naver.gfpsdk.internal.mediation.nda.NdaBannerRenderer
import com.naver.gfpsdk.internal.mediation.nda.NdaRendererParams

@Provider(
    creativeType = CreativeType.BANNER,
    renderType = [
        RenderType.NDA_BANNER,
        RenderType.NDA_BANNER_JS,
        RenderType.NDA_BANNER_JS_TAG,
    ]
)
internal class NdaBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter),
    NdaAdEvent.Listener,
    Impress1pxListener {

    companion object {
        private val TAG = NdaBannerAdapter::class.java.simpleName
    }

    @Throws(Exception::class)
    override fun preRequestAd() {
        super.preRequestAd()
        // Any exception from renderer creation propagates out of preRequestAd.
        renderer = NdaBannerRenderer.create(adInfo)
    }

    override fun doRequestAd() {
        NdaInitializer.initialize(context)

        renderer?.let {
            // Listeners are attached before render so that events raised during rendering reach
            // this adapter.
            it.impressionListener = this
            it.adEventListener = this
            // clickHandler, layoutType and bannerAdOptions must be set by this point; a null
            // throws NullPointerException. The JS-tag flag is true only when ad.renderType equals
            // NDA_BANNER_JS_TAG's value, ignoring case.
            val rendererParams = NdaRendererParams(
                clickHandler!!,
                PlacementType.INLINE,
                RenderType.NDA_BANNER_JS_TAG.value.equals(ad.renderType, ignoreCase = true),
                layoutType!!,
                bannerAdOptions!!
            )
            it.render(context, rendererParams)
        }
    }

    override fun getAdView(): View? {
        // Returns null before preRequestAd and after destroy.
        return renderer?.adView
    }

    override fun getAdSize(): AdSize? {
        return renderer?.adSize
    }

    override fun destroy() {
        super.destroy()
        renderer?.destroy()
        // Cleared so that later view, size and impression calls no longer reach the destroyed
        // renderer.
        renderer = null
    }

    override fun onAdError(error: GfpError) {
        AdsLogger.w(
            TAG,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorType.errorCode,
            error.errorSubCode,
            error.errorMessage
        )
        adError(error)
    }

    /**
     * An unload event tears down the whole adapter through destroy. Unlisted event types are only
     * logged at debug level.
     */
    override fun onAdEvent(adEvent: NdaAdEvent) {
        val param = adEvent.params
        when (adEvent.type) {
            NdaAdEvent.Type.AD_CLICKED -> adClicked()
            NdaAdEvent.Type.MARKUP_AD_LOADED -> adLoaded()
            NdaAdEvent.Type.MARKUP_AD_RESIZED -> adSizeChanged()
            NdaAdEvent.Type.AD_MUTED -> adMuted()
            NdaAdEvent.Type.MARKUP_AD_META_CHANGED -> adMetaChanged(param)
            NdaAdEvent.Type.MARKUP_AD_UNLOADED -> destroy()
            else -> AdsLogger.d(TAG, "other ad event " + adEvent.type.name)
        }
    }

    override fun adRenderedImpression(): Boolean {
        val result = super.adRenderedImpression()
        // The renderer is notified only when the base class accepts the impression.
        if (result) {
            renderer?.onAdRendered()
        }
        return result
    }

    override fun adViewableImpression(): Boolean {
        val result = super.adViewableImpression()
        if (result) {
            renderer?.onAdViewable()
        }
        return result
    }

    override fun onImpress1px() {
        // A 1px impression goes through the same rendered-impression path, so the base class still
        // decides whether it counts.
        adRenderedImpression()
    }

    /**
     * Set in preRequestAd and cleared in destroy.
     */
    private var renderer: NdaBannerRenderer? = null
}
