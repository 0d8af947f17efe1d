package com.naver.ads.video.player

import android.os.SystemClock
import android.view.ViewGroup

import com.naver.ads.internal.video.CompanionAdSlotImpl

interface CompanionAdSlot {
    /**
     * Gets the width of the slot.
     */
    val width: Int
    /**
     * Gets the height of the slot.
     */
    val height: Int
    /**
     * Gets the container [ViewGroup] to use to show the companion ad.
     */
    val container: ViewGroup
    /**
     * Width and height may be FLUID_SIZE (-2) to scale to the container.
     */
    val renderingType: RenderingType
    val isFilled: Boolean

    /**
     * Add a [ClickListener] to receive notifications about click events.
     */
    fun addClickListener(listener: ClickListener)

    /**
     * Remove a previously registered [ClickListener].
     */
    fun removeClickListener(listener: ClickListener)

    fun interface ClickListener {
        /**
         * Notify listeners that the companion ad has been clicked.
         */
        fun onCompanionAdClick()
    }

    /**
     * Chooses whether the slot may show an end card. The create default is ALLOW_ONLY_END_CARD.
     */
    enum class RenderingType {
        ALLOW_ONLY_CONCURRENT, // Allow not to render end card.
        ALLOW_ONLY_END_CARD // Allow to render end card only if it is possible.
    }

    companion object {
        /**
         * Width or height used for fluid size adjustment of a companion ad placement to indicate that it should scale to the full width or height of its container.
         */
        const val FLUID_SIZE: Int = -2

        /**
         * @param width the companion ad [ViewGroup] width
         * @param height the companion ad [ViewGroup] height
         * @param container the companion ad [ViewGroup]
         */
        @JvmStatic
        fun create(
            width: Int,
            height: Int,
            container: ViewGroup,
            renderingType: RenderingType = RenderingType.ALLOW_ONLY_END_CARD
        ): CompanionAdSlot {
            // The creation time comes from uptimeMillis, the time since boot excluding deep sleep,
            // so it is unaffected by wall-clock changes.
            return CompanionAdSlotImpl(width, height, container, renderingType, SystemClock.uptimeMillis())
        }
    }
}
