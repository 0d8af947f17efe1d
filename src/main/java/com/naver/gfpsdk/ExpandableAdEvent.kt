/*
 * Describes an ad view's expand, collapse or size change: its type, aspect ratio, new size, old
 * and new bounds, and optionally the animator driving it. Events are built through create, which
 * returns a private implementation, and are passed to ExpandableAdEventListener. AspectRatio maps
 * a measured or VAST media ratio onto fixed presets, using RATIO_UNKNOWN or a fallback when
 * nothing matches.
 */
package com.naver.gfpsdk

import android.animation.ValueAnimator
import android.graphics.Rect
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import kotlin.math.absoluteValue

interface ExpandableAdEvent {
    val type: EventType

    val ratio: AspectRatio

    val width: Int

    val height: Int

    val oldRect: Rect

    val newRect: Rect

    /**
     * Defaults to null for implementers that do not override it.
     */
    val animationData: AnimationData?
        get() = null

    interface ExpandableAdEventListener {
        fun onExpandableAdEvent(event: ExpandableAdEvent)
    }

    data class AnimationData(
        val expandOrCollapseFraction: Float,
        val animator: ValueAnimator,
    )

    enum class EventType {
        EXPAND_STARTED,
        EXPAND_ENDED,
        COLLAPSE_STARTED,
        COLLAPSE_ENDED,
        SIZE_CHANGED,
        ;
    }

    enum class AspectRatio(val value: Float) {
        RATIO_16_9(16f / 9f),
        RATIO_9_16(9f / 16f),
        RATIO_1_1(1f / 1f),
        /**
         * Returned when no preset is near enough or the input ratio is null.
         */
        RATIO_UNKNOWN(-1f),
        ;

        companion object {
            const val TOLERANCE = 0.1f

            fun of(ratio: Float?): AspectRatio {
                return ratio?.let { fromRatio(it) } ?: RATIO_UNKNOWN
            }

            fun fromRatio(ratio: Float): AspectRatio {
                // Picks the first constant, in declaration order, whose value lies strictly within
                // 0.1 of the ratio. For example, 1.8 is about 0.022 from 16/9 (1.778) and yields
                // RATIO_16_9, while 1.3 matches nothing and yields RATIO_UNKNOWN.
                return values().firstOrNull { (it.value - ratio).absoluteValue < TOLERANCE } ?: RATIO_UNKNOWN
            }

            @JvmStatic
            fun fromVast(vast: ResolvedVast, fallback: AspectRatio = RATIO_16_9): AspectRatio {
                // Only the first media file of the first linear creative across all resolved ads
                // counts. A 1080x1920 file gives 0.5625 and RATIO_9_16. No file, an unmatched
                // ratio, or a zero height (which gives an infinite or NaN ratio) returns fallback.
                return vast.resolvedAds
                    .flatMap { it.creatives }
                    .filterIsInstance<ResolvedLinear>()
                    .flatMap { it.mediaFiles }
                    .firstOrNull()
                    ?.let { fromRatio(it.width.toFloat() / it.height) }
                    .let { if (it == null || it == RATIO_UNKNOWN) fallback else it }
            }
        }
    }

    companion object {
        /**
         * An object creator
         *
         * @param type one of [EventType]
         * @param ratio one of [AspectRatio]
         * @param width the new width
         * @param height the new height
         * @param oldRect the old rect
         * @param newRect the new rect
         * @param animationData optional animation data
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            type: EventType,
            ratio: AspectRatio,
            width: Int,
            height: Int,
            oldRect: Rect,
            newRect: Rect,
            animationData: AnimationData? = null,
        ): ExpandableAdEvent = ExpandableAdEventImpl(type, ratio, width, height, oldRect, newRect, animationData)

        /**
         * Plain class without equals, so two events with equal fields still compare unequal.
         */
        private class ExpandableAdEventImpl(
            override val type: EventType,
            override val ratio: AspectRatio,
            override val width: Int,
            override val height: Int,
            override val oldRect: Rect,
            override val newRect: Rect,
            override val animationData: AnimationData?,
        ) : ExpandableAdEvent
    }
}
