/*
 * Drives the alfThread bottom sheet. `initialize` stores the opening data and subscribes to RxBus
 * socket events, then either fetches a finished thread once or fetches the initial messages and
 * keeps merging streamed events into them. Every path replaces the `currentAlfThreadInfo` snapshot
 * as a whole and then passes it to the view through `updateUI` or `showCompletedContent`.
 * `isCompleted` decides which view methods run, and it can change from false to true when a new
 * message completes the thread. `initialize` must run before the loaders, because they return
 * early while `openingData` is null.
 */
package io.channel.plugin.android.view.alf.bottomsheet

import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.model.socket.MessageDelta
import io.channel.plugin.android.network.ApiService
import io.channel.plugin.android.view.alf.AlfThreadInfo
import java.util.concurrent.CancellationException

/**
 * Presenter for AlfThread bottom sheet
 *
 * Handles alfThread message logic and real-time streaming
 */
internal class AlfThreadBottomSheetPresenter(
    private val view: AlfThreadBottomSheetContract.View
) : BasePresenter(), AlfThreadBottomSheetContract.Presenter {

    /**
     * Set in initialize and possibly set to true in handleNewMessage; nothing here sets it back to
     * false.
     */
    private var isCompleted = false
    /**
     * Messages keyed by message id, plus delta lists keyed by delta id; a new snapshot is built on
     * each change instead of editing this one.
     */
    private var currentAlfThreadInfo = AlfThreadInfo(emptyMap(), emptyMap())
    private var openingData: AlfThreadBottomSheetOpeningData? = null

    /**
     * Initializes the presenter with opening data
     */
    override fun initialize(openingData: AlfThreadBottomSheetOpeningData) {
        this.openingData = openingData
        // A null `completed` value counts as in progress.
        isCompleted = openingData.alfThread.completed == true
        
        // Bind to socket events
        RxBus.bind({ data ->
            onSocketReceived(data, openingData)
        }, this)
        
        // The bus subscription is already active here, so socket events can arrive while either
        // fetch below is still running.
        if (isCompleted) {
            // A missing duration is shown as 0.
            view.showCompletedHeader(openingData.alfThread.duration ?: 0L)
            loadCompletedAlfThread()
        } else {
            view.showInProgressHeader()
            startStreamingAlfThread()
        }
    }

    /**
     * Handles socket event received
     */
    private fun onSocketReceived(data: Any, openingData: AlfThreadBottomSheetOpeningData) {
        when (data) {
            is MessageDelta -> {
                // Only deltas belonging to this root message in this chat are used.
                if (data.rootMessageId == openingData.messageId && 
                    data.message.chatId == openingData.chatId) {
                    handleMessageDelta(data)
                }
            }
            is Message -> {
                // Accepts replies flagged as alfThread messages and also updates to the root
                // message itself, which match on id even without the flag.
                val isAlfThreadMessage = data.rootMessageId == openingData.messageId && data.alfThreadMsg
                val isRootMessage = data.id == openingData.messageId
                
                if (data.chatId == openingData.chatId && (isAlfThreadMessage || isRootMessage)) {
                    handleNewMessage(data)
                }
            }
        }
    }

    /**
     * Handles MessageDelta events (streaming content)
     */
    private fun handleMessageDelta(messageDelta: MessageDelta) {
        // The maps are copied so that a snapshot already given to the view is never changed
        // afterwards.
        val newMessageMap = currentAlfThreadInfo.messageMap.toMutableMap().apply {
            this[messageDelta.message.id] = messageDelta.message
        }
        
        val newDeltaMap = currentAlfThreadInfo.deltaMap.toMutableMap().apply {
            // Deltas are appended in arrival order under the delta id, so two deltas with id "d"
            // give the list [first, second].
            val existingDelta = this[messageDelta.id]?.toMutableList() ?: mutableListOf()
            existingDelta.add(messageDelta.delta)
            this[messageDelta.id] = existingDelta
        }
        
        currentAlfThreadInfo = AlfThreadInfo(newMessageMap, newDeltaMap)
        updateUI()
    }

    /**
     * Handles new Message events
     */
    private fun handleNewMessage(message: Message) {
        val newMessageMap = currentAlfThreadInfo.messageMap.toMutableMap().apply {
            this[message.id] = message
        }
        currentAlfThreadInfo = AlfThreadInfo(newMessageMap, currentAlfThreadInfo.deltaMap)
        
        // Once the merged snapshot reports completion, the sheet switches to completed mode, and
        // later updateUI calls show completed content too.
        if (currentAlfThreadInfo.isAlfThreadCompleted()) {
            isCompleted = true
            // The duration comes from this incoming message's alfThread, or 0 if it has none.
            view.showCompletedHeader(message.alfThread?.duration ?: 0L)
            view.showCompletedContent(currentAlfThreadInfo)
        } else {
            updateUI()
        }
    }

    /**
     * Starts streaming alfThread data
     */
    private fun startStreamingAlfThread() {
        // Without opening data, nothing is loaded and the loading state is never shown.
        val chatId = openingData?.chatId ?: return
        val messageId = openingData?.messageId ?: return
        
        view.showLoading()
        
        launch(presenterScope) {
            try {
                val response = ApiService.frontApi.getAlfThreadMessages(chatId, messageId)
                
                val initialMessages = response.messages
                // If two fetched messages share an id, associateBy keeps the last one.
                val alfMessageMap = initialMessages.associateBy { it.id }
                // In the merge below, fetched messages replace socket messages that have the same
                // id, and deltas collected so far are kept.
                val newAlfThreadInfo = AlfThreadInfo(alfMessageMap, currentAlfThreadInfo.deltaMap)
                
                // Merge with existing data
                currentAlfThreadInfo = AlfThreadInfo(
                    currentAlfThreadInfo.messageMap + newAlfThreadInfo.messageMap,
                    currentAlfThreadInfo.deltaMap
                )
                
                updateUI()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that scope cancellation is not handled as a failed
                // request.
                throw e
            } catch (e: Throwable) {
                // On failure, whatever has arrived so far is shown instead of the loading state
                updateUI()
            }
        }
    }

    /**
     * Loads completed alfThread data from server
     */
    private fun loadCompletedAlfThread() {
        val chatId = openingData?.chatId ?: return
        val messageId = openingData?.messageId ?: return
        
        view.showLoading()
        
        launch(presenterScope) {
            try {
                val response = ApiService.frontApi.getAlfThreadMessages(chatId, messageId)
                
                val messages = response.messages
                val alfMessageMap = messages.associateBy { it.id }
                // A completed load drops all deltas and any messages that arrived by socket during
                // the request.
                currentAlfThreadInfo = AlfThreadInfo(alfMessageMap, emptyMap())
                
                view.showCompletedContent(currentAlfThreadInfo)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // On failure, whatever has arrived so far is shown instead of the loading state
                view.showCompletedContent(currentAlfThreadInfo)
            }
        }
    }

    /**
     * Updates UI with current alfThread info
     */
    private fun updateUI() {
        if (isCompleted) {
            view.showCompletedContent(currentAlfThreadInfo)
        } else {
            // Show streaming content
            view.showInProgressContent(currentAlfThreadInfo)
            
            // Update header with current summary/title
            val title = currentAlfThreadInfo.lastTitle
            val icon = currentAlfThreadInfo.lastIcon()
            
            // An empty or missing title leaves the current header unchanged.
            if (!title.isNullOrEmpty()) {
                view.updateHeader(title, icon)
            }
            
            // Auto-scroll to bottom for latest updates
            view.scrollToBottom()
        }
    }
}
