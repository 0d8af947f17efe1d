/*
 * Turns a JSON array into a list of Button. Each element is parsed by a private Gson instance that
 * has the app-command action adapter factory registered, so Button's action fields are read
 * through that factory.
 */
package io.channel.plugin.android.deserializer

import io.channel.com.google.gson.GsonBuilder
import io.channel.com.google.gson.JsonDeserializationContext
import io.channel.com.google.gson.JsonDeserializer
import io.channel.com.google.gson.JsonElement
import io.channel.plugin.android.model.api.Button
import java.lang.reflect.Type

class ButtonListDeserializer : JsonDeserializer<List<Button>> {

    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(AppCommandRuntimeTypeAdapterFactory.createActionAdapterFactory())
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): List<Button> {
        val list = mutableListOf<Button>()
        // asJsonArray and asJsonObject throw IllegalStateException when the input is not an array
        // or an element is not an object. An empty array yields an empty list.
        json.asJsonArray.forEach { jsonElement ->
            gson.fromJson(jsonElement.asJsonObject, Button::class.java).also {
                list.add(it)
            }
        }
        return list
    }
}
