/*
 * Holds the settings a native ad reads through NativeAdOptions: theme, AdChoices corner, rich
 * media padding, media view flags, lazy loading and video options. The constructor is internal, so
 * outside code gets an instance from Builder.build(), starting either from the defaults or from
 * toBuilder() on an existing instance. Builder copies each field it tracks from a source instance
 * and lets setters overwrite them one at a time. build() then returns a new instance and leaves
 * the source as it was.
 */
package com.naver.gfpsdk

import android.graphics.Rect
import androidx.annotation.IntDef
import com.naver.gfpsdk.internal.NativeAdOptions
import com.naver.gfpsdk.internal.VideoOptions
import kotlin.annotation.AnnotationRetention.SOURCE

/**
 * The defaults give TOP_RIGHT placement, zero padding, a media view, image asset preload on, lazy
 * loading off, and default slot lazy loading and video options. The private flags are exposed only
 * through the is/has overrides below.
 */
class GfpNativeAdOptions internal constructor(
    override val theme: GfpTheme? = null,
    override val adChoicesPlacement: Int = TOP_RIGHT,
    override val richMediaPaddingInDp: Rect = Rect(0, 0, 0, 0),
    private val activateObservingOnBackground: Boolean = false,
    private val hasMediaView: Boolean = true,
    private val mediaBackgroundBlur: Boolean = false,
    private val mediaViewLazyLoaded: Boolean = false,
    private val preloadMediaView: Boolean = false,
    private val enableImageAssetsPreload: Boolean = true,
    override val mediaViewLazyLoading: MediaViewLazyLoadingOptions? = null,
    override val mediaViewLazyLoadingListener: MediaViewLazyLoadingListener? = null,
    override val slotMediaViewLazyLoading: MediaViewLazyLoadingOptions = MediaViewLazyLoadingOptions(),
    override val videoOptions: VideoOptions = VideoOptions()
) : NativeAdOptions {

    override fun isActivateObservingOnBackground() = activateObservingOnBackground

    override fun isEnableImageAssetsPreload() = enableImageAssetsPreload

    override fun isMediaBackgroundBlurEnabled() = mediaBackgroundBlur

    override fun isMediaViewLazyLoaded() = mediaViewLazyLoaded

    /**
     * No separate flag is stored. Lazy loading counts as enabled exactly when options were
     * supplied, for example through Builder.setMediaViewLazyLoading, and null means disabled.
     */
    override fun isMediaViewLazyLoadingEnabled() = mediaViewLazyLoading != null

    override fun isPreloadMediaView() = preloadMediaView

    override fun hasMediaView() = hasMediaView

    /**
     * This is a source-level lint check only. It accepts TOP_LEFT (0), TOP_RIGHT (1) and
     * BOTTOM_RIGHT (2), while BOTTOM_LEFT (3) is not listed, and nothing checks the value at run
     * time.
     */
    @Retention(SOURCE)
    @IntDef(TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT)
    annotation class AdChoicesPlacement

    /** @hide */
    fun toBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Each tracked field starts as the value from the given options, so only setters called
     * afterwards make the result differ. mediaViewLazyLoaded and preloadMediaView are not tracked
     * here.
     */
    class Builder(options: GfpNativeAdOptions) {
        private var theme: GfpTheme? = options.theme
        @AdChoicesPlacement
        private var adChoicesPlacement: Int = options.adChoicesPlacement
        /**
         * The Rect is held by reference, so the built options share this same instance with the
         * source options.
         */
        private var richMediaPaddingInDp: Rect = options.richMediaPaddingInDp
        private var activateObservingOnBackground: Boolean = options.activateObservingOnBackground
        private var hasMediaView: Boolean = options.hasMediaView
        private var mediaBackgroundBlur: Boolean = options.mediaBackgroundBlur
        private var enableImageAssetsPreload: Boolean = options.enableImageAssetsPreload
        private var mediaViewLazyLoading: MediaViewLazyLoadingOptions? = options.mediaViewLazyLoading
        private var mediaViewLazyLoadingListener: MediaViewLazyLoadingListener? = options.mediaViewLazyLoadingListener
        private var slotMediaViewLazyLoading: MediaViewLazyLoadingOptions = options.slotMediaViewLazyLoading
        private var videoOptions: VideoOptions = options.videoOptions

        /**
         * Starts from a default GfpNativeAdOptions, so an untouched builder builds the same values
         * as the constructor defaults.
         */
        @JvmOverloads
        constructor() : this(GfpNativeAdOptions())

        fun build(): GfpNativeAdOptions {
            // Arguments are positional in constructor order. mediaViewLazyLoaded and
            // preloadMediaView are always passed as false, so a true value on options given to
            // toBuilder() is not kept after build().
            return GfpNativeAdOptions(
                theme,
                adChoicesPlacement,
                richMediaPaddingInDp,
                activateObservingOnBackground,
                hasMediaView,
                mediaBackgroundBlur,
                mediaViewLazyLoaded = false,
                preloadMediaView = false,
                enableImageAssetsPreload,
                mediaViewLazyLoading,
                mediaViewLazyLoadingListener,
                slotMediaViewLazyLoading,
                videoOptions
            )
        }

        /**
         * Activate the impression upliftment of the view after the application goes to background.
         *
         *
         * If the value is not set, the default value is `false`(UN-activate).
         */
        fun setActivateObservingOnBackground(activateObservingOnBackground: Boolean): Builder {
            this.activateObservingOnBackground = activateObservingOnBackground
            return this
        }

        /**
         * Sets the placement location of AdChoices.
         *
         * Default location is `TOP_RIGHT`.
         *
         * You must enter either the `TOP_LEFT`, `TOP_RIGHT`, `BOTTOM_LEFT`(experimental), or `BOTTOM_RIGHT`.
         */
        fun setAdChoicesPlacement(@AdChoicesPlacement adChoicesPlacement: Int): Builder {
            // Stored as given, so an int outside 0 to 3 is not rejected here.
            this.adChoicesPlacement = adChoicesPlacement
            return this
        }

        /** @hide */
        fun setEnableImageAssetsPreload(enableImageAssetsPreload: Boolean): Builder {
            this.enableImageAssetsPreload = enableImageAssetsPreload
            return this
        }

        /**
         * Enable background blur for the AdMediaState.BACKGROUND state.
         *
         * If the value is not set, the default value is `false`(UN-activate).
         */
        fun setEnableMediaBackgroundBlur(enableBlurForAdBackground: Boolean): Builder {
            this.mediaBackgroundBlur = enableBlurForAdBackground
            return this
        }

        /**
         *  A flag indicating whether ad can return a media view.
         */
        fun setHasMediaView(hasMediaView: Boolean): Builder {
            this.hasMediaView = hasMediaView
            return this
        }

        /**
         * Sets both fields together, so calling it with only the options resets any earlier
         * listener to null. For example, setMediaViewLazyLoading(a, l) followed by
         * setMediaViewLazyLoading(b) builds options with b and no listener. Passing options here
         * makes isMediaViewLazyLoadingEnabled() return true.
         */
        fun setMediaViewLazyLoading(
            mediaViewLazyLoading: MediaViewLazyLoadingOptions,
            mediaViewLazyLoadingListener: MediaViewLazyLoadingListener? = null
        ): Builder {
            this.mediaViewLazyLoading = mediaViewLazyLoading
            this.mediaViewLazyLoadingListener = mediaViewLazyLoadingListener
            return this
        }

        /** @hide */
        fun setRichMediaPaddingInDp(richMediaPaddingInDp: Rect): Builder {
            this.richMediaPaddingInDp = richMediaPaddingInDp
            return this
        }

        /**
         * This option is never null and has no listener, and it does not affect
         * isMediaViewLazyLoadingEnabled().
         */
        fun setSlotMediaViewLazyLoading(slotMediaViewLazyLoading: MediaViewLazyLoadingOptions): Builder {
            this.slotMediaViewLazyLoading = slotMediaViewLazyLoading
            return this
        }

        /**
         * Sets the theme of GfpNativeAdView.
         */
        @JvmOverloads
        fun setTheme(theme: GfpTheme): Builder {
            this.theme = theme
            return this
        }

        fun setVideoOptions(videoOptions: VideoOptions): Builder {
            this.videoOptions = videoOptions
            return this
        }

    }

    /**
     * These are the ints stored in adChoicesPlacement, and TOP_RIGHT is the default the
     * constructor uses.
     */
    companion object {
        /**
         * Ads chice button placement value: Top left.
         *
         * @see AdChoicesPlacement
         */
        const val TOP_LEFT = 0

        /**
         * Ads chice button placement value: Tope right.
         *
         * @see AdChoicesPlacement
         */
        const val TOP_RIGHT = 1

        /**
         * Ads chice button placement value: Bottom right.
         *
         * @see AdChoicesPlacement
         */
        const val BOTTOM_RIGHT = 2

        /**
         * Ads chice button placement value: Bottom left.
         *
         * @see AdChoicesPlacement
         * @hide
         */
        const val BOTTOM_LEFT = 3
    }
}
