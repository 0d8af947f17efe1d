package com.naver.ads.video.player

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Configurations of the buffering behavior.
 */
@Parcelize
data class BufferDurationsMs(
    /**
     * The duration of media that will be kept buffered for seeking backwards.
     */
    val backBufferDurationMillis: Int = 0,
    /**
     * The minimum duration of media that must be buffered for playback to resume.
     */
    val minBufferMs: Int = 2000,
    /**
     * The maximum duration of media that will be buffered.
     */
    val maxBufferMs: Int = 50000,
    /**
     * The duration of media that must be buffered for playback to start or resume following a user action such as a seek.
     */
    val bufferForPlaybackMs: Int = 1000,
    /**
     * The duration of media that must be buffered for playback to resume after a rebuffer.
     */
    val bufferForPlaybackAfterRebufferMs: Int = 2000,
) : Parcelable
