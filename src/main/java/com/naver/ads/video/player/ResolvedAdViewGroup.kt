/*
 * Specializes the UI element view group for resolved ads, with a factory whose create returns this
 * narrower type.
 */
package com.naver.ads.video.player

import android.content.Context
import com.naver.ads.video.vast.ResolvedAd

abstract class ResolvedAdViewGroup(context: Context) : UiElementViewGroup(context) {
    fun interface Factory : UiElementViewGroup.Factory<ResolvedAd> {
        override fun create(context: Context): ResolvedAdViewGroup
    }
}
