package com.naver.ads.video.player

import android.content.Context

import com.naver.ads.internal.video.OutStreamVideoPlayerImpl
import com.naver.ads.video.AdsRenderingOptions
import com.naver.ads.video.VideoAdErrorListener
import com.naver.ads.video.VideoAdEvent
import com.naver.ads.video.VideoAdsRequest

interface OutStreamVideoPlayerController {
    fun requestAndPlayAds(adsRequest: VideoAdsRequest)

    /**
     * adsRenderingOptions may be null, and slot may be null at creation.
     */
    fun requestAndPlayAds(adsRequest: VideoAdsRequest, adsRenderingOptions: AdsRenderingOptions?)

    fun suspend()

    fun resume()

    fun restore()

    fun pause()

    fun destroy()

    companion object {
        /**
         * Create a [OutStreamVideoPlayerController] to manage the out-stream video ad.
         *
         * @param context The context where the video ad will be loaded.
         * @param playback The playback to use for the video ad.
         * @param slot The companion ad slot to use for the video ad.
         * @param errorListener Add a [VideoAdErrorListener] to receive notifications about errors.
         * @param eventListener Add a [VideoAdEvent.VideoAdEventListener] to receive notifications about video ad events.
         * @return A new out-stream video player controller.
         */
        @JvmOverloads
        @JvmStatic
        fun create(
            context: Context,
            playback: OutStreamVideoAdPlayback,
            slot: CompanionAdSlot?,
            errorListener: VideoAdErrorListener? = null,
            eventListener: VideoAdEvent.VideoAdEventListener? = null
        ): OutStreamVideoPlayerController {
            // Each call builds a new instance. JvmOverloads gives Java callers overloads without
            // the trailing listeners, which then default to null.
            return OutStreamVideoPlayerImpl(
                context,
                playback,
                slot,
                errorListener,
                eventListener,
            )
        }
    }
}
