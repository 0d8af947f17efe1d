/*
 * Immutable options for a simple native ad, copied field by field from a Builder at build(), while
 * buildUpon copies them back into a new Builder. The nativeTemplateOptions getter does not return
 * the stored value as it is. When a theme and nativeAdOptions are both present, it builds a new
 * NativeTemplateOptions whose nativeAdOptions carry that theme. Height limits are function
 * interfaces, so each value is produced when getMaxHeight or getMinHeight is called rather than
 * stored as a number.
 */
package com.naver.gfpsdk

import androidx.annotation.IntDef

public class GfpNativeSimpleAdOptions private constructor(builder: Builder) {
    public val theme: GfpTheme? = builder.theme
    public val adChoicesPlacement: Int = builder.adChoicesPlacement

    @get:JvmName("isActivateObservingOnBackground")
    public val activateObservingOnBackground: Boolean = builder.activateObservingOnBackground

    @get:JvmName("isPlaceAdChoicesInAdViewCorner")
    public val placeAdChoicesInAdViewCorner: Boolean = builder.placeAdChoicesInAdViewCorner
    public val maxHeightProvider: MaxHeightProvider = builder.maxHeightProvider
    public val minHeightProvider: MinHeightProvider = builder.minHeightProvider

    public val backgroundStyle: BackgroundStyle? = builder.backgroundStyle

    public val backgroundStyleForDarkMode: BackgroundStyle? = builder.backgroundStyleForDarkMode

    /**
     * Each read in the merged case creates a new object, so two reads are equal only if
     * NativeTemplateOptions defines equality that way. Otherwise, the stored instance is returned.
     */
    public val nativeTemplateOptions: NativeTemplateOptions? = builder.nativeTemplateOptions
        get() = field?.run {
            val baseTemplateTheme = theme
            val baseNativeAdOptions = nativeAdOptions
            if (baseTemplateTheme != null && baseNativeAdOptions != null) {
                NativeTemplateOptions(
                    nativeAdOptions = baseNativeAdOptions.toBuilder().setTheme(baseTemplateTheme).build(),
                    nativeTemplateAdViewFactories = nativeTemplateAdViewFactories,
                )
            } else {
                this
            }
        }

    /**
     * This passes the merged nativeTemplateOptions from the getter, so a rebuilt instance stores
     * the merged value rather than the original one.
     */
    public fun buildUpon(): Builder {
        return Builder().apply {
            setTheme(this@GfpNativeSimpleAdOptions.theme)
            setAdChoicesPlacement(this@GfpNativeSimpleAdOptions.adChoicesPlacement)
            setActivateObservingOnBackground(this@GfpNativeSimpleAdOptions.activateObservingOnBackground)
            setPlaceAdChoicesInAdViewCorner(this@GfpNativeSimpleAdOptions.placeAdChoicesInAdViewCorner)
            setMaxHeightProvider(this@GfpNativeSimpleAdOptions.maxHeightProvider)
            setBackgroundStyle(this@GfpNativeSimpleAdOptions.backgroundStyle)
            setBackgroundStyleForDarkMode(this@GfpNativeSimpleAdOptions.backgroundStyleForDarkMode)
            setMinHeightProvider(this@GfpNativeSimpleAdOptions.minHeightProvider)
            setNativeTemplateOptions(this@GfpNativeSimpleAdOptions.nativeTemplateOptions)
        }
    }

    public class Builder {
        internal var theme: GfpTheme? = null
        /**
         * The defaults are top-right placement, both flags off, and an unlimited max height, which
         * is Int.MAX_VALUE.
         */
        internal var adChoicesPlacement: Int = ADCHOICES_TOP_RIGHT
        internal var activateObservingOnBackground: Boolean = false
        internal var placeAdChoicesInAdViewCorner: Boolean = false
        internal var maxHeightProvider: MaxHeightProvider = MAX_HEIGHT_PROVIDER_UNLIMITED

        internal var backgroundStyle: BackgroundStyle? = null

        internal var backgroundStyleForDarkMode: BackgroundStyle? = null

