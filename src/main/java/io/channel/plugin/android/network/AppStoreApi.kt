/*
 * Declares suspend endpoints on the app store host that ApiService turns into appStoreApi. They
 * cover getting and refreshing an app auth token, listing a channel's apps, running an app command
 * and getting its autocomplete choices, and triggering an app widget. Each path starts with a
 * slash, so Retrofit resolves it from the host root rather than from any path in the base URL.
 */
package io.channel.plugin.android.network

import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.AuthToken
import io.channel.plugin.android.model.request_body.CallCommandAutoCompleteRequestBody
import io.channel.plugin.android.model.request_body.CallCommandRequestBody
import io.channel.plugin.android.model.request_body.CreateAuthTokenRequestBody
import io.channel.plugin.android.model.request_body.RefreshAuthTokenRequestBody
import io.channel.plugin.android.model.response.AppsResponse
import io.channel.plugin.android.model.response.ChoicesResponse
import io.channel.retrofit2.http.Body
import io.channel.retrofit2.http.GET
import io.channel.retrofit2.http.PUT
import io.channel.retrofit2.http.Path

/**
 * Every return type is nullable, and each method must be called from a coroutine.
 */
internal interface AppStoreApi {

    @PUT(value = "/front/v1/channels/{channelId}/apps/{appId}/token")
    suspend fun createAuthToken(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Body createAuthTokenRequestBody: CreateAuthTokenRequestBody
    ): AuthToken?

    @PUT(value = "/general/v1/token/refresh")
    suspend fun refreshAuthToken(
        @Body refreshAuthTokenRequestBody: RefreshAuthTokenRequestBody
    ): AuthToken?

    @GET(value = "/front/v1/channels/{channelId}/apps")
    suspend fun awaitGetApps(
        @Path("channelId") channelId: String
    ): AppsResponse?

    @PUT(value = "/front/v1/channels/{channelId}/apps/{appId}/commands/{name}")
    suspend fun awaitCallCommand(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Path("name") commandName: String,
        @Body callCommandRequestBody: CallCommandRequestBody
    ): Action?

    @PUT(value = "/front/v1/channels/{channelId}/app-widgets/{appWidgetId}")
    suspend fun awaitTriggerAppWidget(
        @Path("channelId") channelId: String,
        @Path("appWidgetId") appWidgetId: String,
    ): Action?

    @PUT(value = "/front/v1/channels/{channelId}/apps/{appId}/commands/{name}/auto-complete")
    suspend fun awaitCallCommandAutoComplete(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Path("name") commandName: String,
        @Body callCommandAutoCompleteRequestBody: CallCommandAutoCompleteRequestBody
    ): ChoicesResponse?

}
