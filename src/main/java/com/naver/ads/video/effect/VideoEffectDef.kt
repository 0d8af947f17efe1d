package com.naver.ads.video.effect

import com.naver.ads.Logger2
import com.naver.ads.video.vast.SelectedAd

/**
 * Effects are produced per surface size through Provider, which Factory backs.
 */
interface VideoEffectDef {

    /**
     * Provider interface for video effects.
     */
    fun interface Provider {

        /**
         * Receives the surface size in pixels and may return an empty list.
         */
        fun get(width: Int, height: Int): List<VideoEffectDef>

        object EmptyProvider : Provider {
            override fun get(
                width: Int,
                height: Int
            ): List<VideoEffectDef> {
                return emptyList()
            }
        }

        /**
         * Default implementation of [Provider] that uses a [Factory] to create video effects.
         * Falls back to an empty list when the factory fails.
         */
        class FactoryProvider(
            val selectedAd: SelectedAd,
            val factory: Factory
        ) : Provider {
            override fun get(width: Int, height: Int): List<VideoEffectDef> {
                // An Exception from the factory yields no effects, so a failing factory cannot
                // break playback. Errors such as OutOfMemoryError are not caught and still
                // propagate.
                return try {
                    factory.create(selectedAd, width, height)
                } catch (e: Exception) {
                    Logger2.w(
                        "VideoEffectDef",
                        "The video effect factory failed for ${width}x${height}. error: ${e.message}"
                    )
                    emptyList()
                }
            }
        }
    }

    fun interface Factory {

        /**
         * Creates a list of video effects for the given input size.
         *
         * @return The list of video effects to use for the given input size.
         */
        fun create(selectedAd: SelectedAd, surfaceWidth: Int, surfaceHeight: Int): List<VideoEffectDef>

        /**
         * Ignores the ad and size and always returns an empty list.
         */
        object EmptyFactory : Factory {

            override fun create(
                selectedAd: SelectedAd,
                surfaceWidth: Int,
                surfaceHeight: Int
            ): List<VideoEffectDef> {
                return emptyList()
            }
        }

    }

}
