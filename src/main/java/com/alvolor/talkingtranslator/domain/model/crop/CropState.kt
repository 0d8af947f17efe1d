/*
 * Compose-stable state of a crop session: the region as an absolute Rect and as a RelativeRegion,
 * plus shape, transform, aspect lock, image source and acceptance. Callers change the region
 * through updateRegion or updateRegionFromGesture, and finish with done or reset.
 */
package com.alvolor.talkingtranslator.domain.model.crop

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Rect

@Stable
interface CropState {
    val region: Rect
    val relativeRegion: RelativeRegion
    val lastUpdateSource: UpdateSource
    val lastUpdateWasMove: Boolean
    var shape: CropShape
    var transform: CropTransform
    var aspectLock: Boolean
    val src: ImageSrc
    val accepted: Boolean
    fun updateRegion(newRegion: Rect, source: UpdateSource, isMove: Boolean)
    fun updateRegionFromGesture(newRelativeRegion: RelativeRegion)
    fun done(accept: Boolean)
    fun reset()
}
