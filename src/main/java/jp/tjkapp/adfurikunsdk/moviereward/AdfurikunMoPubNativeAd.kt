/*
 * Wraps an Adfurikun native ad as a MoPub StaticNativeAd. Construction attaches lazily created
 * load and video listeners to the Adfurikun ad, and loadAd starts loading. A successful load
 * copies the title and description, starts playback, then reports the ad as loaded to MoPub.
 * Errors and missing ad info both become NETWORK_NO_FILL. Clicks and playback start become MoPub
 * click and impression notifications. After destroy the wrapped ad is null, so later safe calls do
 * nothing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.StaticNativeAd

class AdfurikunMoPubNativeAd : CustomEventNative() {

    private val logTag = AdfurikunMoPubNativeAd::class.java.simpleName

    companion object {

        const val CUSTOM_EVENT_KEY_WIDTH = "custom_event_width"
        const val CUSTOM_EVENT_KEY_HEIGHT = "custom_event_height"
    }

    /**
     * Inner so the listeners can log with the outer class's logTag.
     */
    inner class MoPubNative(
        nativeAd: AdfurikunNativeAd?,
        mCustomEventNativeAdListener: CustomEventNativeListener
    ) : StaticNativeAd() {

        private val customEventListener: CustomEventNativeListener = mCustomEventNativeAdListener
        private var loadListener: AdfurikunNativeAdLoadListener? = null
        private var videoListener: AdfurikunNativeAdVideoListener? = null
        /**
         * Filled only on a successful load; isVideo reads it.
         */
        private var adInfo: AdfurikunNativeAdInfo? = null
        /**
         * Set to null by destroy, after which getNativeView returns null and loadAd does nothing.
         */
        private var nativeAd: AdfurikunNativeAd?

        init {
            this.nativeAd = nativeAd
            // With a null ad no listeners are attached, so this wrapper never reports load or
            // failure.
            if (nativeAd != null) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAd init")
                nativeAd.setAdfurikunNativeAdLoadListener(getLoadListener())
                nativeAd.setAdfurikunNativeAdVideoListener(getVideoListener())
            }
        }

        fun getMCustomEventNativeAdListener(): CustomEventNative.CustomEventNativeListener {
            return customEventListener
        }

        fun getNativeView(): View? {
            return nativeAd?.getNativeAdView()
        }

        /**
         * Created once and cached, so the init call and any later call return the same listener
         * instance.
         */
        fun getLoadListener(): AdfurikunNativeAdLoadListener? {
            if (loadListener == null) {
                loadListener = object : AdfurikunNativeAdLoadListener {
                    override fun onNativeAdLoadError(error: AdfurikunMovieError?, appId: String?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdLoadListener.onNativeAdLoadError appId=$appId, errorCode~${error?.errorCode}")
                        getMCustomEventNativeAdListener().onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
                    }

                    override fun onNativeAdLoadFinish(adInfo: AdfurikunNativeAdInfo?, appId: String?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdLoadListener.onNativeAdLoadFinish appId=$appId")
                        // A finished load without ad info counts as a failure rather than an empty
                        // ad.
                        if(adInfo != null) {
                            this@MoPubNative.adInfo = adInfo
                            this@MoPubNative.setTitle(adInfo.getTitle())
                            this@MoPubNative.setText(adInfo.getDescription())
                            // Playback starts before MoPub is told the ad loaded.
                            nativeAd?.play()
                            getMCustomEventNativeAdListener().onNativeAdLoaded(this@MoPubNative)
                        }else{
                            getMCustomEventNativeAdListener().onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
                        }
                    }
                }
            }
            return loadListener
        }

        fun getVideoListener(): AdfurikunNativeAdVideoListener? {
            if (videoListener == null) {
                videoListener = object : AdfurikunNativeAdVideoListener {

                    override fun onNativeAdViewClicked(appId: String?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdVideoListener.onNativeAdViewClicked appId=$appId")
                        notifyAdClicked()
                    }

                    // A playback failure is only logged; MoPub is not notified.
                    override fun onNativeAdViewPlayFail(appId: String?, error: AdfurikunMovieError?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayFail appId=$appId, errorCode=${error?.errorCode}")
                    }

                    override fun onNativeAdViewPlayFinish(appId: String?, isVideoAd: Boolean) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayFinish appId=$appId")
                    }

                    override fun onNativeAdViewPlayStart(appId: String?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayStart appId=$appId")
                        // The impression is counted when playback starts, not when the ad loads.
                        notifyAdImpressed()
                    }
                }
            }
            return videoListener
        }

        fun loadAd() {
            nativeAd?.load()
        }

        override fun destroy() {
            nativeAd?.remove()
            nativeAd = null
        }

        /**
         * Both view hooks are empty; the renderer places the native view itself.
         */
        override fun clear(view: View) {
        }

        override fun prepare(view: View) {
        }

        fun isVideo(): Boolean {
            // False until ad info has loaded or when it has no key; e.g. key "6001" gives true,
            // "1001" gives false.
            return adInfo?.adNetworkKey?.startsWith("6") ?: false
        }

    }

}
