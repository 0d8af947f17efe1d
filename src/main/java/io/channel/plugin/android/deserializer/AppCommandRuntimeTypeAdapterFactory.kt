/*
 * Builds Gson polymorphic adapter factories for several model families. Each factory reads a JSON
 * "type" field, and its string value picks the concrete subclass to decode into. Each call returns
 * a new factory, which the caller registers on its Gson builder before parsing. A type value not
 * registered here has no subclass to map to.
 */
package io.channel.plugin.android.deserializer

import io.channel.libs.gson.RuntimeTypeAdapterFactory
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.CarouselComponent
import io.channel.plugin.android.model.event.Trigger
import io.channel.plugin.android.model.web_view.WamEvent

object AppCommandRuntimeTypeAdapterFactory {
    @JvmStatic
    fun createActionAdapterFactory(): RuntimeTypeAdapterFactory<Action> {
        // Maps "command", "wam" and "web" to the matching Action subclasses by exact string match.
        // For example, an object with type "wam" decodes as Action.Wam.
        return RuntimeTypeAdapterFactory
            .of(Action::class.java, "type", true)
            .registerSubtype(Action.Command::class.java, "command")
            .registerSubtype(Action.Wam::class.java, "wam")
            .registerSubtype(Action.Web::class.java, "web")
    }

    @JvmStatic
    fun createWamEventAdapterFactory(): RuntimeTypeAdapterFactory<WamEvent> {
        return RuntimeTypeAdapterFactory
            .of(WamEvent::class.java, "type", true)
            .registerSubtype(WamEvent.Command::class.java, "command")
            .registerSubtype(WamEvent.Close::class.java, "close")
            .registerSubtype(WamEvent.AuthTokenUpdated::class.java, "onAuthTokenUpdated")
    }

    @JvmStatic
    fun createCarouselComponentAdapterFactory(): RuntimeTypeAdapterFactory<CarouselComponent> {
        return RuntimeTypeAdapterFactory
            .of(CarouselComponent::class.java, "type", true)
            .registerSubtype(CarouselComponent.Image::class.java, "image")
            .registerSubtype(CarouselComponent.Title::class.java, "title")
            .registerSubtype(CarouselComponent.Body::class.java, "body")
            .registerSubtype(CarouselComponent.Price::class.java, "price")
            .registerSubtype(CarouselComponent.ButtonComponent::class.java, "button")
    }

    @JvmStatic
    fun createTriggerAdapterFactory(): RuntimeTypeAdapterFactory<Trigger> {
        return RuntimeTypeAdapterFactory
            .of(Trigger::class.java, "type", true)
            .registerSubtype(Trigger.Wam::class.java, "wam")
            .registerSubtype(Trigger.Message::class.java, "message")
            .registerSubtype(Trigger.Manual::class.java, "manual")
    }
}
