/*
 * Extension functions that build a compact carousel preview: a one-line text summary from the
 * first item's title and price, and a short list of images that takes the first image of each
 * item. Both accept null item lists and null component lists.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.File

fun Carousel.firstItemSummary(): String? {
    val firstItem = items?.firstOrNull() ?: return null
    val components = firstItem.components ?: return null

    val title = components
        .filterIsInstance<CarouselComponent.Title>()
        .firstOrNull()
        ?.value
        ?.takeIf { it.isNotBlank() }

    val priceComponent = components
        .filterIsInstance<CarouselComponent.Price>()
        .firstOrNull()
    val discountRate = priceComponent?.discountRate?.takeIf { it.isNotBlank() }
    // Sale price takes precedence; falls back to the original price
    val priceText = priceComponent?.salePrice?.takeIf { it.isNotBlank() }
        ?: priceComponent?.originalPrice?.takeIf { it.isNotBlank() }

    // Null parts are dropped and the rest are joined by two spaces, so title "Shoes" with sale
    // price "9,900" and no discount gives "Shoes  9,900". If no part remains, the result is null.
    return listOfNotNull(title, discountRate, priceText)
        .joinToString("  ")
        .takeIf { it.isNotBlank() }
}

fun Carousel.previewImages(max: Int = 3): List<File> {
    return items.orEmpty()
        .asSequence()
        .mapNotNull { carouselItem ->
            carouselItem.components
                ?.filterIsInstance<CarouselComponent.Image>()
                ?.firstOrNull()
                ?.value
        }
        .take(max.coerceAtLeast(0))
        .toList()
}
