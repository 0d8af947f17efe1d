/*
 * Declares the contract for a video ad player: listeners receive lifecycle callbacks for each
 * media ad, and control calls name the ad they act on.
 */
package com.naver.ads.video.player

import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.effect.VideoEffectDef
import com.naver.ads.video.vast.ResolvedAdPodInfo
import com.naver.ads.video.vast.VastMediaAd

interface VideoAdPlayer : AdProgressProvider, VolumeProvider {
    fun addListener(listener: VideoAdPlayerListener)

    fun removeListener(listener: VideoAdPlayerListener)

    fun loadAd(adMediaInfo: VastMediaAd, adPodInfo: ResolvedAdPodInfo)

    fun playAd(adMediaInfo: VastMediaAd)

    fun pauseAd(adMediaInfo: VastMediaAd)

    fun seekTo(adMediaInfo: VastMediaAd, positionMillis: Long)

    fun stopAd(adMediaInfo: VastMediaAd)

    fun mute(mute: Boolean)

    fun release()

    val isMuted: Boolean

    val isEnded: Boolean

    /**
     * Does nothing by default, so players without effect support can leave it alone;
     * clearVideoEffects passes DEFAULT through this method.
     */
    fun setVideoEffects(provider: VideoEffectDef.Provider) = Unit

    fun clearVideoEffects() = setVideoEffects(VideoEffectDef.Provider.DEFAULT)

    /**
     * Each callback carries the media ad it concerns, except onContentComplete, which takes no
     * argument.
     */
    interface VideoAdPlayerListener {
        fun onPrepared(adMediaInfo: VastMediaAd)

        fun onPlay(adMediaInfo: VastMediaAd)

        fun onPause(adMediaInfo: VastMediaAd)

        fun onResume(adMediaInfo: VastMediaAd)

        fun onEnded(adMediaInfo: VastMediaAd)

        fun onError(adMediaInfo: VastMediaAd, error: VideoAdPlayError)

        fun onMuteChanged(adMediaInfo: VastMediaAd, muted: Boolean)

        fun onBuffering(adMediaInfo: VastMediaAd)

        fun onContentComplete()
    }
}
