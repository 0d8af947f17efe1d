/*
 * Models the parts a carousel item can show: title, body, image, price and button. Each subtype
 * returns a fixed type string from the companion constants, so callers can branch on the subtype
 * or compare the string.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.File

internal sealed interface CarouselComponent {
    val type: String

    data class Title(
        val value: String?
    ) : CarouselComponent {
        override val type: String get() = TYPE_TITLE
    }

    data class Body(
        val value: String?
    ) : CarouselComponent {
        override val type: String get() = TYPE_BODY
    }

    data class Image(
        val value: File?
    ) : CarouselComponent {
        override val type: String get() = TYPE_IMAGE
    }

    /**
     * Unlike the other parts, a price has no single value; sale price, original price and discount
     * rate are separate nullable strings.
     */
    data class Price(
        val salePrice: String?,
        val originalPrice: String?,
        val discountRate: String?
    ) : CarouselComponent {
        override val type: String get() = TYPE_PRICE
    }

    data class ButtonComponent(
        val value: Button?
    ) : CarouselComponent {
        override val type: String get() = TYPE_BUTTON
    }

    companion object {
        const val TYPE_TITLE = "title"
        const val TYPE_BODY = "body"
        const val TYPE_IMAGE = "image"
        const val TYPE_PRICE = "price"
        const val TYPE_BUTTON = "button"
    }
}
