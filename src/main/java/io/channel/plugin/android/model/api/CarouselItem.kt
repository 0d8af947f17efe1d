/*
 * A carousel entry that pairs an optional action with optional components.
 */
package io.channel.plugin.android.model.api

data class CarouselItem(
    val action: Action?,
    val components: List<CarouselComponent>?,
)
