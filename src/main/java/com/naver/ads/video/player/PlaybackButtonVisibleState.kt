/*
 * Closed set of three playback button states; only Show carries a last-update time.
 */
package com.naver.ads.video.player

internal sealed interface PlaybackButtonVisibleState {

    data class Show(val lastUpdateTimeMillis: Long) : PlaybackButtonVisibleState

    object Hidden : PlaybackButtonVisibleState

    object Visible : PlaybackButtonVisibleState

}
