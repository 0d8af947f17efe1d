/*
 * Presenter for the lounge home screen. It feeds store values, bus events and lounge bundle state
 * into a ChatMessageItemsProducer, whose callback handleItems turns the items into one head chat
 * and up to four body chats for the view. mainChatId is shared state: the user binder and
 * UserSocketData write it, and handleItems reads it to pick the head chat. Results from the action
 * handler come back through a shared flow collected in presenterScope and are routed to view
 * callbacks. init() must run before items resolve, and a Loading bundle state resets the producer
 * before the next Idle state refills it.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.usecase.ActionHandler
import io.channel.plugin.android.feature.lounge.screens.home.binder.AppMessengerBinder
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.model.socket.UserSocketData
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.presentation.common.message.producer.ChatMessageItemsProducer
import io.channel.plugin.android.store.BotStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.util.AppearanceProvider
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.onEach

internal class HomeScreenPresenter(
    val view: HomeScreenContract.View,
    private val canCall: Boolean,
    appearanceProvider: AppearanceProvider,
) : BasePresenter(), HomeScreenContract.Presenter {

    /**
     * Set from the user store and from UserSocketData; handleItems treats the item whose chatId
     * equals this value as the head chat.
     */
    private var mainChatId: String? = null

    /**
     * The producer calls back with the full item list each time it emits, so handleItems
     * recomputes head and body from scratch.
     */
    private val producer: ChatMessageItemsProducer = ChatMessageItemsProducer {
        handleItems(it)
    }
    /**
     * Reports contact changes straight to the view and is bound to this presenter as soon as it is
     * built; handleItems later tells it whether a main chat exists.
     */
    private val appMessengerBinder: AppMessengerBinder = AppMessengerBinder(canCall) {
        view.onContactsChange(it)
    }.apply {
        bind(this@HomeScreenPresenter)
    }
    private val actionHandler = ActionHandler(appearanceProvider)

    init {
        // Gives the producer the default bot id under the BIND_BOT key.
        Binder1(BotStore.get().getDefaultBotId())
            .bind { producer.handleDefaultBotId(it) }
            .bind(this, BindAction.BIND_BOT)

        // A null user clears mainChatId rather than keeping the old value.
        Binder1(UserStore.get().getUser())
            .bind { mainChatId = it?.mainChatId }
            .bind(this, BindAction.BIND_USER)

        // Bus events are dispatched by runtime type, and any type not listed here is ignored.
        RxBus
            .bind({
                when (it) {
                    is UserChatSocketData -> producer.handleUserChatSocketData(
                        userChat = it.userChat,
                        message = it.message,
                        manager = it.manager,
                        bot = it.bot
                    )

                    is ChatSessionBus -> {
                        // A removed session is passed as null, so the producer clears the session
                        // for that chatId instead of storing it.
                        if (it.removed) {
                            producer.handleSession(it.session.chatId, null)
                        } else {
                            producer.handleSession(it.session.chatId, it.session)
                        }
                    }

                    is Message -> producer.handleMessage(it)

                    is Manager -> producer.handleManager(it)

                    is Bot -> producer.handleBot(it)

                    is Channel -> producer.handleChannel(it)

                    is UserSocketData -> {
                        // mainChatId is updated before the producer call, so the handleItems run
                        // it triggers already uses the new id. When userChat is null, only
                        // mainChatId changes.
                        mainChatId = it.user.mainChatId
                        if (it.userChat != null) {
                            producer.handleUserSocketData(
                                userChat = it.userChat,
                                session = it.session,
                                message = it.message,
                                manager = it.manager,
                                bot = it.bot
                            )
                        }
                    }
                }
            }, this)

        // Success.Web, Success.Wam, Fail.Error and Close results map to view callbacks, and every
        // other result is dropped. Collection lasts as long as presenterScope.
        actionHandler.actionHandledSharedFlow
            .onEach { result ->
                when (result) {
                    is ActionHandledResult.Success.Web -> {
                        view.onWebActionHandled(result.url)
                    }

                    is ActionHandledResult.Success.Wam -> {
                        view.onWamActionHandled(result)
                    }

                    is ActionHandledResult.Fail.Error -> {
                        view.onActionErrorHandled(result.type)
                    }

                    is ActionHandledResult.Close -> {
                        view.onWamCloseHandled()
                    }

                    else -> {}
                }
            }
            .launchIn(presenterScope)
    }

    /**
     * The producer is initialized first, and resolveItems then triggers the first handleItems
     * callback.
     */
    override fun init() {
        producer.initialize()
        producer.resolveItems()
    }

    /**
     * The view is notified only when the response carries a non-null uri.
     */
    override fun fetchConnect(appMessengerName: String) {
        Api.getMessengerConnect(appMessengerName)
            .call { messengerConnect ->
                messengerConnect.uri?.let { view.onConnectFetch(it) }
            }
            .bind(this)
    }

    override fun fetchLoungeMediaData(type: String) {
        val channel = ChannelStore.get().getChannelState().get()
        // Only the "instagram" type with a loaded channel proceeds; any other case returns without
        // a state change.
        if (channel == null || type != "instagram") return
        // The view sees LoadingState first and then either ErrorState or IdleState with the media
        // list. The GET_LOUNGE_MEDIA key lets a Loading bundle state unbind this request.
        view.onLoungeMediaStateChange(LoadingState)
        Api.getLoungeMedia(channel.id, listOf(type))
            .onError { e ->
                view.onLoungeMediaStateChange(ErrorState(e))
            }.call { loungeMedia ->
                view.onLoungeMediaStateChange(IdleState(loungeMedia.loungeMedia))
            }.bind(this, BindAction.GET_LOUNGE_MEDIA)
    }

    /**
     * No result is returned here; the outcome reaches the view through actionHandledSharedFlow.
     */
    override fun fetchMediumLink(channelId: String, appId: String) {
        presenterScope.launch {
            actionHandler.callMediumLink(channelId, appId)
        }
    }

    override fun handleWamEvent(event: WamEvent, appId: String) {
        presenterScope.launch {
            // With no channel or user id the coroutine ends silently, and the third argument to
            // handleWamEvent is passed as null.
            val channel = ChannelStore.get().getChannelState().get()?.id ?: return@launch
            val user = UserStore.get().getUser().get()?.id ?: return@launch
            actionHandler.handleWamEvent(channel, user, null, appId, event)
        }
    }

    /**
     * The producer drops the chat only inside the leave request's completion callback, not before
     * the request is sent.
     */
    override fun leaveChat(chatId: String) {
        Api.leaveUserChat(chatId)
            .callWithoutResult { producer.handleUserChatDelete(chatId) }
            .bind(this)
    }

    override fun readAll() {
        // A second call while a READ_CHATS request is running is ignored, and onComplete resets
        // the reading indicator whatever the outcome.
        if (isRunning(BindAction.READ_CHATS)) return
        view.onReadingChange(true)
        Api.readAll()
            .onComplete { view.onReadingChange(false) }
            .call()
            .bind(this, BindAction.READ_CHATS)
    }

    override fun triggerAppWidget(channelId: String, appWidgetId: String) {
        presenterScope.launch {
            // With no user id, no widget is triggered.
            val userId = UserStore.get().getUser().get()?.id ?: return@launch
            actionHandler.triggerAppWidget(channelId, userId, appWidgetId)
        }
    }

    override fun updateLoungeDataState(state: LoungeBundleState) {
        when (state) {
            LoungeBundleState.Loading -> {
                // The pending media request is cancelled and the producer reset before the loading
                // state is shown, so stale items and media are not shown together with the new
                // bundle.
                unbind(BindAction.GET_LOUNGE_MEDIA)
                producer.reset()
                view.scrollToTop()
                view.onHomeStateChange(LoadingState)
            }

            is LoungeBundleState.Error -> {
                view.onHomeStateChange(ErrorState(state.error))
            }

            is LoungeBundleState.Idle -> {
                // The producer receives the bundle's chats, sessions, messages, managers and bots,
                // which leads to a handleItems call.
                producer.handleResponse(
                    state.userChats,
                    state.sessions,
                    state.messages,
                    state.managers,
                    state.bots,
                )

                // Each media type is requested, but fetchLoungeMediaData acts only on "instagram".
                state.loungeMediaTypes.forEach {
                    fetchLoungeMediaData(type = it)
                }

                view.onAppWidgetStateChange(state.appWidgetInstallations)
                view.onHomeStateChange(IdleState(Unit))
            }
        }
    }

    /**
     * The age check compares millisecond Durations. For example, with now at 40 days, an item
     * updated at day 15 (25 days ago) is kept, while one updated at day 5 (35 days ago) is
     * dropped.
     */
    private fun handleItems(items: List<ChatMessageContentItem>) {
        // keep only chats updated within the last 30 days
        val filteredItems = items.filter {
            (it.updatedAt.toDuration(DurationUnit.MILLISECONDS) >=
                (TimeUtils.getCurrentTime().toDuration(DurationUnit.MILLISECONDS) - 30.toDuration(DurationUnit.DAYS)))
        }
        // The head is the first filtered item whose chatId matches mainChatId; it stays null if
        // none matches.
        val headChat = filteredItems.firstOrNull { it.chatId == mainChatId }
        // Body items must carry a badgeItem and must not be the main chat, and at most the first
        // four are kept in the producer's order.
        val bodyChats = filteredItems.filter {
            // badgeItem만 표시 예외처리
            return@filter (it.badgeItem != null) && it.chatId != mainChatId
        }.take(4)

        // The binder learns whether a head chat is present on every recompute.
        appMessengerBinder.setHasMainChat(headChat != null)

        view.onChatsChange(
            head = headChat,
            body = bodyChats,
        )
    }
}