        /**
         * By default this provider returns -1.
         */
        internal var minHeightProvider: MinHeightProvider = MinHeightProvider { -1 }
        internal var nativeTemplateOptions: NativeTemplateOptions? = null

        public fun setTheme(theme: GfpTheme?): Builder {
            this.theme = theme
            return this
        }

        /**
         * The IntDef check only applies at compile time. Any Int is stored here unchanged.
         */
        public fun setAdChoicesPlacement(@AdChoicesPlacement adChoicesPlacement: Int): Builder {
            this.adChoicesPlacement = adChoicesPlacement
            return this
        }

        public fun setActivateObservingOnBackground(activateObservingOnBackground: Boolean): Builder {
            this.activateObservingOnBackground = activateObservingOnBackground
            return this
        }

        public fun setPlaceAdChoicesInAdViewCorner(placeAdChoicesInAdViewCorner: Boolean): Builder {
            this.placeAdChoicesInAdViewCorner = placeAdChoicesInAdViewCorner
            return this
        }

        public fun setMaxHeightProvider(maxHeightProvider: MaxHeightProvider): Builder {
            this.maxHeightProvider = maxHeightProvider
            return this
        }

        public fun setBackgroundStyle(backgroundStyle: BackgroundStyle?): Builder {
            this.backgroundStyle = backgroundStyle
            return this
        }

        public fun setBackgroundStyleForDarkMode(backgroundStyleForDarkMode: BackgroundStyle?): Builder {
            this.backgroundStyleForDarkMode = backgroundStyleForDarkMode
            return this
        }

        /**
         * @deprecated Deprecated since 8.4.3
         */
        @Suppress("DEPRECATION")
        @Deprecated(
            message = "Deprecated since 8.4.3",
            replaceWith = ReplaceWith(
                "setMinHeightProvider( MinHeightProvider { minHeightInBottomAlign } )",
                "com.naver.gfpsdk.GfpNativeSimpleAdOptions.MinHeightProvider",
            ),
        )
        /**
         * This wraps the fixed value in a provider that always returns it. It is the same as
         * calling setMinHeightProvider with a constant lambda.
         */
        public fun setMinHeightInBottomAlign(minHeightInBottomAlign: Int): Builder {
            minHeightProvider = MinHeightProvider { minHeightInBottomAlign }
            return this
        }

        public fun setMinHeightProvider(minHeightProvider: MinHeightProvider): Builder {
            this.minHeightProvider = minHeightProvider
            return this
        }

        public fun setNativeTemplateOptions(nativeTemplateOptions: NativeTemplateOptions?): Builder {
            this.nativeTemplateOptions = nativeTemplateOptions
            return this
        }

        public fun build(): GfpNativeSimpleAdOptions {
            return GfpNativeSimpleAdOptions(this)
        }
    }

    /**
     * Retention is SOURCE, so this annotation only lets lint flag wrong ints and does nothing at
     * runtime.
     */
    @IntDef(ADCHOICES_TOP_LEFT, ADCHOICES_TOP_RIGHT, ADCHOICES_BOTTOM_LEFT, ADCHOICES_BOTTOM_RIGHT)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class AdChoicesPlacement

    /**
     * Because this is a function interface, a lambda can compute the limit on each call instead of
     * fixing it at build time.
     */
    public fun interface MaxHeightProvider {
        public fun getMaxHeight(): Int
    }

    public fun interface MinHeightProvider {
        public fun getMinHeight(): Int
    }

    public companion object {
        public const val ADCHOICES_TOP_LEFT: Int = 0
        public const val ADCHOICES_TOP_RIGHT: Int = 1
        public const val ADCHOICES_BOTTOM_LEFT: Int = 2
        public const val ADCHOICES_BOTTOM_RIGHT: Int = 3

        public const val MAX_HEIGHT_UNLIMITED: Int = Int.MAX_VALUE

        /**
         * This single shared instance is the Builder default. Its getMaxHeight always returns
         * MAX_HEIGHT_UNLIMITED.
         */
        public val MAX_HEIGHT_PROVIDER_UNLIMITED: MaxHeightProvider = MaxHeightProvider { MAX_HEIGHT_UNLIMITED }
    }
}
