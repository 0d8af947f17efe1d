/*
 * Declares the contract for views that take an aspect ratio and a resize mode, and that report
 * ratio updates to an optional listener.
 */
package com.naver.ads.ui

/**
 * See [NasViewDecorator].
 *
 * @suppress
 */
interface AspectRatioDecorator {

    interface AspectRatioListener {

        fun onAspectRatioUpdated(targetAspectRatio: Float, naturalAspectRatio: Float, aspectRatioMismatch: Boolean)
    }

    enum class ResizeMode(val key: Int) {
        FIT(0),
        FIXED_WIDTH(1),
        FIXED_HEIGHT(2),
        ZOOM(3),
        FILL(4);

        companion object {

            @JvmStatic
            fun parse(key: Int): ResizeMode? {
                for (mode in ResizeMode.values()) {
                    if (mode.key == key) return mode
                }
                return null
            }
        }
    }

    fun setAspectRatio(aspectRatio: Float)

    fun setAspectRatioListener(aspectRatioListener: AspectRatioListener?)

    fun setResizeMode(resizeMode: ResizeMode)
}
