/*
 * Defines a UI element that is updated with playback state, initialized with a tracking provider,
 * request and rendering options, and passes events on through its manager.
 */
package com.naver.ads.video.player

import com.naver.ads.internal.video.UiElementViewManager
import com.naver.ads.video.AdsRenderingOptions
import com.naver.ads.video.VideoAdsRequest

interface UiElementView<TTrackingProvider : TrackingProvider> : Updatable {
    /**
     * UiElementView를 초기화합니다.
     */
    fun initialize(
        trackingProvider: TTrackingProvider,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: AdsRenderingOptions
    )

    /**
     * UI 요소 뷰들을 관리하고 이벤트를 전달하는 매니저입니다.
     */
    val uiElementViewManager: UiElementViewManager

    /**
     * By default the event goes straight to the manager, unchanged.
     */
    fun dispatchEvent(eventProvider: VastEventProvider) {
        uiElementViewManager.dispatchEvent(eventProvider)
    }
}
