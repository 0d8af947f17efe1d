/*
 * Declares suspend endpoints on the front host, built by ApiService as frontApi. They cancel a
 * chat's front alf, fetch footer categories and alf thread messages, and call a medium link app.
 */
package io.channel.plugin.android.network

import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.response.AlfThreadMessagesResponse
import io.channel.plugin.android.model.response.FooterCategoriesResponse
import io.channel.retrofit2.Response
import io.channel.retrofit2.http.GET
import io.channel.retrofit2.http.PUT
import io.channel.retrofit2.http.Path

internal interface ChannelApi {
    /**
     * Response<Unit> gives the caller the status code without a parsed body. This path has no
     * leading slash, so it resolves relative to the base URL's path, while the others resolve from
     * the host root.
     */
    @PUT(value = "front/v8/user-chats/{userChatId}/front-alf/cancel")
    suspend fun cancelFrontAlf(
        @Path("userChatId") userChatId: String
    ): Response<Unit>?

    @GET("/front/v8/user-chats/footer-categories/all")
    suspend fun getFooterCategories(): FooterCategoriesResponse?

    @GET("/front/v8/user-chats/{userChatId}/messages/{messageId}/alf-thread/messages")
    suspend fun getAlfThreadMessages(
        @Path("userChatId") userChatId: String,
        @Path("messageId") messageId: String,
    ): AlfThreadMessagesResponse?

    @GET("/front/v8/channels/{channelId}/extension/medium-link/apps/{appId}")
    suspend fun callMediumLink(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String
    ): Action.Web?
}
