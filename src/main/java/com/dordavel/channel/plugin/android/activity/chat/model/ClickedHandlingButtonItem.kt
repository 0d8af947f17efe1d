/*
 * Keeps one reusable chat entry for a clicked workflow button. show fills in the request id, name
 * and buttons, resets animated and stamps createdAt. markAnimated and clear later update or wipe
 * it, and each of these returns the same instance.
 */
package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import io.channel.plugin.android.model.api.WorkflowButton

class ClickedHandlingButtonItem : ConnectableMessageItem(), MessageItem {
    var requestId: String? = null
        private set
    var buttonName: String? = null
        private set
    var buttons: List<WorkflowButton>? = null
        private set
    var animated = false
        private set
    override var createdAt = 0L
        private set

    override val type: MessageType
        get() = MessageType.CLICKED_HANDLING_BUTTON
    override val primaryKey: Long
        get() = Long.MAX_VALUE - 4
    override val secondaryKey: String
        get() = MessageType.CLICKED_HANDLING_BUTTON.name
    override fun isSamePerson(item: Any?): Boolean {
        // Counts any SendItem as the same sender, but a USER message only while requestId is set.
        return item is SendItem ||
            (item is ChatMessageItem && requestId != null && item.type == MessageType.USER)
    }

    fun show(
        requestId: String,
        buttonName: String,
        buttons: List<WorkflowButton>?,
    ) = apply {
        this.requestId = requestId
        this.buttonName = buttonName
        this.buttons = buttons
        // Reset so that a reused entry starts unanimated.
        this.animated = false
        this.createdAt = System.currentTimeMillis()
    }

    fun markAnimated() = apply { animated = true }

    /**
     * A null target never matches, even after clear has set requestId to null.
     */
    fun matches(targetRequestId: String?) = targetRequestId != null && targetRequestId == requestId

    fun clear() = apply {
        requestId = null
        buttonName = null
        buttons = null
        animated = false
        createdAt = 0L
    }
}
