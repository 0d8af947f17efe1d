/*
 * Wraps a carousel's item list, which itself may be null.
 */
package io.channel.plugin.android.model.api

internal data class Carousel(
    val items: List<CarouselItem>?
)
