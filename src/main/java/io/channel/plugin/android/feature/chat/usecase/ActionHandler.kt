/*
 * Turns chat actions into results that are published on a shared flow instead of returned to the
 * caller. Command actions go to the app store API, and each Command reply is followed until a Wam
 * or Web action comes back. Wam actions need an auth token, which is read from AuthTokenStore,
 * refreshed, or newly created, and is then packed with a fresh WAM id into a request body. Token
 * events from a running WAM write back into the same store. In each runCatching chain,
 * cancellation is rethrown before any error is emitted, so only real failures become error
 * results.
 */
package io.channel.plugin.android.feature.chat.usecase

import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.model.ActionHandlerErrorType
import io.channel.plugin.android.feature.chat.model.CommandActionResult
import io.channel.plugin.android.feature.chat.model.WamDataRequestBody
import io.channel.plugin.android.global.ChannelFrontJWT
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.AuthToken
import io.channel.plugin.android.model.event.Trigger
import io.channel.plugin.android.model.request_body.CallCommandRequestBody
import io.channel.plugin.android.model.request_body.CreateAuthTokenRequestBody
import io.channel.plugin.android.model.request_body.RefreshAuthTokenRequestBody
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.network.ApiService
import io.channel.plugin.android.store.AuthTokenStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.store.model.AuthTokenEntity
import io.channel.plugin.android.util.AppearanceProvider
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ActionHandler(
    private val appearanceProvider: AppearanceProvider
) {
    /**
     * Created with default settings, so there is no replay and no extra buffer. While a collector
     * is subscribed, emit suspends until it takes the value. With no subscriber, results are
     * dropped.
     */
    private val _actionHandledSharedFlow = MutableSharedFlow<ActionHandledResult>()

    val actionHandledSharedFlow = _actionHandledSharedFlow.asSharedFlow()

    /**
     * Sends the current front JWT, or an empty one when none exists, and upserts the returned
     * token under the given appId before handing it back.
     */
    private suspend fun createAuthToken(channelId: String, appId: String): AuthToken {
        val api = ApiService.appStoreApi
        val body = CreateAuthTokenRequestBody(ChannelFrontJWT.getJwt().orEmpty())
        return api.createAuthToken(channelId, appId, body).also {
            AuthTokenStore.get().run {
                authTokens.upsert(AuthTokenEntity.of(it, appId))
            }
        }
    }

    private suspend fun emitError(actionHandlerErrorType: ActionHandlerErrorType) {
        _actionHandledSharedFlow.emit(ActionHandledResult.Fail.Error(actionHandlerErrorType))
    }

    /**
     * The store key joins the three ids with dashes, for example "c1-u7-a3". A stored token with a
     * live access token is reused. A token whose access token has expired but whose refresh token
     * is still live is refreshed. Otherwise any stale entry is removed and a new token is created.
     */
    private suspend fun getOrCreateAuthToken(channelId: String, userId: String, appId: String): AuthToken {
        val entity = AuthTokenStore.get().authTokens.get("$channelId-$userId-$appId")
        return when {
            entity != null && !entity.isAccessTokenExpired -> AuthToken.fromEntity(entity)
            entity != null && !entity.isRefreshTokenExpired -> refreshToken(entity.refreshToken, appId)
            else -> {
                entity?.let { AuthTokenStore.get().authTokens.remove(it) }

                createAuthToken(channelId, appId)
            }
        }
    }

    /**
     * Exchanges the refresh token for a new pair and upserts it under appId, replacing the expired
     * entry for later lookups.
     */
    private suspend fun refreshToken(refreshToken: String, appId: String): AuthToken {
        val api = ApiService.appStoreApi
        val body = RefreshAuthTokenRequestBody(refreshToken)
        return api.refreshAuthToken(body).also {
            AuthTokenStore.get().run {
                authTokens.upsert(AuthTokenEntity.of(it, appId))
            }
        }
    }

    /**
     * Calls commands repeatedly. Each Command reply supplies the next app id, command name and
     * params, and the loop only returns once a Wam or Web action arrives. API errors propagate to
     * the caller.
     */
    private suspend fun resolveCommandAction(
        channelId: String,
        userId: String,
        chatId: String?,
        appId: String,
        commandName: String,
        trigger: Trigger,
        input: Map<String, Any?> = emptyMap()
    ): CommandActionResult {
        var resolvedAppId = appId
        var resolvedCommandName = commandName
        var resolvedInput: Map<String, Any?> = input

        var resolvedAction: Action

        while (true) {
            val body = CallCommandRequestBody(
                if (chatId != null) {
                    CallCommandRequestBody.Input(chatId, "userChat")
                } else {
                    null
                },
                resolvedInput,
                trigger,
                UserStore.get().user.get()?.language ?: "en"
            )

            resolvedAction = ApiService.appStoreApi.awaitCallCommand(
                channelId,
                resolvedAppId,
                resolvedCommandName,
                body
            )

            when (resolvedAction) {
                is Action.Command -> {
                    val attributes = (resolvedAction as Action.Command).attributes

                    resolvedAppId = attributes.appId
                    resolvedCommandName = attributes.name
                    // Null params become an empty map, so the next call always sends a non-null
                    // input.
                    resolvedInput = attributes.params ?: emptyMap()
                }
                is Action.Wam -> {
                    return CommandActionResult.Wam(resolvedAction as Action.Wam)
                }
                is Action.Web -> {
                    return CommandActionResult.Web(resolvedAction as Action.Web)
                }
            }
        }
    }

    /**
     * Cancellation escapes through the first onFailure. Any other failure from the call emits the
     * generic Unknown error. A successful reply is published as a Web result.
     */
    suspend fun callMediumLink(channelId: String, appId: String) {
        runCatching { ApiService.frontApi.callMediumLink(channelId, appId) }
            .onFailure { if (it is CancellationException) throw it }
            .onSuccess {
                handleWebAction(it)
            }
            .onFailure {
                emitError(ActionHandlerErrorType.Unknown)
            }
    }

    suspend fun handleCommandAction(
        channelId: String,
        userId: String,
        chatId: String?,
        appId: String,
        commandName: String,
        trigger: Trigger,
        input: Map<String, Any?>
    ) {
        // Failures here emit Exception carrying the throwable, unlike callMediumLink and
        // triggerAppWidget, which emit fixed error types.
        runCatching { resolveCommandAction(
            channelId,
            userId,
            chatId,
            appId,
            commandName,
            trigger,
            input,
        ) }
            .onFailure { if (it is CancellationException) throw it }
            .onSuccess {
                when (it) {
                    is CommandActionResult.Wam -> {
                        handleWamAction(
                            channelId,
                            userId,
                            chatId,
                            it.wamAction,
                        )
                    }
                    is CommandActionResult.Web -> {
                        handleWebAction(
                            it.webAction,
                        )
                    }
                }
            }
            .onFailure { emitError(ActionHandlerErrorType.Exception(it)) }
    }

    /**
     * Builds everything a WAM view needs to open and publishes it as a Success.Wam result. Token
     * lookup or network errors are emitted as Exception errors instead.
     */
    suspend fun handleWamAction(
        channelId: String,
        userId: String,
        chatId: String?,
        wamAction: Action.Wam,
    ) {
        runCatching {
            val appId = wamAction.attributes.appId
            val authToken = getOrCreateAuthToken(
                channelId,
                userId,
                appId,
            )

            // A fresh UUID is made for each call, so opening the same app twice gives two distinct
            // WAM ids. Later Close events refer to this id.
            val wamId = UUID.randomUUID().toString()
            val wamArgs = wamAction.attributes.wamArgs

            val agentArgs = WamDataRequestBody.AgentArgs(
                wamId,
                SettingsStore.get().language.get().toString(),
                appearanceProvider.getAppearance()
            )

            // Both tokens go to the WAM with the "userChat" scope. The chatId may be null when the
            // action did not come from a chat.
            val primitive = WamDataRequestBody.Primitive(
                wamAction.attributes.name, channelId, wamAction.attributes.appId,
                authToken.accessToken, authToken.refreshToken, "userChat", chatId,
            )

            val requestBody = WamDataRequestBody(
                wamArgs,
                agentArgs,
                primitive,
            )

            ActionHandledResult.Success.Wam(
                wamAction.attributes.appId,
                wamId,
                requestBody,
            )
        }
            .onFailure { if (it is CancellationException) throw it }
            .onSuccess { _actionHandledSharedFlow.emit(it) }
            .onFailure { emitError(ActionHandlerErrorType.Exception(it)) }
    }

    /**
     * Reacts to events sent back by an open WAM. Token updates are only stored and emit nothing.
     * Close and Command events can start a new command with the Wam trigger, whose results come
     * back through handleCommandAction.
     */
    suspend fun handleWamEvent(
        channelId: String,
        userId: String,
        chatId: String?,
        appId: String,
        wamEvent: WamEvent
    ) {
        when (wamEvent) {
            is WamEvent.AuthTokenUpdated -> {
                val authTokenEntity = AuthTokenEntity(
                    channelId = channelId,
                    userId = userId,
                    appId = appId,
                    accessToken = wamEvent.attributes.accessToken,
                    accessTokenExpiresAt = wamEvent.attributes.expiresAt,
                    refreshToken = wamEvent.attributes.refreshToken,
                    refreshTokenExpiresAt = wamEvent.attributes.refreshTokenExpiresAt,
                )

                // Overwrites the stored token for this channel, user and app, so the next
                // getOrCreateAuthToken reuses the token the WAM obtained.
                AuthTokenStore.get().authTokens.upsert(authTokenEntity)
            }
            is WamEvent.Close -> {
                // Close is emitted before any follow-up command runs, so collectors see the WAM
                // close before that command's result arrives.
                _actionHandledSharedFlow.emit(ActionHandledResult.Close(wamEvent.wamId))

                wamEvent.attributes.wamEvent?.let {
                    handleCommandAction(
                        channelId,
                        userId,
                        chatId,
                        it.attributes.appId,
                        it.attributes.name,
                        Trigger.Wam,
                        it.attributes.params ?: emptyMap(),
                    )
                }
            }
            is WamEvent.Command -> {
                handleCommandAction(
                    channelId,
                    userId,
                    chatId,
                    wamEvent.attributes.appId,
                    wamEvent.attributes.name,
                    Trigger.Wam,
                    wamEvent.attributes.params ?: emptyMap(),
                )
            }
        }
    }

    suspend fun handleWebAction(
        webAction: Action.Web,
    ) {
        // Emits only the URL. Nothing here catches errors, unlike the other public handlers.
        _actionHandledSharedFlow.emit(ActionHandledResult.Success.Web(webAction.attributes.url))
    }

    /**
     * Only Wam replies can be shown for an app widget, and they open without a chat. Command or
     * Web replies emit NotSupportedVersion, and call failures other than cancellation emit
     * Unknown.
     */
    suspend fun triggerAppWidget(channelId: String, userId: String, appWidgetId: String) {
        runCatching {
            ApiService.appStoreApi.awaitTriggerAppWidget(channelId, appWidgetId)
        }.onFailure {
            if (it is CancellationException) throw it
        }.onSuccess {
            when (it) {
                is Action.Wam -> {
                    handleWamAction(
                        channelId = channelId,
                        userId = userId,
                        chatId = null,
                        wamAction = it,
                    )
                }
                is Action.Command,
                is Action.Web -> {
                    // NOTE: Not supported version
                    emitError(ActionHandlerErrorType.NotSupportedVersion)
                }
            }
        }.onFailure {
            emitError(ActionHandlerErrorType.Unknown)
        }
    }
}
