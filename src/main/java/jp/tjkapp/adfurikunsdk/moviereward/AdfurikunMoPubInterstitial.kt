/*
 * Bridges Adfurikun interstitial callbacks to a MoPub BaseAd by forwarding them to its load and
 * interaction listeners. The nested adapter holds a reference to the interstitial and reads its
 * stored appId on each callback. Load results are forwarded whenever that appId is non-blank.
 * Show-time events are forwarded only when the event's appId also equals it. Play failure, play
 * finish and start-showing are only logged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

class AdfurikunMoPubInterstitial : BaseAd() {
    private val logTag = AdfurikunMoPubInterstitial::class.java.simpleName
    private var appId: String? = null

    companion object

    class InterListenerAdapter : AdfurikunInterListener {

        /**
         * Every callback reads this, so it must be assigned before the adapter can receive events;
         * otherwise the first callback throws UninitializedPropertyAccessException.
         */
        lateinit var interstitial: AdfurikunMoPubInterstitial


        override fun onAdClose(data: InterData) {
            LogUtil.debug("adfurikun", "${interstitial.logTag}: AdfurikunListener.onAdClose appId=${data.adfurikunAppId}")
            // A null or blank stored appId suppresses forwarding entirely; the equality check then
            // drops events for other apps, e.g. stored "A" with event "B" is ignored.
            if (!interstitial.appId.isNullOrBlank()) {
                if (interstitial.appId == data.adfurikunAppId) {
                    interstitial.mInteractionListener?.onAdDismissed()
                }
            }
        }

        override fun onClick(data: InterData) {
            LogUtil.debug("adfurikun", "${interstitial.logTag}: AdfurikunListener.onClick appId=${data.adfurikunAppId}")
            if (!interstitial.appId.isNullOrBlank()) {
                if (interstitial.appId == data.adfurikunAppId) {
                    interstitial.mInteractionListener?.onAdClicked()
                }
            }
        }

        override fun onFailedPlaying(data: InterData) {
            LogUtil.debug("adfurikun", "${interstitial.logTag}: AdfurikunListener.onFailedPlaying appId=${data.adfurikunAppId}")
        }

        override fun onFinishedPlaying(data: InterData) {
            LogUtil.debug("adfurikun", "${interstitial.logTag}: AdfurikunListener.onFinishedPlaying appId=${data.adfurikunAppId}")
        }

        override fun onPrepareFailure(error: AdfurikunMovieError?) {
            LogUtil.debug("adfurikun", "${interstitial.logTag}: AdfurikunListener.onPrepareFailure errorCode=${error?.errorCode}")
            // The prepare callbacks carry no appId, so only the non-blank check filters them, not
            // a match.
            if (!interstitial.appId.isNullOrBlank()) {
                // Every prepare failure maps to NO_FILL whatever its errorCode.
                interstitial.mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
            }
        }

        override fun onPrepareSuccess(isManualMode: Boolean) {
            LogUtil.debug("adfurikun", "${interstitial.logTag}: AdfurikunListener.onPrepareSuccess")
            if (!interstitial.appId.isNullOrBlank()) {
                interstitial.mLoadListener?.onAdLoaded()
            }
        }

        override fun onStartPlaying(data: InterData) {
            LogUtil.debug("adfurikun", "${interstitial.logTag}: AdfurikunListener.onStartPlaying appId=${data.adfurikunAppId}")
            if (!interstitial.appId.isNullOrBlank()) {
                if (interstitial.appId == data.adfurikunAppId) {
                    // Playback start reports both shown and impression, in that order;
                    // start-showing reports neither.
                    interstitial.mInteractionListener?.onAdShown()
                    interstitial.mInteractionListener?.onAdImpression()
                }
            }
        }

        override fun onStartShowing(data: InterData) {
            LogUtil.debug("adfurikun", "${interstitial.logTag}: AdfurikunListener.onStartShowing appId=${data.adfurikunAppId}")
        }
    }

}
