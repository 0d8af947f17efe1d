/*
 * Wraps an Adfurikun banner as a MoPub BaseAd. The load listener turns Adfurikun load results into
 * mLoadListener calls, and the video listener turns clicks and play starts into
 * mInteractionListener calls. mBanner must be set before loading finishes, or the load is reported
 * as failed. Every failure is reported to MoPub as NO_FILL, whatever the Adfurikun error code.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

class AdfurikunMoPubBanner : BaseAd() {
    val tag: String = AdfurikunMoPubBanner::class.java.simpleName

    var mBanner: AdfurikunBanner? = null

    /**
     * Built on first use and then reused for every callback.
     */
    private val adfLoadListener: AdfurikunBannerLoadListener by lazy {
        object : AdfurikunBannerLoadListener {
            override fun onBannerLoadError(error: AdfurikunMovieError?, appId: String?) {
                LogUtil.debug("adfurikun", "$tag: AdfurikunBannerLoadListener.onBannerLoadError appId=$appId, errorCode=${error?.errorCode}")
                mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
            }

            /**
             * The banner is played first and then judged: success only if mBanner has a
             * bannerView; a null mBanner or view gives NO_FILL, and a null adInfo reaches the
             * NO_FILL call at the end.
             */
            override fun onBannerLoadFinish(adInfo: AdfurikunBannerAdInfo?, appId: String?) {
                LogUtil.debug("adfurikun", "$tag: AdfurikunBannerLoadListener.onBannerLoadFinish appId=$appId")
                adInfo?.let {
                    mBanner?.let {
                        it.play()
                    }
                    if (null != mBanner?.bannerView) {
                        mLoadListener?.onAdLoaded()
                        return
                    } else {
                        mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                        return
                    }
                }
                mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
            }
        }
    }

    private val adfVideoListener: AdfurikunBannerVideoListener by lazy {
        object : AdfurikunBannerVideoListener {
            override fun onBannerViewClicked(appId: String?) {
                LogUtil.debug("adfurikun", "$tag: AdfurikunBannerVideoListener.onBannerViewClicked appId=$appId")
                mInteractionListener?.onAdClicked()
            }

            /**
             * Play failures and play finishes are only logged and are not passed on to MoPub.
             */
            override fun onBannerViewPlayFail(appId: String?, error: AdfurikunMovieError?) {
                LogUtil.debug("adfurikun", "$tag: AdfurikunBannerVideoListener.onBannerViewPlayFail appId=$appId, errorCode=${error?.errorCode}")
            }

            override fun onBannerViewPlayFinish(appId: String?, isVideoAd: Boolean) {
                LogUtil.debug("adfurikun", "$tag: AdfurikunBannerVideoListener.onBannerViewPlayFinish appId=$appId")
            }

            override fun onBannerViewPlayStart(appId: String?) {
                LogUtil.debug("adfurikun", "$tag: AdfurikunBannerVideoListener.onBannerViewPlayStart appId=$appId")
                // The impression is counted when the banner starts playing, not when it loads.
                mInteractionListener?.onAdImpression()
            }
        }
    }

    companion object
}
