/*
 * Parses a Carousel with a private Gson instance that registers both the action and the carousel
 * component adapter factories. That instance reads untyped numbers as Long when they are integral
 * and as Double otherwise.
 */
package io.channel.plugin.android.deserializer

import io.channel.com.google.gson.GsonBuilder
import io.channel.com.google.gson.JsonDeserializationContext
import io.channel.com.google.gson.JsonDeserializer
import io.channel.com.google.gson.JsonElement
import io.channel.com.google.gson.ToNumberPolicy
import io.channel.plugin.android.model.api.Carousel
import java.lang.reflect.Type

class CarouselDeserializer : JsonDeserializer<Carousel> {
    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(AppCommandRuntimeTypeAdapterFactory.createActionAdapterFactory())
        .registerTypeAdapterFactory(AppCommandRuntimeTypeAdapterFactory.createCarouselComponentAdapterFactory())
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Carousel = gson.fromJson(json, Carousel::class.java)
}
