/*
 * Connects MoPub interstitial and rewarded video ads to the AdNetworkWorker lifecycle. initWorker
 * reads the ad unit id, starts the MoPub SDK if it is not yet initialised, and in interstitial
 * mode creates a MoPubInterstitial wired to a lazily built listener. preload starts loading,
 * isPrepared polls readiness and play shows the ad. MoPub callbacks then drive
 * notifyPrepareSuccess, notifyLoadFail, notifyPlayStart, notifyPlayFinish or notifyFailedPlaying,
 * and notifyAdClose followed by destroyAd. mAdUnitId is the shared state every path keys on, so
 * initWorker must run first; rewarded handlers act only on events whose ad unit id matches it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos

class AdNetworkWorker_6020: AdNetworkWorker() {

    /*
 * プロパティ
 */
    // アドネットワークの種類を識別するための番号。
    override fun getAdNetworkKey(): String {
        // This key is also the network id passed to sendLoadFail and AdNetworkError when a load
        // fails.
        return "6020"
    }

    // アドネットワーク名
    override fun getAdNetworkName(): String {
        return "MoPub"
    }

    // プロバイダーからのテストモードの提供可否
    override fun isProvideTestMode(): Boolean {
        return false
    }

    // 広告設定ID
    var mAdUnitId: String? = null

    // インタースティシャル広告
    var interstitialAd: MoPubInterstitial? = null

    // 動画リワード広告
    private var rewardedVideoListener: MoPubRewardedVideoListener? = null

    /*
     * 抽象メソッドの実装
     */
    override fun initWorker() {
        LogUtil.debug(TAG, logPrefix() + ": init")

        // Without an Activity nothing runs: no id is read, no failure is notified and no
        // interstitial is created.
        getActivity()?.let {
            mAdUnitId = getAdNetworkInformations()?.getString("ad_unit_id")
            // A missing or blank id ends init with notifyInitFail and creates no interstitial, so
            // rewarded preload and play then do nothing and isPrepared returns false.
            if (mAdUnitId.isNullOrBlank()) {
                val message: String = logPrefix() + ": init is failed. ad_unit_id is empty"
                LogUtil.debug(TAG, message)
                notifyInitFail(message)

            } else {
                // The SDK is initialised at most once per process; the listener only logs, so
                // loading is not held back until initialisation finishes.
                if (!MoPub.isSdkInitialized()) {
                    // 初期化
                    MoPub.initializeSdk(it,
                        SdkConfiguration.Builder(mAdUnitId ?: "")
                            .build(), object : SdkInitializationListener {
                            override fun onInitializationFinished() {
                                LogUtil.debug(TAG, "${logPrefix()}: SdkInitializationListener.onInitializationFinished")
                            }

                        })
                }

                // Only interstitial mode keeps an ad object; rewarded mode uses the static
                // MoPubRewardedVideos calls keyed by mAdUnitId.
                if (isInterstitial()) {
                    interstitialAd = MoPubInterstitial(it, mAdUnitId ?: "")
                    interstitialAd?.interstitialAdListener = interstitialAdListener
                }

                // A fixed string is recorded here rather than a version read from the SDK.
                mSdkVersion = "5.18.0"
                LogUtil.debug(TAG, "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
            }
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return try {
            // A null options bundle makes the !! throw, which is caught and turned into false, as
            // is any exception from the validation.
            isAdNetworkParamsValid(options!!.getString("ad_unit_id"))
        } catch (e: Exception) {
            false
        }
    }

    override fun isPrepared(): Boolean {
        // Rewarded readiness needs both a loaded video and a non-empty reward list; for example, a
        // loaded video with an empty reward set counts as not prepared, and a null id gives false.
        val isPrepared: Boolean = if (isInterstitial()) {
            interstitialAd?.isReady ?: false
        } else {
            mAdUnitId?.let {
                MoPubRewardedVideos.hasRewardedVideo(it) && !MoPubRewardedVideos.getAvailableRewards(it).isNullOrEmpty()
            } ?: false
        }
        LogUtil.debug(TAG, "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        // The base class's play() runs before the ad is shown.
        super.play()
        if (isInterstitial()) {
            interstitialAd?.show()
        } else {
            mAdUnitId?.let {
                // The MoPub rewarded listener is static and shared by all ad units, so this
                // worker's cached listener is set again before each show.
                MoPubRewardedVideos.setRewardedVideoListener(getRewardedVideoListener())
                MoPubRewardedVideos.showRewardedVideo(it)
            }
        }
    }

    override fun preload() {
        // While mIsLoading is true, a repeat call returns before super.preload and before any new
        // load request.
        if (mIsLoading) {
            LogUtil.detail(TAG, "${logPrefix()} : preload() already loading. skip")
            return
        }
        if (isInterstitial()) {
            super.preload()
            interstitialAd?.load()
        } else {
            // super.preload runs only when an id exists, so a worker without an id leaves the base
            // load state untouched.
            mAdUnitId?.let {
                super.preload()
                MoPubRewardedVideos.setRewardedVideoListener(getRewardedVideoListener())
                MoPubRewardedVideos.loadRewardedVideo(it)
            }
        }
    }

    companion object {
        private val TAG: String = "adfurikun"
    }

    /**
     * The getter builds the listener on first access, during initWorker, and returns the same
     * instance afterwards.
     */
    private var interstitialAdListener: InterstitialAdListener? = null
        get() {
            if (null == field) {
                field = object : InterstitialAdListener {
                        override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                            LogUtil.debug(TAG, "${logPrefix()}: InterstitialAdListener.onInterstitialLoaded")
                            // 再生準備完了を通知する
                            notifyPrepareSuccess()
                        }

                        override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
                            LogUtil.debug(TAG, "${logPrefix()}: InterstitialAdListener.onInterstitialFailed errorCode=${errorCode?.name}")
                            // ロード失敗を通知する
                            sendLoadFail(getAdNetworkKey(), errorCode?.intCode ?: 0, isRecordMiss = true)
                            // A failure is both recorded as a miss and reported to the caller; a
                            // null error code is reported as 0.
                            notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorCode?.intCode ?: 0))
                        }

                        override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
                            LogUtil.debug(TAG, "${logPrefix()}: InterstitialAdListener.onInterstitialShown")
                            // 再生開始を通知する
                            notifyPlayStart()
                        }

                        override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
                            LogUtil.debug(TAG, "${logPrefix()}: InterstitialAdListener.onInterstitialClicked")
                        }

                        // The interstitial has no reward check, so any dismissal reports play
                        // finish, then close, and then destroys the ad in that order.
                        override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
                            LogUtil.debug(TAG, "${logPrefix()}: InterstitialAdListener.onInterstitialDismissed")
                            // 再生完了を通知する
                            notifyPlayFinish()
                            // 広告を閉じたことを通知する
                            notifyAdClose()
                            // 広告を破棄する
                            destroyAd()
                        }
                }
            }
            return field
        }

    /**
     * Built once and cached; each handler compares the event's ad unit id with mAdUnitId because
     * the static listener receives events for every MoPub ad unit.
     */
    private fun getRewardedVideoListener(): MoPubRewardedVideoListener? {
        if (null == rewardedVideoListener) {
            rewardedVideoListener = object : MoPubRewardedVideoListener {
                override fun onRewardedVideoClicked(adUnitId: String) {
                    if (!this@AdNetworkWorker_6020.mAdUnitId.isNullOrBlank() && this@AdNetworkWorker_6020.mAdUnitId == adUnitId) {
                        LogUtil.debug(TAG, "${logPrefix()}: MoPubRewardedVideoListener.onRewardedVideoClicked")
                    }
                }

                // Closing only notifies close and destroys the ad; play finish for rewarded ads
                // comes from onRewardedVideoCompleted instead.
                override fun onRewardedVideoClosed(adUnitId: String) {
                    if (!this@AdNetworkWorker_6020.mAdUnitId.isNullOrBlank() && this@AdNetworkWorker_6020.mAdUnitId == adUnitId) {
                        LogUtil.debug(TAG, "${logPrefix()}: MoPubRewardedVideoListener.onRewardedVideoClosed")
                        // 広告を閉じたことを通知する
                        notifyAdClose()
                        // 広告を破棄する
                        destroyAd()
                    }
                }

                // Completion carries a set of ad unit ids, so membership is tested;
                // reward.isSuccessful then chooses between notifyPlayFinish and
                // notifyFailedPlaying.
                override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
                    if (!this@AdNetworkWorker_6020.mAdUnitId.isNullOrBlank() && adUnitIds.contains(this@AdNetworkWorker_6020.mAdUnitId ?: "")) {
                        val isSuccessful = reward.isSuccessful
                        LogUtil.debug(TAG, "${logPrefix()}: MoPubRewardedVideoListener.onRewardedVideoCompleted isSuccessful=$isSuccessful")
                        if (isSuccessful) {
                            // リワードを発生させるべき状態である
                            // 再生完了を通知する
                            notifyPlayFinish()
                        } else {
                            // リワードを発生させてはいけない状態である
                            // 再生終了の失敗完了を通知する
                            notifyFailedPlaying()
                        }
                    }
                }

                override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                    if (!this@AdNetworkWorker_6020.mAdUnitId.isNullOrBlank() && this@AdNetworkWorker_6020.mAdUnitId == adUnitId) {
                        LogUtil.debug(TAG, "${logPrefix()}: MoPubRewardedVideoListener.onRewardedVideoLoadFailure")
                        // ロード失敗を通知する
                        sendLoadFail(getAdNetworkKey(), errorCode.intCode, isRecordMiss = true)
                        // The MoPub error's intCode is reported unchanged here, unlike the
                        // interstitial path, which maps a null code to 0.
                        notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorCode.intCode))
                    }
                }

                override fun onRewardedVideoLoadSuccess(adUnitId: String) {
                    if (!this@AdNetworkWorker_6020.mAdUnitId.isNullOrBlank() && this@AdNetworkWorker_6020.mAdUnitId == adUnitId) {
                        LogUtil.debug(TAG, "${logPrefix()}: MoPubRewardedVideoListener.onRewardedVideoLoadSuccess")
                        // Success is passed on only if isPrepared also holds, so a load with no
                        // available rewards notifies nothing.
                        if (isPrepared()) {
                            // 再生準備完了を通知する
                            notifyPrepareSuccess()
                        }
                    }
                }

                // A playback error reports a failed play but sends no close and does not destroy
                // the ad.
                override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {
                    if (!this@AdNetworkWorker_6020.mAdUnitId.isNullOrBlank() && this@AdNetworkWorker_6020.mAdUnitId == adUnitId) {
                        LogUtil.debug(TAG, "${logPrefix()}: MoPubRewardedVideoListener.onRewardedVideoPlaybackError")
                        // 再生終了の失敗完了を通知する
                        notifyFailedPlaying()
                    }
                }

                override fun onRewardedVideoStarted(adUnitId: String) {
                    if (!this@AdNetworkWorker_6020.mAdUnitId.isNullOrBlank() && this@AdNetworkWorker_6020.mAdUnitId == adUnitId) {
                        LogUtil.debug(TAG, "${logPrefix()}: MoPubRewardedVideoListener.onRewardedVideoStarted")
                        // 再生開始を通知する
                        notifyPlayStart()
                    }
                }
            }
        }
        return rewardedVideoListener
    }
}
